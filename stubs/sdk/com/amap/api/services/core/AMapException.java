// Stand-in for the AMap search SDK's AMapException.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
