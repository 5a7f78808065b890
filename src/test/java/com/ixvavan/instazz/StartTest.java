/*
 * Checks the start flow and the API address. The splash hands over to HomeActivity, which has four
 * tabs, and a sticky ViewPos event moves the home pager. ApiClient takes its base URL from the
 * instazz.api system property, adding a trailing slash, and falls back to BuildConfig.API_URL.
 */
package com.ixvavan.instazz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvavan.instazz.activities.splash.SplashActivity;
import com.ixvavan.instazz.eventbus.ViewPos;
import com.ixvavan.instazz.home.HomeActivity;
import com.ixvavan.instazz.retrofit.ApiClient;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeWithItsTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of simulated time let the splash's posted work start the next screen before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(home.getString(R.string.tab_templates), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void stickyViewPosSwitchesTheTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Posting it sticky after setup means the activity still receives it, whether it
        // subscribed before or after the post; 3 is the pager index checked below.
        EventBus.getDefault().postSticky(new ViewPos(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.viewPager)).getCurrentItem());
        // The activity is taken through pause, stop and destroy so it does not stay alive past
        // this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void apiClientTakesItsAddressFromTheSetting() {
        // System properties outlive the test, so the old value is kept and restored in the finally
        // block, and cleared again when there was none.
        String before = System.getProperty("instazz.api");
        try {
            System.clearProperty("instazz.api");
            assertEquals(BuildConfig.API_URL, ApiClient.baseUrl());
            System.setProperty("instazz.api", "http://127.0.0.1:9/backend");
            assertEquals("http://127.0.0.1:9/backend/", ApiClient.baseUrl());
            // request() gives the call's URL without sending it, so the host shows which base
            // address the shared client now uses.
            assertEquals("127.0.0.1", ApiClient.getInstance().getApiServices()
                    .forgotPassword("a@b.c").request().url().host());
        } finally {
            if (before == null) System.clearProperty("instazz.api"); else System.setProperty("instazz.api", before);
        }
    }
}
