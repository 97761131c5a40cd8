// Stand-in for the MSA device-identifier SDK's IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
