/*
 * Stand-in for the ad service's fullscreen ad callbacks.
 */
package com.qualarel.ads.fullscreenAd;

public interface PTAdFullscreenAdListener {
    void onFullscreenAdLoadSuccess();

    void onFullscreenAdLoadFailed();

    void onFullscreenAdStart();

    void onFullscreenAdEnd();

    void onFullscreenAdClicked();

    void onFullscreenAdView(double a, double b);
}
