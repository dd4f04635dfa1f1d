// Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK interface, which declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
