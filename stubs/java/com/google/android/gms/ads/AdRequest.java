/* Stand-in for Google Mobile Ads, which is not served here: the members the app calls, showing no ads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
