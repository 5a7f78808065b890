/*
 * Shows a screen of open-source notices read from a bundled HTML asset in a WebView, with a back
 * button that closes it. It also overrides applyOverrideConfiguration so that on older API levels
 * an override is skipped when the activity's UI mode already equals the application's.
 */
package com.ixvavan.instazz.activities.opensource

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity

class OpenSourceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opensource)
        // Must follow setContentView, since both views it looks up come from that layout.
        setListner()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {

        // Below API 23 the override is skipped when the UI mode already matches the application's
        if ( Build.VERSION.SDK_INT < 23  && resources.configuration.uiMode == InstazzApplication.getInstance().resources.configuration.uiMode ) {
            return
        }

        // On API 23 and above, or when the UI modes differ, the override is applied normally.
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun setListner() {
        // The back button is searched inside the appLayout container; tapping it just finishes
        // this activity.
        findViewById<View>(R.id.appLayout).findViewById<AppCompatTextView>(R.id.ivBackButton).setOnSafeClickListener {
            finish()
        }
        // Loads the page from the app's assets folder through the android_asset file URL.
        findViewById<WebView>(R.id.webviewAsset).loadUrl("file:///android_asset/opensource.html")
    }
}
