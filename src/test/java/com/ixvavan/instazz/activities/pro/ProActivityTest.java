/*
 * Drives ProActivity under Robolectric through its product list and its two purchase outcomes.
 * Each test opens the screen with openPro, which drains the main looper before returning. The paid
 * case swaps BillingClient.launchBillingFlow for PaidBillingClient, which reports a finished
 * purchase at once. The unpaid case keeps the default client. Both purchase tests touch
 * process-wide state, the sticky BuyPro event and ConstantUtil.isInAppPurchesed, which
 * clearStickyEvents restores after every test.
 */
package com.ixvavan.instazz.activities.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.eventbus.BuyPro;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /** The test-only paid switch: Play takes the payment and reports the purchase. */
    @Implements(BillingClient.class)
    public static class PaidBillingClient {
        /**
         * The BillingClient instance being shadowed, needed to reach the listener it was built
         * with.
         */
        @RealObject
        private BillingClient realClient;

        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
            // Reads the client's private field by name; ReflectionHelpers throws if no such field
            // exists, so this name must match the billing library's own field.
            PurchasesUpdatedListener listener = ReflectionHelpers.getField(realClient, "purchasesUpdatedListener");
            // Calls the listener synchronously with OK and a single PURCHASED purchase, so the
            // purchase is reported before launchBillingFlow returns.
            listener.onPurchasesUpdated(ok,
                    Collections.singletonList(new Purchase(Purchase.PurchaseState.PURCHASED, "token-1", false)));
            return ok;
        }
    }

    @After
    public void clearStickyEvents() {
        // The paid test leaves a sticky BuyPro behind; without this the unpaid test's assertNull
        // could fail, depending on the order tests run in.
        EventBus.getDefault().removeAllStickyEvents();
        // Puts back the value that the paid test expects to see turned to false.
        com.ixvavan.instazz.utilities.ConstantUtil.isInAppPurchesed = true;
    }

    private ProActivity openPro() {
        // the callers start it with a plain intent and no extras
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        // Runs the work the activity posted to the main looper during setup before the caller
        // inspects its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheProducts() {
        RecyclerView products = openPro().findViewById(R.id.rvProType);
        assertEquals(1, products.getAdapter().getItemCount());
        // getChildAt(0) exists only after layout, which setup plus the idle in openPro provide.
        TextView row = products.getChildAt(0).findViewById(R.id.tvNAmePremium);
        assertEquals("$4.99 For Lifetime", row.getText().toString());
    }

    @Test
    public void anUnpaidPurchaseStaysUnpaid() {
        ProActivity activity = openPro();
        // No shadow is configured here, so the default BillingClient handles the flow. The test
        // expects no preference, no event, the activity still open and the not-purchased toast.
        activity.findViewById(R.id.btn_pro).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(InstazzApplication.getPurchasePreference(activity));
        assertNull(EventBus.getDefault().getStickyEvent(BuyPro.class));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pro_not_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidBillingClient.class)
    public void aPaidPurchaseSetsThePreferenceAndPostsBuyPro() {
        ProActivity activity = openPro();
        RecyclerView products = activity.findViewById(R.id.rvProType);
        // Taps the single product row rather than btn_pro; row 0 is the position the BuyPro event
        // is expected to carry.
        products.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(InstazzApplication.getPurchasePreference(activity));
        // The purchase flips this shared flag to false; clearStickyEvents sets it back.
        assertFalse(com.ixvavan.instazz.utilities.ConstantUtil.isInAppPurchesed);
        BuyPro event = EventBus.getDefault().getStickyEvent(BuyPro.class);
        assertNotNull(event);
        assertEquals(0, event.getPosition());
        assertTrue(activity.isFinishing());
    }
}
