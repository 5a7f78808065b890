// Stand-in for com.google.android.gms.ads (the ads SDK: no ad network here): there is nothing to
// set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
