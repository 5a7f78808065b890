/*
 * Shows the store entries (stickers, filters, backgrounds, fonts or overlays) for one Category
 * passed in the launching Intent, and reacts when an entry is tapped. onCreate reads the Category,
 * wires the back button and loads the saved user. It then fills the RecyclerView either from the
 * Category's own items or from a Retrofit call whose endpoint depends on the Category type. Each
 * keystroke in the search box is trimmed and passed to the adapter's filter, and the adapter
 * reports taps back through click. A tap branches on the item's value string to a review prompt, a
 * plain message, a coin purchase through spendCoins, or an offer to open ProActivity.
 */
package com.ixvavan.instazz.fragment.profile.store.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.fragment.profile.store.adapter.StickerAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Item
import com.ixvavan.instazz.fragment.profile.store.model.Sticker
import com.ixvavan.instazz.fragment.profile.store.model.StickerGloblal
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.WebConstant

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own onItemClick listener, so the adapter's taps arrive in click below.
 */
class StickerActivity : BaseActivity(), onItemClick {

    /**
     * Filled from the Intent extra under Constant.RESULT; when it stays null, onCreate loads no
     * list at all.
     */
    private var category: Category? = null
    private lateinit var mContext: Context
    /**
     * Stays null until a non-empty list arrives, and both the search box and click do nothing
     * while it is null.
     */
    private var mAdapter: StickerAdapter? = null
    /**
     * Stays null when no "userData" JSON is stored, and a confirmed purchase then does nothing.
     */
    private var userData: Register? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)
        // getIntentValues must run first because the category check below depends on it, and
        // initValues sets mContext, which getStoreApi needs for its connection check.
        getIntentValues()
        initValues()
        setUserData()
        category?.let {
            // Type 101 carries its items with it; other types are loaded from the store API
            if (it.type == 101) {
                setTitle(it.name!!)
                // An empty item list leaves mAdapter null, so the screen stays blank and searching
                // has no effect.
                if (it.items!!.isNotEmpty()) {
                    mAdapter = StickerAdapter(this, it.url, it.items!!, this)
                    val rvStickerList = findViewById<RecyclerView>(R.id.rvStickerList)
                    rvStickerList.adapter = mAdapter
                }
            } else {
                getStoreApi()
            }
        }
        findViewById<AppCompatEditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mAdapter != null) {
                    // The adapter's filter is applied again on every text change, so clearing the
                    // box passes an empty string.
                    mAdapter?.filter?.filter(s.toString().trim())
                }
            }
        })
    }

    private fun setUserData() {
        // The stored JSON is parsed only when the saved string is non-empty.
        if (SharedPrefHelper.get("userData", "").isNotEmpty()) {
            userData = Gson().fromJson(SharedPrefHelper["userData", ""], Register::class.java)
        }
    }

    private fun getIntentValues() {
        if (intent != null) {
            // The cast is to a nullable type, so a missing extra yields null rather than throwing.
            category = intent.getSerializableExtra(Constant.RESULT) as Category?
        }
    }

    private fun initValues() {
        mContext = this
        val include = findViewById<View>(R.id.include)
        val ivBackButton = include.findViewById<AppCompatTextView>(R.id.ivBackButton)
        ivBackButton.setOnSafeClickListener {
            finish()
        }
    }

    private fun setTitle(string: String) {
        // The name is shown both in the action bar, when there is one, and in the tvCategoryName
        // view.
        this.supportActionBar?.title = string
        findViewById<AppCompatTextView>(R.id.tvCategoryName).text = string
    }

    private fun getStoreApi() {
        if (!InternetConnection.checkConnection(mContext))
            return
        ProgressDialog.show(mContext)
        // The type picks the endpoint: 1 getSticker, 2 getFilter, 3 getBackground, 4 getFont, 5
        // getOverlay, and any other type keeps getSticker; for example, type 3 requests baseUrl +
        // "api/getBackground".
        var function = "getSticker"
        if (category!!.type == 1) {
            function = "getSticker"
        } else if (category!!.type == 2) {
            function = "getFilter"
        } else if (category!!.type == 3) {
            function = "getBackground"
        } else if (category!!.type == 4) {
            function = "getFont"
        } else if (category!!.type == 5) {
            function = "getOverlay"
        }

        // The category name must be non-null here, or the !! throws before any request is made.
        setTitle(category!!.name!!)
        if (function.isEmpty()) return
        ApiClient.getInstance().apiServices.getComman(
                ApiClient.baseUrl() + "api/" + function,
                "android",
                WebConstant.VERSION,
                "3015"
        ).enqueue(object : Callback<Sticker> {
            override fun onResponse(call: Call<Sticker>, response: Response<Sticker>) {
                // The progress dialog is dismissed first on every outcome, so it never outlives
                // the request.
                ProgressDialog.dismiss()
                // A non-success code, a null body or an empty result leaves the list as it was and
                // shows nothing.
                if (response.code() == WebConstant.SUCCESS && response.body() != null) {
                    if (response.body()!!.result.isNotEmpty()) {
                        // Replacing mAdapter here also points the search filter and click at the
                        // new list.
                        mAdapter = StickerAdapter(
                                this@StickerActivity,
                                response.body()!!.url,
                                response.body()!!.result,
                                this@StickerActivity
                        )
                        val rvStickerList = findViewById<RecyclerView>(R.id.rvStickerList)
                        rvStickerList.adapter = mAdapter
                    }
                }
            }

            override fun onFailure(call: Call<Sticker>, t: Throwable) {
                ProgressDialog.dismiss()
            }

        })
    }


    override fun click(pos: Int) {
        if (mAdapter != null) {
            val item = mAdapter!!.getItem(pos)
            // The value chooses the action: "1" asks for a review, "2" and "3" show a message, "4"
            // offers a coin purchase and "5" offers Pro; other values do nothing, and a null value
            // throws at the !!.
            if (item.value!! == "1") {
                showDialog(mContext, getString(R.string.app_name),
                    getString(R.string.review_message),
                    getString(R.string.write_review),
                    { _: DialogInterface?, _: Int ->
                        AppUtils.openAppInGooglePlay(mContext)
                        // The rate flag is stored right after the store page is opened.
                        SharePref.getInstance(mContext).rate = true
                    },
                    getString(R.string.may_be_later),
                    { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    },
                    null
                )
            } else if (item.value == "2") {
                setMessage("Advertisement")
            } else if (item.value == "3") {
                setMessage("In-App Purchase")
            } else if (item.value == "4") {
                // The label names the category type for 1 to 5 and stays empty for any other type.
                var text = ""
                when (category!!.type) {
                    1 -> text = "Sticker"
                    2 -> text = "Filter"
                    3 -> text = "Background"
                    4 -> text = "Font"
                    5 -> text = "Overlay"
                }
                showDialog(this,"Buy","Would you like to buy this ${item.displayName} ${text} $${item.coinValue.toString().isEmptyString()}",getString(R.string.ok),
                    { dialog: DialogInterface?, which: Int ->
                        if (userData != null && category != null) {
                            callSpentCoin(item,pos)
                        }
                    },getString(R.string.cancel),{
                            dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    },
                    null)
            }else if (item.value == "5") {
                if ("normal".equals("pro", true) || "normal".equals("indigrid", true)) {
                    setMessage("Already Pro")
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setMessage("Already Pro")
                    } else {
                        // Confirming opens ProActivity through startActivityForResult.
                        showDialog(this,"Pro","Buy Pro version",getString(R.string.ok),
                            { dialog: DialogInterface?, which: Int ->
                               startActivityForResult(
                                       Intent(this,ProActivity::class.java), -1 , null)
                            },getString(R.string.cancel),{
                                    dialog: DialogInterface, which: Int ->
                                dialog.dismiss()
                            },
                            null)

                    }
                }
            }
        }
    }
    private fun callSpentCoin(item: Item, pos: Int) {
        if (!InternetConnection.checkConnection(mContext))
            return
        // The type is sent as its own digit for 1 to 5, and any other type sends an empty string.
        var apiType = ""
        when(category!!.type){
            1 -> apiType="1"
            2-> apiType="2"
            3-> apiType="3"
            4-> apiType="4"
            5-> apiType="5"
        }
        ProgressDialog.show(mContext)
        ApiClient.getInstance().apiServices.spendCoins(
                "android",
                WebConstant.VERSION,
                "3015",
                userData!!.result.userID.toString(),
                apiType,
                item.id.toString()
        ).enqueue(object : Callback<StickerGloblal>{
            override fun onFailure(call: Call<StickerGloblal>, t: Throwable) {
                ProgressDialog.dismiss()
            }
            override fun onResponse(call: Call<StickerGloblal>, response: Response<StickerGloblal>) {
                ProgressDialog.dismiss()
                // With a true status the user sees "Downloading..." and the activity closes; with
                // a false status the server's message is shown; a non-success code only dismisses
                // the dialog.
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body() != null && response.body()!!.status) {
                        setMessage("Downloading...")
                        finish()
                    } else {
                        setMessage(response.body()!!.message.isEmptyString())
                    }
                }
            }

        })
    }


}
