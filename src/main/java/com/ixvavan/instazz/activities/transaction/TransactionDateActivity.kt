/*
 * Shows the stored user's transactions grouped by day. onCreate sets up the screen and reads the
 * saved user JSON into userData, and it calls the transaction API only when that read succeeded.
 * In onResponse, sortedList buckets the results by date, and the map is sorted newest day first.
 * Each day is wrapped in its own Transaction and added to dataArray, which is then handed to
 * TransactionDateAdapter together with the response URL. A network failure or an empty result
 * shows tvNoDataFound instead of the list.
 */
package com.ixvavan.instazz.activities.transaction

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.transaction.model.Result
import com.ixvavan.instazz.activities.transaction.model.Transaction
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.WebConstant
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionDateActivity : BaseActivity() {
    /**
     * Holds one entry per day, filled only in onResponse. The adapter is built on this same list.
     */
    private var dataArray = ArrayList<Transaction>()
    private var transactionAdapter: TransactionDateAdapter? = null
    /**
     * Set only when preferences hold user JSON. The isInitialized check in onCreate guards the
     * userID read made while building the request.
     */
    private lateinit var userData: Register
    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tranaction)
        initValues()
        setUserData()
        // Without stored user data no request is made, so the screen shows neither the list nor
        // the empty message.
        if (::userData.isInitialized) {
            callForTransactionApi()
        }
    }

    /*** UserData */
    private fun setUserData() {
        // The empty default means no saved user, and in that case userData stays uninitialised.
        if (SharedPrefHelper.get(SharedPrefHelper.USER_DATA, "").isNotEmpty()) {
            userData = Gson().fromJson(
                SharedPrefHelper.get(SharedPrefHelper.USER_DATA, ""), Register::class.java
            )
        }
    }

    /*** intiView
     */
    private fun initValues() {
        // Must run before callForTransactionApi, which uses mContext for the connection check, the
        // dialog and the adapter.
        mContext = this@TransactionDateActivity
        findViewById<AppCompatTextView>(R.id.tvBack).setOnSafeClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.tvTranasactionMenu).visibility = View.INVISIBLE

    }

    /*** get All Transaction Api
     */
    private fun callForTransactionApi() {
        // Returns before the progress dialog is shown, so nothing needs dismissing and no
        // empty-state message appears.
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        ProgressDialog.show(mContext)
        ApiClient.getInstance().apiServices.getTransaction(
            "android",
            WebConstant.VERSION,
            "3015",
            userData.result.userID.toString(),
            "0",
            "1000"
        ).enqueue(object : Callback<Transaction> {
            // A failed call dismisses the dialog and falls back to the empty-state message.
            override fun onFailure(call: Call<Transaction>, t: Throwable) {
                ProgressDialog.dismiss()
                findViewById<AppCompatTextView>(R.id.tvNoDataFound).visibility = View.VISIBLE
            }

            override fun onResponse(call: Call<Transaction>, response: Response<Transaction>) {
                /*** response success*/
                ProgressDialog.dismiss()
                // For any other status code the dialog is dismissed and the screen is left
                // unchanged.
                if (response.code() == WebConstant.SUCCESS) {

                    if (response.body() != null && response.body()!!.result!!.size > 0) {
                        findViewById<AppCompatTextView>(R.id.tvEarning).text =
                            response.body()!!.coinBalance.toString().isEmptyString()
                        // Keys are compared in descending order as year, month and day text.
                        // Each key becomes one row.
                        sortedList(response.body()!!.result!!).toSortedMap(compareByDescending { it.split("/").reversed().joinToString("/") })
                            .forEach {
                                // Reuses the response type as a per-day row: date holds the map
                                // key and result holds that day's items.
                                val transData = Transaction()
                                transData.date = it.key
                                transData.result = it.value
                                dataArray.add(transData)
                            }
                        // Created only after dataArray is complete. The response URL is passed
                        // down as the base for image paths.
                        transactionAdapter =
                            TransactionDateAdapter(
                                mContext as Activity,
                                response.body()!!.URL,
                                dataArray
                            )
                        findViewById<RecyclerView>(R.id.rvTransactionList).adapter =
                            transactionAdapter
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvNoDataFound).visibility =
                            View.VISIBLE
                    }
                }

            }
        })
    }

    /*** Groups the results by the date part of their creation time */
    private fun sortedList(resultList: ArrayList<Result>): HashMap<String, ArrayList<Result>> {
        // Keys are the text before the first space of each formatted creation time, which is the
        // date part of the requested pattern. Items keep their input order within each day. For
        // example, three results where two share a day give two keys, with lists of size two and
        // one. HashMap keeps no order, which is why the caller sorts the keys.
        val hashMap = HashMap<String, ArrayList<Result>>()
        var listResult = ArrayList<Result>()
        for (res in resultList) {
            val date =
                AppUtils.formattedDateFromString("", "dd/MM/yyyy hh:mm:ss", res.created_at)
            // Reuses the existing bucket for this day or starts a new one, and the put below
            // stores it either way.
            listResult = if (hashMap[date.split(" ")[0]] != null) {
                hashMap[date.split(" ")[0]]!!
            } else {
                ArrayList()
            }
            listResult.add(res)
            hashMap[date.split(" ")[0]] = listResult
        }
        return hashMap
    }

}
