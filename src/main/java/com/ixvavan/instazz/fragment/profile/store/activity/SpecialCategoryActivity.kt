/*
 * Shows the items of one store category, received through the launching intent, as a searchable
 * list and reacts to taps according to each item's value code. onCreate reads the Category extra,
 * wires the back button, loads the saved user and then turns every category item into a
 * StrikerCategory with image and zip URLs for SpecialDownloadAdapter. The adapter reports taps
 * back through click, which opens a review prompt, a purchase confirmation, a Pro prompt or a
 * short message. A confirmed purchase goes through callSpentCoin, and a successful server reply
 * asks the adapter to download the item at the tapped position.
 */
package com.ixvavan.instazz.fragment.profile.store.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.fragment.profile.store.adapter.SpecialDownloadAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.StickerGloblal
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.launchActivity
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.WebConstant
import java.io.File
import kotlinx.android.synthetic.main.activity_sticker.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to the adapter as the onItemClick listener, so every row tap arrives in click with
 * the row position.
 */
class SpecialCategoryActivity : BaseActivity(), onItemClick {

    private var mContext: Context? = null
    private var mActivity: Activity? = null

    /**
     * Created in initValues and filled by setCategory, so initValues must run first.
     */
    private var stickerArrayList: ArrayList<StrikerCategory>? = null
    private var mAdapter: SpecialDownloadAdapter? = null

    /**
     * Stays null when no "userData" preference is stored; the buy confirmation then does nothing.
     */
    private var userData: Register? = null

    private var category: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)

        // The order matters: setCategory needs the category from getIntentValues and the list
        // created by initValues, and it would hit a null list through !! if run earlier.
        getIntentValues()
        initValues()
        setUserData()
        setCategory()

        editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mAdapter != null) {
                    // Filtering is skipped while the adapter reports a download in progress, and
                    // text typed then is applied only on the next change.
                    if (!(mAdapter!!.downloadStatus)) {
                        // The text is trimmed, so "  cat " filters the same as "cat".
                        mAdapter!!.filter.filter(s.toString().trim())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * With no category or no items, mAdapter stays null, so search and taps do nothing. A null
     * items list throws through !!.
     */
    private fun setCategory() {
        if (category != null) {
            setTitle(category!!.name.isEmptyString())
            val categoryItemArrayList = category!!.items!!
            if (categoryItemArrayList.size > 0) {
                val url = category!!.url
                val size = categoryItemArrayList.size
                for (index in 0..size - 1) {
                    // Each URL is the category base url, then suburl, a separator and the item's
                    // categoryName, then Constant.JPEG (or Constant.ZIP below); for example, url
                    // "U/", suburl "s" and name "n" give "U/s/n" followed by the constant.
                    val imageURL =
                        url + categoryItemArrayList[index].suburl + File.separator + categoryItemArrayList[index].categoryName + Constant.JPEG
                    val zipURL =
                        url + categoryItemArrayList[index].suburl + File.separator + categoryItemArrayList[index].categoryName + Constant.ZIP

                    val strikerCategory = StrikerCategory()
                    strikerCategory.name = categoryItemArrayList[index].categoryName
                    strikerCategory.zipURL = zipURL
                    strikerCategory.imageURL = imageURL
                    strikerCategory.isGIF = categoryItemArrayList[index].isGIF
                    // isColor and count are turned into strings before isEmptyString is applied.
                    strikerCategory.isColor = categoryItemArrayList[index].isColor.toString().isEmptyString()
                    strikerCategory.count = categoryItemArrayList[index].count.toString().isEmptyString()
                    strikerCategory.value = categoryItemArrayList[index].value
                    strikerCategory.displayName = categoryItemArrayList[index].displayName
                    // The id is kept as a string and later sent to spendCoins as the item id.
                    strikerCategory.id = categoryItemArrayList[index].id.toString()
                    strikerCategory.coinValue = categoryItemArrayList[index].coinValue
                    strikerCategory.categoryType = categoryItemArrayList[index].type
                    stickerArrayList!!.add(strikerCategory)
                }
                // The adapter is built once, after every item has been added.
                setAdapter()
            }
        }
    }

    private fun setAdapter() {
        if (stickerArrayList!!.size > 0) {
            // The activity is passed as the activity and also as the click listener.
            mAdapter = SpecialDownloadAdapter(this, mActivity!!, stickerArrayList!!, rvStickerList, this)
            rvStickerList.adapter = mAdapter
        }
    }

    private fun setUserData() {
        // The stored JSON is read a second time below and decoded into Register with Gson.
        if (SharedPrefHelper["userData", ""].length > 0) {
            userData = Gson().fromJson(
                SharedPrefHelper["userData", ""],
                Register::class.java
            )
        }
    }

    private fun getIntentValues() {
        if (intent != null) {
            // A missing extra yields null through the nullable cast, while an extra of another
            // type throws ClassCastException.
            category =
                intent.getSerializableExtra(Constant.RESULT) as Category?
        }
    }

    private fun initValues() {
        mContext = this
        mActivity = this
        stickerArrayList = ArrayList()

        val ivBackButton = include.findViewById<AppCompatTextView>(R.id.ivBackButton)

        ivBackButton.setOnSafeClickListener {
            finish()
        }

    }

    private fun setTitle(title: String) {
        // The title goes to the action bar only when one exists, but it always goes to
        // tvCategoryName.
        if (supportActionBar != null) supportActionBar!!.title = title

        tvCategoryName.text = title
    }

    /**
     * Branches on the item's value code: "1" asks for a review, "4" offers a coin purchase, "5"
     * deals with Pro, and "0", "2" and "3" only show a message. A null value throws through !!.
     */
    override fun click(pos: Int) {
        if (mAdapter != null) {
            val stickerModel = mAdapter!!.getItem(pos)
            val value = stickerModel.value
            if (value!! == "1") {
                this@SpecialCategoryActivity.showDialog(
                    getString(R.string.app_name),
                    getString(R.string.review_message), getString(
                        R.string.write_review
                    ), { dialog, which ->
                        AppUtils.openAppInGooglePlay(mContext)
                        // The rate flag is set and the download starts as soon as the store page
                        // is opened, whether or not a review is written.
                        SharePref.getInstance(mContext).setRate(true)
                        if (mAdapter!!.itemCount > 0) {
                            mAdapter!!.downloadByCoin(pos)
                        }
                    }, getString(R.string.may_be_later),
                    { dialog, which ->
                        dialog.dismiss()
                    }
                )
            } else if (stickerModel.value == "2") {
                setMessage("Advertisement")
            } else if (stickerModel.value == "3") {
                setMessage("In-App Purchase")
            } else if (stickerModel.value == "4") {
                var mMessage = ""
                // Category types 1 to 5 pick a label, and any other type leaves it empty.
                when (category!!.type) {
                    1 -> {
                        mMessage = "Sticker"
                    }
                    2 -> {
                        mMessage = "Filter"
                    }
                    3 -> {
                        mMessage = "Background"
                    }
                    4 -> {
                        mMessage = "Font"
                    }
                    5 -> {
                        mMessage = "Overlay"
                    }
                }
                // With displayName "Stars" and type 1, the text begins "Would you like to buy this
                // Stars Sticker $", followed by the coin value.
                this@SpecialCategoryActivity.showDialog(
                    "Buy",
                    "Would you like to buy this ${stickerModel.displayName} $mMessage $" + stickerModel.coinValue.toString()
                        .isEmptyString(),
                    getString(R.string.ok), { dialog, which ->
                        if (userData != null && category != null) {
                            // Runs only with both user and category present, because callSpentCoin
                            // reads both through !!.
                            callSpentCoin(stickerModel, pos)
                        }
                    }, getString(R.string.cancel),
                    { dialog, which ->
                        dialog.dismiss()
                    }
                )
            } else if (stickerModel.value == "5") {
                var isSameVersion = "normal"
                var mVersion: String
                if (isSameVersion.equals("pro", ignoreCase = true) || isSameVersion.equals(
                        "indigrid",
                        ignoreCase = true
                    )
                ) {
                    mVersion = "Already Pro"
                    setMessage(mVersion)
                } else {
                    // When ConstantUtil.isInAppPurchesed is set, a dialog leads to ProActivity;
                    // otherwise "Already Pro" is shown.
                    if (ConstantUtil.isInAppPurchesed) {
                        mVersion = "Buy Pro version"
                        this@SpecialCategoryActivity.showDialog(
                            "Pro",
                            mVersion, getString(R.string.ok), { dialog, which ->
                                launchActivity<ProActivity>(-1) {}
                            }, getString(R.string.cancel),
                            { dialog, which ->
                                dialog.dismiss()
                            }
                        )
                    } else {
                        mVersion = "Already Pro"
                        setMessage(mVersion)
                    }
                }
            } else if (stickerModel.value == "0") {
                setMessage("Free")
            }
        }
    }

    private fun callSpentCoin(stickerModel: StrikerCategory, pos: Int) {
        // Without a connection it returns before any progress dialog or request.
        if (!InternetConnection.checkConnection(mContext)) return
        var categoryType = ""
        // Types 1 to 5 become the same digit as a string for the request.
        when (category!!.type) {
            1 -> {
                categoryType = "1"
            }
            2 -> {
                categoryType = "2"
            }
            3 -> {
                categoryType = "3"
            }
            4 -> {
                categoryType = "4"
            }
            5 -> {
                categoryType = "5"
            }
        }
        // Both callbacks dismiss this dialog, so it closes after either a response or a failure.
        ProgressDialog.show(mContext)
        val apiServices = ApiClient.getInstance().apiServices
        // Sends the platform, WebConstant.VERSION, a fixed code, the user id, the category type
        // and the item id.
        apiServices.spendCoins(
            "android",
            WebConstant.VERSION,
            "3015",
            userData!!.result.userID.toString(),
            categoryType,
            stickerModel.id.toString()
        ).enqueue(object : Callback<StickerGloblal?> {
            override fun onResponse(
                call: Call<StickerGloblal?>,
                response: Response<StickerGloblal?>
            ) {
                ProgressDialog.dismiss()
                // Any HTTP code other than WebConstant.SUCCESS closes the dialog and shows nothing
                // else.
                if (response.code() == WebConstant.SUCCESS) {
                    val body = response.body()
                    // The item downloads only when the body reports success; otherwise the
                    // server's message is shown.
                    if (body != null && body.status) {
                        // The item count is checked so downloadByCoin is not called on an empty
                        // adapter.
                        if (mAdapter!!.itemCount > 0) {
                            mAdapter!!.downloadByCoin(pos)
                        }
                    } else {
                        setMessage(body!!.message.isEmptyString())
                    }
                }
            }

            // A network failure only closes the progress dialog, and the user gets no message.
            override fun onFailure(call: Call<StickerGloblal?>, t: Throwable) {
                ProgressDialog.dismiss()
            }
        })
    }
}
