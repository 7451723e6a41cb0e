// Stand-in for the ad network's client, which cannot be reached here: an ad the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
