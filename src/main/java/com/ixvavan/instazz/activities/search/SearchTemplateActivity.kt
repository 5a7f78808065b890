/*
 * Searches templates by keyword. On a submitted query, if the device is online, the activity
 * clears the earlier results and sends a Retrofit search request. A successful response has each
 * result copied into a Template, with its Component list, and the list goes to a fresh
 * CategoryItemAdapter on the recycler view. Three views (the loading animation, the list and the
 * no-data text) swap visibility to show loading, results, empty, offline or failure. While
 * resumed, the activity listens for a sticky CloseBottomShhet event, which finishes it.
 */
package com.ixvavan.instazz.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.pro.ProActivity
import com.ixvavan.instazz.eventbus.CloseBottomShhet
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.template.CategoryItemAdapter
import com.ixvavan.instazz.template.TemplateApiRequest
import com.ixvavan.instazz.template.TemplateNew
import com.ixvavan.instazz.template.templatemodel.Component
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.utilities.WebConstant

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_template_search.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchTemplateActivity : BaseActivity() {
    /**
     * Assigned in initValues, which onCreate runs before the query listener is attached, so the
     * listener's callbacks can read it.
     */
    private lateinit var mContext: Context
    /**
     * Stays null until a search returns results; each later result set replaces it with a new
     * adapter.
     */
    private var templateCategoryItemAdapter: CategoryItemAdapter? = null
    /**
     * Holds the converted results of the latest response only, because onResponse rebuilds it
     * every time.
     */
    private var templateList: MutableList<Template>? = null
    private var resultList: ArrayList<TemplateNew.Result>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_search)
        initValues()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                // When offline, no request is made: the NO_INTERNET text is shown and the list is
                // hidden, but the adapter keeps its items.
                if (Utils.checkInternetConenction(mContext)) {
                    tvNodata.visibility = View.GONE
                    // Emptying the adapter first keeps old results from showing under the loading
                    // animation; this is skipped when no adapter exists yet or it is already
                    // empty.
                    if (templateCategoryItemAdapter != null && templateCategoryItemAdapter!!.itemCount>0){
                        templateCategoryItemAdapter!!.clearAdapter()
                    }
                    callForTemplateCategoryId(query)
                } else {
                    tvNodata.text = Constant.NO_INTERNET
                    tvNodata.visibility = View.VISIBLE
                    rvSearchList.visibility = View.GONE
                }
                // Returning false lets the SearchView also run its default submit action after
                // this handling.
                return false
            }

            // Typing alone never searches; only a submitted query reaches
            // callForTemplateCategoryId.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    private fun initValues() {
        mContext = this@SearchTemplateActivity
        ivBackButton.setOnSafeClickListener {
            finish()
        }
        searchView.requestFocus()
    }

    /**
     * The lock covers only building and enqueueing the request; the response arrives later through
     * the callback, outside the lock.
     */
    @Synchronized
    private fun callForTemplateCategoryId(keyword: String) {
        animation_view.visibility = View.VISIBLE
        rvSearchList.visibility = View.VISIBLE
        tvNodata.visibility = View.GONE
        // The paging values are sent as strings and ask for up to 500 results starting at offset
        // 0, so a search fetches a single page.
        val params = TemplateApiRequest().apply {
            os = "android"
            version = WebConstant.VERSION
            versionNo = "3.5.06"
            search = keyword
            skip = "0"
            total = "500"
        }
        // Retrofit on Android runs these callbacks on the main thread, which is why they touch
        // views directly.
        ApiClient.getInstance().apiServices.searchTemplate(params).enqueue(object : Callback<TemplateNew> {
            override fun onResponse(call: Call<TemplateNew>, response: Response<TemplateNew>) {
                Utils.Log("Data", "Sucess")
                // Only a status equal to WebConstant.SUCCESS is parsed; any other code goes to the
                // else branch at the end, which shows the no-data text.
                if (response.code() == WebConstant.SUCCESS) {
                    animation_view.visibility = View.GONE
                    resultList = response.body()!!.result
                    // A new list each time keeps results from an earlier search out of this one.
                    templateList = ArrayList<Template>()
                    if (resultList != null && resultList!!.isNotEmpty()) {
                        tvNodata.visibility = View.GONE
                        rvSearchList.visibility = View.VISIBLE
                        // Each result becomes one Template, in server order, so position i in the
                        // adapter matches resultList[i].
                        for (i in 0..resultList!!.size - 1) {
                            val ministryCafeteria = Template().apply {
                                // The local download fields start blank or zero; only the fields
                                // from the server are copied in.
                                setNeedsToDownloadOnlyFont("")
                                setDownload("")
                                setStatus(0)
                                setsDownloadingStatus(0)
                                setId(resultList!![i].id)
                                setCategoryId(resultList!![i].categoryId)
                                setName(resultList!![i].name)
                                setBackgroundColor(resultList!![i].backgroundColor)
                                setNeedToDownload(resultList!![i].needToDownload)
                                setSize(resultList!![i].size)
                                setIsLive(resultList!![i].isLive)
                                setValue(resultList!![i].value)
                                setInAppId(resultList!![i].inAppId)
                                setSortOrder(resultList!![i].sortOrder)
                            }

                            // Components are copied field by field into new Component objects; a
                            // null component list from the server leaves this list empty.
                            val componentsAL: MutableList<Component> = ArrayList()
                            if (resultList!![i].components != null) {
                                for (j in 0..(resultList!![i].components.size - 1)) {
                                    val temp = Component().apply {
                                        textFontFileName = resultList!![i].components[j].textFontFileName
                                        id = resultList!![i].components[j].id
                                        templateId = resultList!![i].components[j].templateId
                                        parentTemplateId = resultList!![i].components[j].parentTemplateId
                                        type = resultList!![i].components[j].type
                                        indexOfComponent = resultList!![i].components[j].indexOfComponent
                                        frame = resultList!![i].components[j].frame
                                        backgroundColor = resultList!![i].components[j].backgroundColor
                                        borderColor = resultList!![i].components[j].borderColor
                                        borderWidth = resultList!![i].components[j].borderWidth
                                        shadowColor = resultList!![i].components[j].shadowColor
                                        shadowSize = resultList!![i].components[j].shadowSize
                                        cornerRadius = resultList!![i].components[j].cornerRadius
                                        textDefault = resultList!![i].components[j].textDefault
                                        textNumberOfLines = resultList!![i].components[j].textNumberOfLines
                                        textFontSize = resultList!![i].components[j].textFontSize
                                        textColor = resultList!![i].components[j].textColor
                                        textFontName = resultList!![i].components[j].textFontName
                                        textAlignment = resultList!![i].components[j].textAlignment
                                        textShadowColor = resultList!![i].components[j].textShadowColor
                                        textShadowSize = resultList!![i].components[j].textShadowSize
                                        textSpacing = resultList!![i].components[j].textSpacing
                                        textLimit = resultList!![i].components[j].textLimit
                                        textValidCharacter = resultList!![i].components[j].textValidCharacter
                                        textKeyboardType = resultList!![i].components[j].textKeyboardType
                                        overlayImage = resultList!![i].components[j].overlayImage
                                        maskImage = resultList!![i].components[j].maskImage
                                        defaultImage = resultList!![i].components[j].defaultImage
                                        userInteraction = resultList!![i].components[j].userInteraction
                                    }
                                    componentsAL.add(temp)
                                }
                            }
                            // setComponents runs only when there is at least one component, so
                            // templates without any keep the Template's own default.
                            if (componentsAL.size > 0) {
                                ministryCafeteria.setComponents(componentsAL)
                            }

                            templateList!!.add(ministryCafeteria)
                        }
                        if (templateList!!.size > 0) {
                            // The response's url and fontUrl go to the adapter as its imageUrl and
                            // fontURL.
                            setAdapter(response.body()!!.url, response.body()!!.fontUrl, templateList!!)
                        }
                    } else {
                        // A null or empty result shows the no-data text. The adapter was already
                        // emptied in onQueryTextSubmit, so the hidden list holds nothing stale.
                        tvNodata.visibility = View.VISIBLE
                        rvSearchList.visibility = View.GONE
                    }
                } else {
                    // A non-success status code also needs the animation hidden here, since the
                    // success path is the only other place that hides it.
                    animation_view.visibility = View.GONE
                    tvNodata.visibility = View.VISIBLE
                    rvSearchList.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<TemplateNew>, t: Throwable) {
                // On failure the loading animation is hidden and the no-data view replaces the
                // cleared list.
                animation_view.visibility = View.GONE
                tvNodata.visibility = View.VISIBLE
                rvSearchList.visibility = View.GONE
            }
        })

    }
    /**
     * Each call builds a new adapter and replaces the one on rvSearchList, so the listener set
     * below belongs to the newest adapter only.
     */
    private fun setAdapter(imageUrl: String, fontURL: String, templateList: List<Template>) {
        tvNodata.visibility = View.GONE
        rvSearchList.visibility = View.VISIBLE
        animation_view.visibility = View.GONE
        templateCategoryItemAdapter = CategoryItemAdapter(mContext, imageUrl, fontURL, rvSearchList)
        rvSearchList.adapter = templateCategoryItemAdapter
        templateCategoryItemAdapter!!.addAll(templateList)
        templateCategoryItemAdapter!!.setListner(object : CategoryItemAdapter.onItemClick {
            // Every plain item click opens ProActivity, whatever the position.
            override fun click(pos: Int) {
                val intent = Intent(mContext, ProActivity::class.java)
                startActivity(intent)
            }

            // The position goes to downloadManage only while the adapter has items, which avoids
            // reaching into an empty list after it was cleared.
            override fun clickRedirect(pos: Int) {
                if (templateCategoryItemAdapter!!.itemCount > 0) {
                    templateCategoryItemAdapter!!.downloadManage(pos)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause means close events are handled only while the activity is in the
        // foreground.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // registerSticky also delivers the last posted CloseBottomShhet right away, so an event
        // posted while paused still closes the screen on resume.
        EventBus.getDefault().registerSticky(this)
    }

    fun onEventMainThread(event: CloseBottomShhet) {
        // The sticky event is removed before finishing; otherwise the next subscriber to call
        // registerSticky, for example a later instance of this screen, would receive it and close
        // at once.
        EventBus.getDefault().removeStickyEvent(event)
        finish()
    }
}
