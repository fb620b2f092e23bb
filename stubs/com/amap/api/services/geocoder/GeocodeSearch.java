// Stand-in for AMap's search SDK: com.amap.api.services.geocoder.GeocodeSearch. Reverse geocoding is
// handed on to Android's Geocoder (which a run or test sets up, e.g. Robolectric's ShadowGeocoder);
// the answer reaches the listener later on the main looper: 1000 with the address (its first address
// line; none found: no address), or ERROR_NO_ANSWER (not 1000) when the Geocoder fails. An AMAP
// (GCJ-02) point is taken back to GPS (WGS-84) coordinates for the Geocoder first.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "amap";
    /** The code of a search the stand-in could not answer. */
    public static final int ERROR_NO_ANSWER = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeResult result = null;
        int code = ERROR_NO_ANSWER;
        try {
            double lat = query.mPoint.getLatitude();
            double lon = query.mPoint.getLongitude();
            if (AMAP.equals(query.mLatLonType)) {
                // GCJ-02 back to WGS-84: subtract the offset the forward conversion adds there.
                LatLng shifted = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(lat, lon)).convert();
                lat -= shifted.latitude - lat;
                lon -= shifted.longitude - lon;
            }
            List<Address> found = new Geocoder(mContext).getFromLocation(lat, lon, 1);
            String line = found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0
                    ? null : found.get(0).getAddressLine(0);
            result = new RegeocodeResult(new RegeocodeAddress(line));
            code = 1000;
        } catch (IOException e) {
            // No answer from the Geocoder.
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(answer, rCode);
                }
            }
        });
    }
}
