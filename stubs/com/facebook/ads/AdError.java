// Stand-in for the ad network's client, which cannot be reached here: the error an ad listener is given.
package com.facebook.ads;

/**
 * Empty here; the library's AdError gives an error code and message.
 */
public class AdError {
}
