// Stand-in for Google Mobile Ads (not rebuilt here): an interstitial that never loads, so it is
// never shown and never blocks a screen.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
