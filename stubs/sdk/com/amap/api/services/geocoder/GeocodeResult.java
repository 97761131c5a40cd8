// Stand-in for the AMap search SDK's GeocodeResult (the app asks for reverse geocoding only).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
