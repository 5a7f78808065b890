/*
 * Reads the signed-in user from SharedPrefHelper as JSON and shows its stored balance. It then
 * asks the server for the available rewards, and that answer both refreshes the balance and fills
 * the list. Tapping a reward of type 5 or 6 first opens the share sheet or the store page, then
 * calls earnCoins with the reward's type. A successful answer with a true status updates the
 * balance and the tapped row. setBalance is the one place the balance changes, and it writes the
 * label and the stored user together.
 */
package com.ixvavan.instazz.activities.reward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.transaction.TransactionActivity
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.utilities.WebConstant
import kotlinx.android.synthetic.main.activity_reward.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The coins screen, opened from the profile: the balance, the rewards the user can earn now
 * (getAvailableReward) and their history. Tapping a reward earns its coins (earnCoins); the new
 * balance is kept in the stored user so the profile shows it too.
 */
class RewardActivity : BaseActivity() {
    private lateinit var mContext: Context
    private lateinit var userData: Register
    /**
     * Set only after getAvailableReward succeeds. onReward is reachable only through the rows of
     * this adapter, so the !! uses there and in callForEarn always find it built.
     */
    private var rewardAdapter: RewardAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward)
        mContext = this
        include.findViewById<AppCompatTextView>(R.id.ivBackButton).setOnSafeClickListener {
            finish()
        }
        tvHistory.setOnSafeClickListener {
            startActivity(Intent(mContext, TransactionActivity::class.java))
        }
        // The profile opens this screen only for a signed-in user.
        if (SharedPrefHelper[SharedPrefHelper.USER_DATA, ""].isNotEmpty()) {
            userData = Gson().fromJson(SharedPrefHelper[SharedPrefHelper.USER_DATA, ""], Register::class.java)
            tvCoinBalance.text = userData.result.coinBalance
            callForRewards()
        }
    }

    private fun callForRewards() {
        // With no connection nothing is shown, the list stays empty and the balance keeps its
        // stored value.
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        ProgressDialog.show(mContext)
        ApiClient.getInstance().apiServices.getAvailableReward(
            WebConstant.OS,
            WebConstant.VERSION,
            WebConstant.VERSIONNO,
            userData.result.userID.toString()
        ).enqueue(object : Callback<Reward> {
            override fun onFailure(call: Call<Reward>, t: Throwable) {
                ProgressDialog.dismiss()
                setMessage(t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<Reward>, response: Response<Reward>) {
                ProgressDialog.dismiss()
                // A non-success code or an empty body is ignored without a message, leaving the
                // list as it was.
                if (response.code() == WebConstant.SUCCESS && response.body() != null) {
                    setBalance(response.body()!!.coinBalance)
                    rewardAdapter = RewardAdapter(this@RewardActivity, response.body()!!.Result, onItemClick { pos ->
                        onReward(pos)
                    })
                    rvReward.adapter = rewardAdapter
                }
            }
        })
    }

    private fun onReward(pos: Int) {
        val reward = rewardAdapter!!.getItem(pos)
        // Sharing and rating earn their coins once the share sheet or the store page is opened.
        when (reward.type) {
            5 -> AppUtils.shareApp(mContext)
            6 -> AppUtils.openAppInGooglePlay(mContext)
        }
        // The earn call goes out right after the external screen is launched, without waiting for
        // the user to share or rate.
        callForEarn(pos, reward.type)
    }

    private fun callForEarn(pos: Int, type: Int) {
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        ProgressDialog.show(mContext)
        ApiClient.getInstance().apiServices.earnCoins(
            WebConstant.OS,
            WebConstant.VERSION,
            WebConstant.VERSIONNO,
            userData.result.userID.toString(),
            type.toString()
        ).enqueue(object : Callback<RewardGlobal> {
            override fun onFailure(call: Call<RewardGlobal>, t: Throwable) {
                ProgressDialog.dismiss()
                setMessage(t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<RewardGlobal>, response: Response<RewardGlobal>) {
                ProgressDialog.dismiss()
                if (response.code() == WebConstant.SUCCESS && response.body() != null) {
                    // The server message shows whether or not Status is true; only a true Status
                    // changes the balance and the row.
                    setMessage(response.body()!!.Message)
                    if (response.body()!!.Status) {
                        setBalance(response.body()!!.coinBalance)
                        // Uses the position captured at tap time, and the list is not reloaded
                        // from the server.
                        rewardAdapter!!.update(pos)
                    }
                }
            }
        })
    }

    private fun setBalance(balance: Int) {
        tvCoinBalance.text = balance.toString()
        userData.result.coinBalance = balance.toString()
        // Saving the whole user back under the same key keeps the profile's balance, which is read
        // from it, in step with this screen.
        SharedPrefHelper.save(SharedPrefHelper.USER_DATA, Gson().toJson(userData))
    }
}
