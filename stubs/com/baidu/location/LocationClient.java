// Stand-in for the Baidu location SDK's LocationClient: instead of Baidu's positioning service it takes
// the device's last known position from Android's LocationManager (GPS, then network) and the candidate
// addresses from android.location.Geocoder. start() looks once, off the main thread, and reports the
// result on the main thread; stop() drops a result not yet reported.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private Context mContext;
    private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        new Thread() {
            @Override
            public void run() {
                final BDLocation location = locate();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted)
                            return;
                        for (BDLocationListener l : mListeners)
                            l.onReceiveLocation(location);
                    }
                });
            }
        }.start();
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            Location loc = lm.isProviderEnabled(provider) ? lm.getLastKnownLocation(provider) : null;
            if (loc == null)
                continue;
            List<String> addrs = new ArrayList<String>();
            try {
                for (Address a : new Geocoder(mContext).getFromLocation(loc.getLatitude(), loc.getLongitude(), 5))
                    addrs.add(a.getAddressLine(0));
            } catch (IOException e) {
                // 地址解析失败：只有位置，没有候选地址
            }
            return new BDLocation(LocationManager.GPS_PROVIDER.equals(provider)
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, addrs);
        }
        return new BDLocation(BDLocation.TypeNone, new ArrayList<String>());
    }
}
