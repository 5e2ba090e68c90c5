// Stand-in for the AMap (old location API) location error, written from the app's callers; 0 means no error.
package com.amap.api.location.core;

public class AMapLocException {
    private final int errorCode;

    public AMapLocException(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
