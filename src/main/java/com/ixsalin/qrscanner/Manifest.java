/*
 * Holds one permission-name string constant, reached as Manifest.permission.C2D_MESSAGE.
 */
package com.ixsalin.qrscanner;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.ixsalin.qrscanner.permission.C2D_MESSAGE";
    }
}
