/*
 * Auto-scrolling runs on a main-thread Handler that reposts one Runnable after each step. The loop
 * continues until stopAutoScroll removes it or the view is detached. startAutoScroll first removes
 * any pending post, so repeated starts still leave a single loop.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once startAutoScroll is called, moves to the next page every interval
 * milliseconds and wraps from the last page to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page, the loop keeps ticking but does not move. The
            // modulo wraps the last page to the first: page 4 of 5 goes to 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // The delay reads interval at each repost, so setInterval takes effect from the next
            // step.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Handler from holding the runnable, and the view through it, after the view is
        // detached.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
