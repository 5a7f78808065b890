// Stand-in for com.google.android.gms.ads (the ads SDK: no ad network here). A request carries
// nothing the stand-in needs.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code reported for every load: no ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
