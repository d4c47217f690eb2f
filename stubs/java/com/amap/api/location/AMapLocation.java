// Stand-in for the AMap location SDK: a location fix, or an error (errorCode != 0).
package com.amap.api.location;

/**
 * Immutable fix or error; unlike the SDK class, it is not an Android Location.
 */
public class AMapLocation {
    private final double latitude, longitude;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
