// Stand-in for the AMap location SDK: the device's position is not here. startLocation reports one
// fix to the listener on the main thread: the point in the system property "hlchat.location"
// ("lat,lng" in degrees), or by default 22.5431,114.0579. A malformed property gives an error fix.
// onDestroy drops the listener and a fix not yet reported.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "hlchat.location";
    private static final String DEFAULT_LOCATION = "22.5431,114.0579";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = locate();
        mHandler.post(() -> {
            if (mListener != null) mListener.onLocationChanged(location);
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    private static AMapLocation locate() {
        String value = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        try {
            String[] parts = value.split(",");
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new NumberFormatException(value);
            return new AMapLocation(lat, lng, 0, "success");
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, 12, "no location: " + LOCATION_PROPERTY + "=" + value);
        }
    }
}
