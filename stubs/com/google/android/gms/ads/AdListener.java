// Stand-in for the ad service's listener (not the real library): told when a stand-in ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
