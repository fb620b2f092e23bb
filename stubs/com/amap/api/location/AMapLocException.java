// Stand-in for AMap's location SDK (old 1.x API): the error a fix carries (AMapLocation.getAMapException()).
package com.amap.api.location;

public class AMapLocException {
    private final int mErrorCode;

    AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    /** 0 when the fix is good. */
    public int getErrorCode() {
        return mErrorCode;
    }
}
