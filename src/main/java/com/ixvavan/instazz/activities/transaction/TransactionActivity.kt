/*
 * Shows the signed-in user's transaction history as a paged list that requests pages by offset.
 * onCreate wires the back and menu clicks, then reads the stored user JSON; the list and its first
 * request are set up only when that user exists. The scroll listener advances currentPage by one
 * page size and asks for the next page. isLoading and isLastPage are shared between the listener
 * and the Retrofit callbacks, and they gate further requests. The adapter's loading footer is
 * present only while a full page suggests more rows may follow.
 */
package com.ixvavan.instazz.activities.transaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.transaction.adapter.TransactionAdapter
import com.ixvavan.instazz.activities.transaction.model.ResultX
import com.ixvavan.instazz.activities.transaction.model.TransList
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.PaginationScrollListener
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.WebConstant

import kotlinx.android.synthetic.main.activity_tranaction.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionActivity : BaseActivity() {
    private var mContext: Context? = null
    /**
     * userData is assigned only when stored user data is present. setAdapter and both requests
     * read userData.result, so they run only after the isInitialized check in onCreate.
     */
    private lateinit var userData: Register
    /**
     * Once isLastPage is true it is never reset here, so scrolling stops requesting pages for the
     * life of the activity.
     */
    private var isLastPage: Boolean = false
    private var isLoading: Boolean = false
    /**
     * currentPage is a row offset, not a page number; with page size N, the requests go out for
     * offsets 0, N, 2N and so on.
     */
    private var currentPage: Int = 0
    private var PAGE_START = 0


    /**
     * This list is handed to TransactionAdapter, which receives every page through addAll.
     */
    private var dataArray = ArrayList<ResultX>()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var transactionAdapter: TransactionAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tranaction)

        initValues()
        setUserData()
        if (::userData.isInitialized) {
            setAdapter()
        }


    }

    private fun setUserData() {
        // The preference is read twice: once to test that it is non-empty and again to parse it
        // with Gson into Register.
        if (SharedPrefHelper.get(
                SharedPrefHelper.USER_DATA,
                ""
            ).isNotEmpty()
        ) {
            this.userData =
                (Gson().fromJson(
                    SharedPrefHelper.get(
                        SharedPrefHelper.USER_DATA,
                        ""
                    ), Register::class.java
                ))

        }
    }


    private fun setAdapter() {
        linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvTransactionList.layoutManager = linearLayoutManager
        rvTransactionList.setHasFixedSize(true)

        // The adapter starts with an empty image URL, which is replaced by setImageUrl when the
        // first page arrives.
        transactionAdapter = TransactionAdapter(dataArray, mContext as Activity, "")

        rvTransactionList.adapter = transactionAdapter
        rvTransactionList.addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager) {
            override fun getTotalPageCount(): Int {
                return 0
            }

            override fun loadMoreItems() {
                // isLoading is set before the request so the listener's isLoading() check holds
                // off further calls until a reply or failure clears it.
                isLoading = true
                // currentPage is an offset, advanced by one page size
                currentPage += WebConstant.PAGE_SIZE
                loadNextPage()
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
        loadFirstPage()
    }

    private fun initValues() {
        mContext = this@TransactionActivity
        this.tvBack.setOnSafeClickListener {
            finish()
        }
        // The menu opens the same history as one list per date (that screen hides this menu).
        tvTranasactionMenu.setOnSafeClickListener {
            startActivity(Intent(mContext, TransactionDateActivity::class.java))
        }
    }


    /**
     * The first request always starts from PAGE_START, whatever offset earlier scrolling reached.
     */
    private fun loadFirstPage() {
        currentPage = PAGE_START

        // The offset and page size are sent as strings, along with the platform,
        // WebConstant.VERSION and the user ID.
        ApiClient.getInstance().getApiServices().getTransactionAndroid(
            "android",
            WebConstant.VERSION,
            "3015",
            userData.result.userID.toString(),
            "" + currentPage,
            "" + WebConstant.PAGE_SIZE
        ).enqueue(object : Callback<TransList> {
            override fun onResponse(call: Call<TransList>, response: Response<TransList>) {
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body() != null && response.body()!!.result!!.size > 0) {
                        // The coin balance is shown only when the first page has at least one row.
                        tvEarning.text = isEmptyString(response.body()!!.coinBalance.toString())
                        transactionAdapter!!.addAll(response.body()!!.result!!)
                        transactionAdapter!!.setImageUrl(response.body()!!.url)

                        // With fewer rows than PAGE_SIZE, the last page has been reached. With
                        // exactly PAGE_SIZE rows, a footer is added because another page may
                        // exist.
                        if (response.body()!!.result!!.size < WebConstant.PAGE_SIZE) {
                            isLastPage = true
                        } else if (response.body()!!.result!!.size == WebConstant.PAGE_SIZE) {
                            transactionAdapter!!.addLoadingFooter()
                        } else isLastPage = true

                    } else {
                        isLastPage = true
                        // An empty first page shows tvNoDataFound and stops paging.
                        tvNoDataFound.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailure(call: Call<TransList>, t: Throwable) {

            }
        })

    }

    private fun loadNextPage() {


        ApiClient.getInstance().getApiServices().getTransactionAndroid(
            "android",
            WebConstant.VERSION,
            "3015",
            userData.result.userID.toString(),
            "" + currentPage,
            "" + WebConstant.PAGE_SIZE
        ).enqueue(object : Callback<TransList> {
            override fun onResponse(call: Call<TransList>, response: Response<TransList>) {
                // Loading ends on every reply; on an error the footer stays and the offset
                // steps back, so a further scroll asks for the same page again.
                isLoading = false
                if (response.code() == WebConstant.SUCCESS) {
                    // The footer left by the previous page is removed before the new rows are
                    // appended. It is added again only when this page is full.
                    transactionAdapter!!.removeLoadingFooter()
                    if (response.body() != null && response.body()!!.result!!.size > 0) {

                        transactionAdapter!!.addAll(response.body()!!.result!!)

                        if (response.body()!!.result!!.size == WebConstant.PAGE_SIZE) {
                            transactionAdapter!!.addLoadingFooter()
                        } else isLastPage = true
                    } else isLastPage = true
                } else currentPage -= WebConstant.PAGE_SIZE
            }

            // On failure the offset steps back one page, so the next scroll asks for the same
            // offset again.
            override fun onFailure(call: Call<TransList>, t: Throwable) {
                isLoading = false
                currentPage -= WebConstant.PAGE_SIZE
            }
        })
    }
}
