// Stand-in for the ad SDK's AdListener (the real SDK is an ad service and is not rebuilt here).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
