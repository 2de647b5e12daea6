// Stand-in for Google Mobile Ads' InterstitialAd (not served here): loads at once; show() opens the
// ad and closes it again, as a person would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loading succeeds at once here, whereas the library loads asynchronously and may call
        // onAdFailedToLoad.
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // Both callbacks fire at once, while the library calls onAdClosed only when the user
        // dismisses the ad.
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
