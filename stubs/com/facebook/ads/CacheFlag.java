// Stand-in for the ad network's client, which cannot be reached here: what an interstitial caches.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
