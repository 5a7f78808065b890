package com.ixvavan.instazz.activities.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.utilities.ConstantUtil

/**
 * The launcher screen: shows the logo for a moment, then opens HomeActivity, the root screen.
 */
class SplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private val openHome = Runnable {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // the Pro locks read this flag: true while Pro is not bought
        ConstantUtil.isInAppPurchesed = !InstazzApplication.getPurchasePreference(this)
        handler.postDelayed(openHome, SPLASH_TIME)
    }

    override fun onDestroy() {
        handler.removeCallbacks(openHome)
        super.onDestroy()
    }

    companion object {
        const val SPLASH_TIME = 1500L
    }
}
