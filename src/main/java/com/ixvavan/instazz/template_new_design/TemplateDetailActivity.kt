/*
 * Shows one template. It reads the template list and asset URLs from the starting intent, fetches
 * that template's components from the server by id, then lists them horizontally with a download
 * bar. With no connection, a failed call, an error code or a false status, a no-data message
 * replaces the loading animation. Tapping an item opens the pro screen, and tapping the bar asks
 * the adapter to download the item at posArray. While the screen is resumed, a close event
 * finishes it.
 */
package com.ixvavan.instazz.template_new_design

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.eventbus.CloseBottomShhet
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.template.TemplateItemAdapter
import com.ixvavan.instazz.template.templatemodel.Component
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.template.templatemodel.TemplateComponent
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import de.greenrobot.event.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TemplateDetailActivity : BaseActivity() {
    private lateinit var mActivity: Activity
    private lateinit var mContext: Context
    private var imageURL: String? = null
    private var fontURL: String? = null
    private var categorName: String? = null
    private var pos: Int? = null
    private var templateArray: List<Template>? = null
    private var posArray: Int = 0
    private var templateCategoryItemAdapter: TemplateItemAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_detail_)
        getIntentValue()
        // init must run before the connection check, because the check uses mContext and mContext
        // is set in init.
        init()
        if (Utils.checkInternetConenction(mContext)) {
            // The bottom bar stays hidden until setAdapter has items to show.
            findViewById<LinearLayout>(R.id.lnBottom).visibility = View.GONE
            callForApi()
        } else {
            findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnBottom).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvNodata).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvNodata)
                .setTextColor(mContext.resources.getColor(R.color.black))
        }

    }


    /**
     * Shows the loading animation and sends the selected template's id with os, version and
     * version number. The reply is handled asynchronously in the callback below.
     */
    private fun callForApi() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lnBottom).visibility = View.GONE
        val data = TemplateApiRequest()
        data.os = "android"
        data.version = WebConstant.VERSION
        data.versionNo = "3.5.06"
        // posArray stays 0: the caller sends only the tapped template in DATA (POS is its place in
        // the category), so index 0 is the selected one; a null or empty templateArray throws here.
        data.id = templateArray!![posArray].id

        ApiClient.getInstance().apiServices.getTemplateListById(data)
            .enqueue(object : Callback<TemplateComponent?> {
                // On failure the no-data message is shown and the bottom bar stays hidden; no
                // retry is made.
                override fun onFailure(call: Call<TemplateComponent?>, t: Throwable) {
                    showNoData()

                }

                override fun onResponse(
                    call: Call<TemplateComponent?>,
                    response: Response<TemplateComponent?>
                ) {
                    // The progress dialog is dismissed on every response, before the code is
                    // checked.
                    ProgressDialog.dismiss()
                    if (response.code() == WebConstant.SUCCESS) {
                        val result = response.body()?.status
                        // A missing status throws here; a false status shows the no-data message.
                        if (result!!) {
                            // A null result throws here. An empty list calls neither setAdapter
                            // nor showNoData, so the animation keeps running and the bar stays
                            // hidden.
                            if (response.body()?.result!!.isNotEmpty()) {
                                // The fetched components are stored on the selected template, so
                                // the adapter receives them through addAll in setAdapter.
                                templateArray!![posArray].components =
                                    response.body()?.result!! as ArrayList<Component>
                                setAdapter()
                            }
                        } else {
                            showNoData()
                        }

                    } else {
                        showNoData()
                    }

                }

            })

    }


    /**
     * Uses the same view states as the offline branch of onCreate: the animation and bar are
     * hidden, and the message is shown in black.
     */
    private fun showNoData() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnBottom).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvNodata).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvNodata)
            .setTextColor(mContext.resources.getColor(R.color.black))
    }


    /**
     * POS defaults to 0 when absent. A missing DATA extra makes the cast to a non-null List throw.
     */
    private fun getIntentValue() {
        if (intent != null) {
            imageURL = intent.getStringExtra(Constant.IMAGEURL)
            fontURL = intent.getStringExtra(Constant.FONTURL)
            categorName = intent.getStringExtra(Constant.NAME)
            pos = intent.getIntExtra(Constant.POS, 0)
            templateArray = intent.getSerializableExtra(Constant.DATA) as List<Template>
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Both imageURL and fontURL must be non-null, or the !! assertions throw. The whole
     * templateArray is handed to the adapter. The animation is hidden and the bar shown only when
     * the array has items.
     */
    private fun setAdapter() {
        if (templateArray!!.size > 0) {
            val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rvItem).layoutManager = linearLayoutManager
          templateCategoryItemAdapter = TemplateItemAdapter(
                mContext,
                imageURL!!,
                fontURL!!,
                findViewById<RecyclerView>(R.id.rvItem),
                object : TemplateItemAdapter.onItemClick {
                    // Every item tap opens ProActivity, whatever position was tapped.
                    override fun click(pos: Int) {
                        val intent = Intent(mContext, ProActivity::class.java)
                        startActivity(intent)

                    }

                    override fun clickRedirect(pos: Int) {
                    }
                }
            )
            findViewById<RecyclerView>(R.id.rvItem).adapter = templateCategoryItemAdapter
            templateCategoryItemAdapter!!.addAll(templateArray!!)
            findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnBottom).visibility = View.VISIBLE
        }

        // This listener is set even when the array is empty, which is why the adapter is checked
        // for null before use. Each call to setAdapter replaces the previous listener.
        findViewById<LinearLayout>(R.id.lnBottom).setOnClickListener {
            if (null != templateCategoryItemAdapter) {
                // posArray is 0, so the download targets the first item in the adapter, which is
                // the tapped template.
                if (templateCategoryItemAdapter!!.itemCount > 0) {
                    templateCategoryItemAdapter!!.downloadManage(posArray)
                }
            }
        }


    }

    private fun init() {
        mActivity = this
        mContext = this
        val ivBackButton: AppCompatTextView = findViewById<View>(R.id.include).findViewById(
            R.id.ivBackButton
        )
        // The back button in the included header closes the screen.
        ivBackButton.setOnSafeClickListener { v -> finish() }

    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so events reach this screen only while it is
        // in the foreground.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // A sticky registration also delivers a close event that was posted while the screen was
        // paused.
        EventBus.getDefault().registerSticky(this)
    }

    fun onEventMainThread(mData: CloseBottomShhet?) {
        // The sticky event is removed first so that it is not delivered again at the next
        // registerSticky. The screen finishes only when isClose is 1.
        EventBus.getDefault().removeStickyEvent(mData)
        if (null != mData) {
            if (mData.isClose == 1) {
              finish()
            }
        }
    }
}
