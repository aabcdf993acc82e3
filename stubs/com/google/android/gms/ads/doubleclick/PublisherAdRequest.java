/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest, which is not served here. It carries nothing:
 * no ad is ever asked for.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
