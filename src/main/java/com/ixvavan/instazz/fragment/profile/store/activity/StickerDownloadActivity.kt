/*
 * Shows one store category's downloadable items (stickers, filters, backgrounds, fonts or
 * overlays), fetched from the server and narrowed by a search box. onCreate reads the category
 * from the launching intent, sets up the views and the saved user, and then, when online, calls
 * getStoreApi. Its callback turns each result entry into a StrikerCategory row and builds the
 * adapter. Tapping a row comes back through click, which branches on the row's value string to
 * show a message, a review or purchase dialog, or to spend coins through callSpentCoin, which on
 * success tells the adapter to download that row.
 */
package com.ixvavan.instazz.fragment.profile.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.fragment.profile.store.adapter.StrikerDownloadAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Sticker
import com.ixvavan.instazz.fragment.profile.store.model.StickerGloblal
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import kotlinx.android.synthetic.main.activity_sticker.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives row taps from StrikerDownloadAdapter through the onItemClick click callback.
 */
class StickerDownloadActivity : BaseActivity(), onItemClick {
    /**
     * Stays null when the intent carries no category; the fetch, title and purchase paths use
     * category!!, so they only run after a non-null category was read.
     */
    private var category: Category? = null
    /**
     * Filled by appending rows in getStoreApi's success callback, then handed to the adapter.
     */
    private lateinit var stickerArrayList: ArrayList<StrikerCategory>
    private lateinit var mContext: Context
    private var mAdapter: StrikerDownloadAdapter? = null
    /**
     * Null when no user JSON is saved; the coin purchase dialog then does nothing on OK.
     */
    private var userData: Register? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)
        // Order matters: category must be read first, and initValues must assign the lateinit
        // mContext before the connectivity check below uses it.
        getIntentValues()
        initValues()
        setUserData()
        // Without a category nothing is fetched, the list stays empty and tvNodata keeps its
        // layout visibility.
        if (category != null) {
            if (Utils.checkInternetConenction(mContext)) {
                tvNodata.visibility = View.GONE
                getStoreApi()
            } else tvNodata.visibility = View.VISIBLE
        }

        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Search is ignored until the adapter exists and while it reports a download in
                // progress; input is trimmed, so "  cat " filters as "cat".
                if (mAdapter != null && !mAdapter!!.downloadStatus)
                    mAdapter!!.filter.filter(s.toString().trim())
            }

        })

    }

    private fun setAdapter() {
        // An empty list creates no adapter, so mAdapter stays null and both search and taps are
        // ignored.
        if (stickerArrayList.isNotEmpty()) {
            mAdapter = StrikerDownloadAdapter(
                mContext,
                stickerArrayList,
                rvStickerList,
                this,
                category!!.type
            )
            rvStickerList.adapter = mAdapter
        }
    }

    private fun setUserData() {
        // Reads the stored user JSON under "userData", with an empty string when absent.
        val userData = SharedPrefHelper["userData", ""]
        if (userData.isNotEmpty()) {
            this.userData = Gson().fromJson(userData, Register::class.java)
        }
    }

    private fun getIntentValues() {
        if (intent != null) {
            // The nullable cast turns a missing extra into a null category.
            category = intent.getSerializableExtra(Constant.RESULT) as Category?
        }
    }

    private fun initValues() {
        mContext = this
        stickerArrayList = ArrayList()
        // The back button lives in the included toolbar layout, so it is looked up through that
        // view.
        val ivBackButton = include.findViewById<AppCompatTextView>(R.id.ivBackButton)
        setOnSafeClickListener(ivBackButton) {
            finish()
        }
    }

    /**
     * Sets both the action bar title, when there is one, and the on-screen category label.
     */
    private fun setTitle(categoryName: String) {
        supportActionBar?.title = categoryName
        tvCategoryName.text = categoryName
    }

    private fun getStoreApi() {
        // Without a connection it returns before the loading animation is shown.
        if (!InternetConnection.checkConnection(mContext)) return
        animation_view.visibility = View.VISIBLE
        var methodName = ""
        // Category type picks the endpoint name: 1 sticker, 2 filter, 3 background, 4 font, 5
        // overlay; any other type falls back to "getSticker", so type 7 requests api/getSticker.
        methodName = if (category!!.type == 1) {
            "getSticker"
        } else if (category!!.type == 2) {
            "getFilter"
        } else if (category!!.type == 3) {
            "getBackground"
        } else if (category!!.type == 4) {
            "getFont"
        } else if (category!!.type == 5) {
            "getOverlay"
        } else "getSticker"

        setTitle(category!!.name)

        if (methodName.isEmpty()) return

        // The request URL is the base URL plus "api/" plus the method name, so type 2 requests
        // api/getFilter.
        ApiClient.getInstance().apiServices.getComman(
            ApiClient.baseUrl() + "api/$methodName",
            "android",
            WebConstant.VERSION, "3015"
        )
            .enqueue(object : Callback<Sticker> {
                override fun onResponse(call: Call<Sticker>, response: Response<Sticker>) {
                    // Loading is hidden on any response, including error codes.
                    animation_view.visibility = View.GONE
                    // Only a success code with a body and a non-empty result adds rows; otherwise
                    // the list stays empty and no message is shown.
                    if (response.code() == WebConstant.SUCCESS && response.body() != null) {
                        if (response.body()!!.result.isNotEmpty()) {
                            val allSticker = response.body()!!
                            val url = allSticker.url
                            if (allSticker.result.isNotEmpty()) {
                                for (i in 0 until allSticker.result.size) {
                                    val strickerCategory = StrikerCategory()
                                    // Image and zip URLs are built from the response's url prefix,
                                    // the entry's categoryName and a constant suffix: prefix P and
                                    // name cats give P + "cats" + Constant.JPEG for the image and
                                    // P + "cats" + Constant.ZIP for the zip.
                                    val image =
                                        "$url${allSticker.result[i]!!.categoryName}${Constant.JPEG}"
                                    val zip =
                                        "$url${allSticker.result[i]!!.categoryName}${Constant.ZIP}"
                                    strickerCategory.name = allSticker.result[i]!!.categoryName
                                    strickerCategory.zipURL = zip
                                    strickerCategory.imageURL = image
                                    strickerCategory.isGIF = allSticker.result[i]!!.isGIF
                                    // isColor and count are turned into strings before going
                                    // through isEmptyString.
                                    strickerCategory.isColor =
                                        isEmptyString(allSticker.result[i]!!.isColor.toString())
                                    strickerCategory.count =
                                        isEmptyString(allSticker.result[i]!!.count.toString())
                                    strickerCategory.value = allSticker.result[i]!!.value
                                    strickerCategory.displayName =
                                        allSticker.result[i]!!.displayName
                                    strickerCategory.coinValue =
                                        allSticker.result[i]!!.coinValue
                                    // The id is kept as a string and is what callSpentCoin later
                                    // sends to the server.
                                    strickerCategory.id = allSticker.result[i]!!.id.toString()
                                    stickerArrayList.add(strickerCategory)
                                }
                                // The adapter is created once, after all rows have been appended.
                                setAdapter()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Sticker>, t: Throwable) {
                    // A network failure only hides the loading animation; no message or retry
                    // follows.
                    animation_view.visibility = View.GONE
                }
            })
    }

    /**
     * The item is read from the adapter at the tapped position rather than from stickerArrayList.
     */
    override fun click(pos: Int) {
        if (mAdapter != null) {
            val item = mAdapter!!.getItem(pos)
            // Value codes: "5" pro, "4" coin purchase, "3" in-app purchase, "2" advertisement, "1"
            // review to unlock, "0" free; any other value does nothing.
            if (item.value!! == "5") {
                val proUser = "pro"
                val indigrid = "indigrid"
                // Only the "normal" build flavour offers the pro upgrade
                if (!"normal"
                        .equals(proUser, ignoreCase = true) && !"normal"
                        .equals(indigrid, ignoreCase = true)
                ) {
                    if (ConstantUtil.isInAppPurchesed) {
                        showDialog(mContext,
                            "Pro",
                            "Buy Pro version",
                            getString(R.string.ok),
                            { _, _ ->
                                val intent = Intent(this@StickerDownloadActivity, ProActivity::class.java).apply {

                                }
                                startActivityForResult(intent, -1, null)
                            },
                            getString(R.string.cancel),
                            { dialog, _ ->
                                dialog.dismiss()
                            })
                    } else {
                        setMessage("Already Pro")
                    }
                } else {
                    setMessage("Already Pro")
                }
            } else if (item.value == "4") {
                // The type name is only used in the dialog text; an unknown type leaves an empty
                // word.
                val typeName = when (category!!.type) {
                    1 -> "Sticker"
                    2 -> "Filter"
                    3 -> "Background"
                    4 -> "Font"
                    5 -> "Overlay"
                    else -> ""
                }
                // For example, displayName "Cats", type 1 and coinValue 20 give "Would you like to
                // buy this Cats Sticker $20".
                showDialog(mContext,
                    "Buy",
                    "Would you like to buy this " + item.displayName +" "+ typeName + " $" + isEmptyString(
                        item.coinValue.toString()
                    ),
                    getString(R.string.ok),
                    { _, _ ->
                        if (userData != null && category != null)
                            // Spending needs both a saved user and a category; without them OK has
                            // no further effect here.
                            callSpentCoin(item, pos)
                    },
                    getString(R.string.cancel),
                    { dialog, _ ->
                        dialog.dismiss()
                    })
            } else if (item.value == "3") {
                setMessage("In-App Purchase")
            } else if (item.value == "2") {
                setMessage("Advertisement")
            } else if (item.value == "1") {
                showDialog(mContext,
                    getString(R.string.app_name),
                    getString(R.string.review_message),
                    getString(R.string.write_review),
                    { _, _ ->
                        AppUtils.openAppInGooglePlay(mContext)
                        // The rate flag is set as soon as the store is opened, and the row
                        // download starts right after, whether or not a review was written.
                        SharePref.getInstance(mContext).setRate(true)
                        if (mAdapter!!.itemCount > 0)
                            mAdapter!!.downloadByCoin(pos)
                    },
                    getString(R.string.may_be_later),
                    { dialog, _ ->
                        dialog.dismiss()
                    })
            } else if (item.value == "0") {
                setMessage("Free")
            }
        }
    }

    /**
     * Called only from the buy dialog after userData was checked non-null, because the request
     * reads userData!!.
     */
    private fun callSpentCoin(item: StrikerCategory, pos: Int) {
        if (!InternetConnection.checkConnection(mContext)) return
        var methodName = ""
        // Sends the category type as a string code "1" to "5"; any other type sends an empty code.
        methodName = if (category!!.type == 1) {
            "1"
        } else if (category!!.type == 2) {
            "2"
        } else if (category!!.type == 3) {
            "3"
        } else if (category!!.type == 4) {
            "4"
        } else if (category!!.type == 5) {
            "5"
        } else ""
        // The progress dialog is dismissed in both the response and the failure callbacks.
        ProgressDialog.show(mContext)
        ApiClient.getInstance().apiServices.spendCoins(
            "android",
            WebConstant.VERSION, "3015", userData!!.result.userID.toString(),
            methodName,
            item.id.toString()
        ).enqueue(object : Callback<StickerGloblal> {
            override fun onResponse(call: Call<StickerGloblal>, response: Response<StickerGloblal>) {
                ProgressDialog.dismiss()
                // Responses with a non-success code only close the progress dialog.
                if (response.code() == WebConstant.SUCCESS) {
                    // A true status downloads the row at pos, the position captured when it was
                    // tapped.
                    if (response.body() != null && response.body()!!.status) {
                        if (mAdapter!!.itemCount > 0)
                            mAdapter!!.downloadByCoin(pos)
                    } else {
                        // When the status is false, the server's message is shown to the user.
                        setMessage(
                            isEmptyString(
                                response.body()!!.message
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<StickerGloblal>, t: Throwable) {
                // A failed request closes the progress dialog without any message.
                ProgressDialog.dismiss()
            }
        })
    }
}
