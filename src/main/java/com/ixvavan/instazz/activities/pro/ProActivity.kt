/*
 * Builds a billing client and connects it. Once setup succeeds, it queries the single lifetime
 * in-app product, and the answer replaces products and refreshes the list, so the button and the
 * rows do nothing until that answer arrives. buy records the tapped product's index and launches
 * the Play flow. Play answers through onPurchasesUpdated, which acknowledges a completed purchase,
 * stores it, lowers the Pro flag and posts the sticky event with that index before closing. The
 * client is ended in onDestroy.
 */
package com.ixvavan.instazz.activities.pro

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.databinding.ActivityProBinding
import com.ixvavan.instazz.eventbus.BuyPro
import com.ixvavan.instazz.sheet.pro.ItemFeatureAdapter
import com.ixvavan.instazz.sheet.pro.ProItem
import de.greenrobot.event.EventBus

/**
 * The Pro purchase screen: a carousel of what Pro unlocks, the lifetime products from Play Billing
 * and a buy button. A completed purchase sets the purchase preference and posts a sticky BuyPro,
 * which the screens showing a Pro button pick up when they resume.
 */
class ProActivity : BaseActivity(), PurchasesUpdatedListener {

    private lateinit var mBinding: ActivityProBinding
    private lateinit var billingClient: BillingClient
    private val products = ArrayList<SkuDetails>()
    /**
     * Index in products of the product last sent to the billing flow; it is the value BuyPro
     * carries.
     */
    private var buyingPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pro)

        mBinding.rvFeature.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvFeature.adapter = ItemFeatureAdapter(this, features())
        mBinding.rvProType.layoutManager = LinearLayoutManager(this)
        // Row taps go through the same buy as the button, so either path sets buyingPosition
        // before the flow starts.
        mBinding.rvProType.adapter = ProductsAdapter(this, products) { buy(it) }

        // The button buys the first product listed, the lifetime one.
        mBinding.btnPro.setOnSafeClickListener {
            if (products.isNotEmpty()) buy(products[0])
        }
        mBinding.ivBottomClose.setOnSafeClickListener { finish() }

        // enablePendingPurchases lets Play report purchases still awaiting payment;
        // onPurchasesUpdated filters those out.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other setup result products stays empty, so the buy button does nothing.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    loadProducts()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun features() = arrayListOf(
        ProItem(R.drawable.menu_stickers, getString(R.string.pro_feature_stickers), false),
        ProItem(R.drawable.menu_adjust, getString(R.string.pro_feature_filters), false),
        ProItem(R.drawable.menu_background, getString(R.string.pro_feature_backgrounds), false),
        ProItem(R.drawable.ic_fonttext, getString(R.string.pro_feature_fonts), false),
        ProItem(R.drawable.ic_watermark, getString(R.string.pro_feature_watermark), false),
        ProItem(R.drawable.ic_advertise, getString(R.string.pro_feature_ads), false)
    )

    private fun loadProducts() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(PRO_LIFETIME))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                products.clear()
                products.addAll(skuDetailsList)
                mBinding.rvProType.adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun buy(skuDetails: SkuDetails) {
        // indexOf compares by value, and a product not in the list gives -1.
        buyingPosition = products.indexOf(skuDetails)
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A pending purchase (paid later, outside the app) does not unlock Pro.
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // A cancelled flow, an error, or a list holding only pending purchases all end here with
        // the not-purchased message, and the Pro flag is left untouched.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            toast(getString(R.string.pro_not_purchased))
            return
        }
        // Play refunds a purchase that is not acknowledged.
        if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { }
        }
        // SplashActivity reads this stored preference on the next launch; the flag below covers
        // the current run.
        InstazzApplication.savePurchasePreference(this)
        // SplashActivity sets this flag true while Pro is not bought and the Pro locks read it, so
        // false unlocks them at once.
        ConstantUtil.isInAppPurchesed = false
        // Posted sticky, so screens that register later, when they resume, still receive it.
        EventBus.getDefault().postSticky(BuyPro(buyingPosition))
        finish()
    }

    override fun onDestroy() {
        // Releases the billing connection opened in onCreate, including when a finished purchase
        // closed the screen.
        billingClient.endConnection()
        super.onDestroy()
    }

    companion object {
        const val PRO_LIFETIME = "instazz_pro_lifetime"
    }
}
