/*
 * Stand-in for Google Mobile Ads' PublisherInterstitialAd, which is not served here: it fetches no
 * ad, so none is ever loaded or shown.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public class PublisherInterstitialAd {

    public PublisherInterstitialAd(Context context) {
    }

    public void loadAd(PublisherAdRequest adRequest) {
    }

    /**
     * Fixed false; the real ad returns true once one loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
