// Stand-in for com.google.android.gms.ads (the ads SDK: no ad network here): one pending load,
// answered later on the main thread with "no fill", as the SDK answers when it has no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoad {
    interface Target {
        AdListener getAdListener();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The SDK answers after a round trip to its network. Several screens ask again as soon as a
     * load fails, so an answer at once would keep the main looper busy for ever.
     */
    private static final long ANSWER_DELAY_MS = 1000;

    private final Target target;
    private boolean loading;

    AdLoad(Target target) {
        this.target = target;
    }

    void start() {
        loading = true;
        MAIN.postDelayed(() -> {
            loading = false;
            AdListener listener = target.getAdListener();
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, ANSWER_DELAY_MS);
    }

    boolean isLoading() {
        return loading;
    }
}
