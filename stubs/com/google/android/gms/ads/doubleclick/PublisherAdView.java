/*
 * Stand-in for Google Mobile Ads' PublisherAdView, which is not served here: an empty frame that
 * fetches and shows no ad, so it takes no room.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real view, sends no request.
     */
    public void loadAd(PublisherAdRequest adRequest) {
    }

    public void destroy() {
    }
}
