// Stand-in for the ad service's request (not the real library): it carries nothing, since the
// stand-in ads load nothing from a network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
