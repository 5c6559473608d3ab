// Stand-in for Google Mobile Ads (not served by the registry): the status of an initialization
// that reached no ad network.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
