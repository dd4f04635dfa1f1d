// Stand-in for the ad network's SDK (com.facebook.ads): the error an ad request reports.
package com.facebook.ads;

/**
 * Unlike the SDK class, this holds no error code, only a message.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
