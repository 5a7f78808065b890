/*
 * Shows the font store screen, loading the list from the server, caching it in the local
 * Font_Category table and handling taps on the listed items. onCreate reads the Category from the
 * intent, loads the saved user and, when online, calls getStoreApi. That call upserts each result
 * row by name, then initFont reads the whole table back into stickerArrayList and builds
 * FontDownloadAdapter over it. The adapter reports taps through click(pos), which branches on the
 * item's value code, and paid items go through callSpentCoin before the adapter's downloadByCoin
 * runs. initValues must run before any fetch, because it creates mContext and the list.
 */
package com.ixvavan.instazz.fragment.profile.store.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.fragment.profile.store.adapter.FontDownloadAdapter
import com.ixvavan.instazz.fragment.profile.store.model.Category
import com.ixvavan.instazz.fragment.profile.store.model.Sticker
import com.ixvavan.instazz.fragment.profile.store.model.StickerGloblal
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements onItemClick and passes itself to the adapter as the listener, so a tap on a row comes
 * back here as click(pos).
 */
class FontDownloadActivity : BaseActivity(), onItemClick {
    private var mContext: Context? = null
    /**
     * This list is refilled by initFont and passed to each new adapter, so it holds the rows read
     * on the most recent load.
     */
    private var stickerArrayList: ArrayList<StrikerCategory>? = null
    private var category: Category? = null
    private var mAdapter: FontDownloadAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker)
        // The order matters: category must be read before the let block, and initValues must set
        // mContext before the connectivity check on the next lines reads it.
        getIntentValues()
        initValues()
        setUserData()
        // With no Category extra, nothing is fetched and the list stays empty.
        category?.let {
            if (Utils.checkInternetConenction(mContext)) {
                findViewById<AppCompatTextView>(R.id.tvNodata).visibility = View.GONE
                getStoreApi()
            } else {
                findViewById<AppCompatTextView>(R.id.tvNodata).visibility = View.VISIBLE
            }
        }
        findViewById<AppCompatEditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering is skipped while the adapter reports a download in progress, and
                // before the first successful load mAdapter is null, so typing does nothing.
                if (mAdapter != null && !mAdapter!!.getDownloadStatus()) mAdapter!!.filter.filter(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    /**
     * category!! holds here because getStoreApi only runs inside the category let block. Each call
     * builds a fresh adapter and replaces the previous one on the RecyclerView.
     */
    private fun setAdapter() {
        if (stickerArrayList!!.size > 0) {
            mAdapter = FontDownloadAdapter(this, stickerArrayList!!, findViewById(R.id.rvStickerList),this, category!!.type)
            findViewById<RecyclerView>(R.id.rvStickerList).adapter = mAdapter
        }
    }

    private var userData: Register? = null
    /**
     * userData stays null when no user JSON is stored, and the buy confirmation in click then does
     * nothing.
     */
    private fun setUserData(){
        if (SharedPrefHelper["userData", ""].isNotEmpty()) {
            userData = Gson().fromJson(SharedPrefHelper["userData", ""], Register::class.java)
        }
    }

    private fun getIntentValues() {
        if (intent != null) {
            // The cast is to a nullable type, so a missing extra yields null and no error.
            category = intent.getSerializableExtra(Constant.RESULT) as Category?
        }
    }

    private fun initValues() {
        mContext = this
        stickerArrayList = ArrayList()
        findViewById<View>(R.id.include).findViewById<AppCompatTextView>(R.id.ivBackButton).setOnSafeClickListener {
            finish()
        }
    }


    private fun getStoreApi() {
        // Returns silently when offline, leaving the loading animation hidden and the list
        // unchanged.
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        // Only the font category (type 4) has a store endpoint
        val tag = if (category!!.type == 4) "getFont" else ""
        setTitle(category!!.name)
        if(tag.isEmpty())return
        // The endpoint is built by appending "api/" and the tag to the base URL, giving
        // "api/getFont" for a font category.
        ApiClient.getInstance()
                .apiServices!!
                .getComman(ApiClient.baseUrl() + "api/" + tag, "android"
                    , WebConstant.VERSION,"3015").enqueue(object : Callback<Sticker?> {
                    override fun onFailure(call: Call<Sticker?>, t: Throwable) {
                        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<Sticker?>,
                        response: Response<Sticker?>
                    ) {
                        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
                        // Only the success code is handled. Other codes, an empty body or an empty
                        // result list only hide the animation, so the screen keeps whatever it
                        // showed before.
                        if (response.code() == WebConstant.SUCCESS) {
                            if (response.body() != null) {
                                if (response.body()!!.result.size > 0) {
                                    val sticker: Sticker? = response.body()
                                    // One writable database handle is used for every upsert and is
                                    // then handed to initFont, which closes it after reading.
                                    val db = SQLiteHelper.getInstance(mContext).writableDatabase
                                    val url = sticker!!.url
                                    if (sticker!!.result.size > 0) {
                                        for (i in sticker!!.result.indices) {
                                            if (db != null) {
                                                try {
                                                    // The name column works as the key. An existing row
                                                    // is updated and a new name is inserted.
                                                    val c: Cursor? = db.rawQuery("select * from Font_Category where name=?", arrayOf(sticker!!.result[i].categoryName.toString()))
                                                    if (c != null && c.count > 0) {
                                                        // The update leaves the download and id columns as
                                                        // they are, so a row's download state survives a
                                                        // refresh.
                                                        val contentValues = ContentValues()
                                                        // For example, with url "base/" and categoryName
                                                        // "Retro", imageUrl becomes "base/Retro" followed by
                                                        // Constant.PNG, and zipUrl uses Constant.ZIP in the
                                                        // same way.
                                                        val imageUrl: String = url + sticker!!.result[i].categoryName + Constant.PNG
                                                        val zipUrl: String = url + sticker!!.result[i].categoryName + Constant.ZIP
                                                        contentValues.put("name", sticker!!.result[i].categoryName)
                                                        contentValues.put("display_name", sticker!!.result[i].displayName)
                                                        contentValues.put("image_url", imageUrl)
                                                        contentValues.put("zip_url", zipUrl)
                                                        contentValues.put("count", sticker!!.result[i].count)
                                                        contentValues.put("value", sticker!!.result[i].value)
                                                        db.update("Font_Category", contentValues, "name=?", arrayOf(sticker!!.result[i].categoryName.toString()))
                                                    } else {
                                                        val contentValues = ContentValues()
                                                        val imageUrl: String = url + sticker!!.result[i].categoryName + Constant.PNG
                                                        val zipUrl: String = url + sticker!!.result[i].categoryName + Constant.ZIP
                                                        contentValues.put("name", sticker!!.result[i].categoryName)
                                                        // New rows start with an empty download value.
                                                        contentValues.put("download", "")
                                                        contentValues.put("image_url", imageUrl)
                                                        contentValues.put("zip_url", zipUrl)
                                                        contentValues.put("count", sticker!!.result[i].count)
                                                        contentValues.put("value", sticker!!.result[i].value)
                                                        contentValues.put("display_name",sticker!!.result[i].displayName)
                                                        contentValues.put("id", sticker!!.result[i].id)
                                                        db.insert("Font_Category", null, contentValues)
                                                    }
                                                } catch (e: IllegalStateException) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        // This runs once, after every result has been written. It
                                        // reads the whole table, so rows kept from earlier
                                        // responses appear too.
                                        initFont(db)
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Rebuilds stickerArrayList from every Font_Category row, in the order the unsorted select
     * returns them, then builds the adapter. A NullPointerException anywhere in this method is
     * swallowed, which leaves the list partly filled and no adapter set.
     */
    private fun initFont(db: SQLiteDatabase?) {
        try {
            stickerArrayList!!.clear()
            if (db == null) {
                Log.e("db", "DB IS NULL")
            }
            val c: Cursor? = db!!.rawQuery("Select * from Font_Category", null)
            if (c != null && c.count > 0) {
                c.moveToFirst()
                do {
                    val map = StrikerCategory()
                    // Columns are looked up by name, so the table must have id, name, download,
                    // zip_url, image_url, count, value and display_name.
                    map.id= c.getString(c.getColumnIndex("id"))
                    map.name= c.getString(c.getColumnIndex("name"))
                    map.download= c.getString(c.getColumnIndex("download"))
                    map.zipURL= c.getString(c.getColumnIndex("zip_url"))
                    map.imageURL= c.getString(c.getColumnIndex("image_url"))
                    map.count= c.getString(c.getColumnIndex("count"))
                    map.value= c.getString(c.getColumnIndex("value"))
                    map.displayName= c.getString(c.getColumnIndex("display_name"))
                    stickerArrayList!!.add(map)
                } while (c.moveToNext())
                if (!c.isClosed) {
                    c.close()
                }
            }
            // With an empty table, no adapter is built and mAdapter keeps its previous value.
            if (stickerArrayList!!.size > 0) {
                setAdapter()
            }
            if (db.isOpen) {
                db.close()
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * Puts the same name in the action bar, if there is one, and in the header text view.
     */
    private fun setTitle(name: String?) {
        supportActionBar?.title = name
        findViewById<AppCompatTextView>(R.id.tvCategoryName).text = name
    }
    /**
     * Branches on the tapped item's value code. "1" asks for a review and then downloads, "4"
     * offers a coin purchase, and "2", "3" and "0" only show a message. value!! throws if the item
     * has no value.
     */
    override fun click(pos: Int) {
        if (mAdapter != null) {
            val item = mAdapter!!.getItem(pos)
            if (item.value!! == "1") {
                showDialog(this,getString(R.string.app_name),getString(R.string.review_message), getString(R.string.write_review), { _, _ ->
                    AppUtils.openAppInGooglePlay(mContext)
                    // The download starts right after the store is opened, on the positive button.
                    // Nothing checks that a review was written.
                    if (mAdapter!!.itemCount > 0) mAdapter!!.downloadByCoin(pos)
                },getString(R.string.may_be_later),{
                    dialog, _ ->  dialog.dismiss()},null)
            } else if (item.value == "2") {
                setMessage("Advertisement")
            }  else if (item.value == "3") {
                setMessage("In-App Purchase")
            }  else if (item.value == "4") {
                // Turns the category type into a label for the dialog text. An unknown type gives
                // an empty label.
                val typeName =   when (category!!.type) {
                    1 -> {
                        "Sticker"
                    }
                    2 -> {
                        "Filter"
                    }
                    3 -> {
                        "Background"
                    }
                    4 -> {
                        "Font"
                    }
                    5 -> {
                        "Overlay"
                    }
                    else -> {""}

                }
                // For example, displayName "Retro" with type 4 gives "Would you like to buy this
                // Retro Font $" followed by isEmptyString applied to the coin value. Confirming
                // only calls callSpentCoin when userData and category are both set.
                showDialog(this,"Buy","Would you like to buy this ${item.displayName} $typeName $"+isEmptyString(item.coinValue.toString()), getString(R.string.ok), { _, _ -> if(userData!=null&&category!=null) callSpentCoin(item,pos) },getString(R.string.cancel),{
                        dialog, _ ->  dialog.dismiss()},null)
            }else if (item.value == "5") {
                if ("normal".equals("pro", ignoreCase = true) || "normal".equals("indigrid", ignoreCase = true)) {
                    setMessage("Already Pro")
                } else {
                    // When ConstantUtil.isInAppPurchesed is true, a dialog leads to ProActivity.
                    // Otherwise "Already Pro" is shown.
                    if(ConstantUtil.isInAppPurchesed){
                        showDialog(this,"Pro","Buy Pro version", getString(R.string.ok), { _, _ -> startActivity(Intent(this, ProActivity::class.java)) },getString(R.string.cancel),{
                            dialog, _ ->  dialog.dismiss()},null)
                    } else {
                        setMessage("Already Pro")
                    }
                }
            }else if (item.value == "0") {
                setMessage("Free")
            }
        }
    }
    /**
     * Asks the server to spend the user's coins on the item and starts the download only when the
     * server confirms.
     */
    private fun callSpentCoin(item: StrikerCategory, pos: Int){
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        // Produces the same digits as category.type, as a string, and an empty string for any
        // other type.
        val typeNumber =   when (category!!.type) {
            1 -> {
                "1"
            }
            2 -> {
                "2"
            }
            3 -> {
                "3"
            }
            4 -> {
                "4"
            }
            5 -> {
                "5"
            }
            else -> {""}
        }
        // Both callbacks dismiss this progress dialog, so it closes whether the call succeeds or
        // fails.
        ProgressDialog.show(mContext)
        ApiClient.getInstance()
                .apiServices!!
                .spendCoins("android", WebConstant.VERSION,"3015",userData!!.result.userID.toString(),typeNumber,item.id.toString()).enqueue(object : Callback<StickerGloblal?> {
                    override fun onFailure(call: Call<StickerGloblal?>, t: Throwable) {
                        ProgressDialog.dismiss()
                    }

                    override fun onResponse(
                        call: Call<StickerGloblal?>,
                        response: Response<StickerGloblal?>
                    ) {
                        ProgressDialog.dismiss()
                        if (response.code() == WebConstant.SUCCESS) {
                            if (response.body() != null && response.body()!!.status) {
                                // downloadByCoin uses the position captured when the row was
                                // tapped.
                                if (mAdapter!!.itemCount > 0) mAdapter!!.downloadByCoin(pos)
                            }else{
                                setMessage(isEmptyString(response.body()!!.message))
                            }
                        }
                    }
                })
    }

}
