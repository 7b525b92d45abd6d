/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads: it
 * only lets the app and the library run. Just the members they call are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's place on screen. loadAd records the request, which stays pending: no ad ever comes.
 */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdRequest mPendingRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        mPendingRequest = adRequest;
    }

    /** True from loadAd until destroy. */
    public boolean isLoading() {
        return mPendingRequest != null;
    }

    public void destroy() {
        mPendingRequest = null;
    }
}
