/* Stand-in for Google Mobile Ads, which is not served here: the members the app calls, showing no ads. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
