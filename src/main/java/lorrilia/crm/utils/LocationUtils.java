/*
 * Wraps a Baidu LocationClient for one-shot fixes: getLocation stores the callback and starts the
 * client, and the first location received stops the client and is forwarded.
 */
package lorrilia.crm.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import lorrilia.crm.impl.LocationChangeImpl;

/**
 * 百度定位：取当前位置及其候选地址
 */
public class LocationUtils {
    private LocationClient mLocationClient;
    private LocationChangeImpl mCallback;

    public static LocationUtils instant(Context ctx) {
        return new LocationUtils(ctx);
    }

    private LocationUtils(Context ctx) {
        mLocationClient = new LocationClient(ctx);
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.stop();
                mCallback.onReceiveLocation(location);
                // Success means the location type is anything but BDLocation.TypeNone; the address
                // list is passed on as returned.
                mCallback.locationAddress(location.getAddrList(), location.getLocType() != BDLocation.TypeNone);
            }
        });
    }

    /**
     * 定位一次，结果在主线程交给 callback
     */
    public void getLocation(LocationChangeImpl callback) {
        // Set before start because the listener calls it on every received location.
        mCallback = callback;
        mLocationClient.start();
    }

    public void stop() {
        mLocationClient.stop();
    }
}
