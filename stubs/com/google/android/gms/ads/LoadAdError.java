// Stand-in for Google Mobile Ads (not served by the registry): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    public LoadAdError(String message) {
    }
}
