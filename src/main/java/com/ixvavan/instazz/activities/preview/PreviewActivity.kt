/*
 * Shows one image in a zoomable view, with a back button that closes the screen. onCreate inflates
 * the layout, then reads the image path from the intent before loading it, because setImageView
 * passes path to the loader.
 */
package com.ixvavan.instazz.activities.preview

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.jsibbold.zoomage.ZoomageView

class PreviewActivity : BaseActivity() {

    private var path: String = ""
    private var isFrom: String = ""
    private var mContext: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        mContext = this
        // Must run before setImageView, otherwise path is still the empty default.
        getIntentValues()
        setImageView()
    }

     private fun setImageView() {
        var backBTn = findViewById<AppCompatTextView>(R.id.image_back_button)
        backBTn!!.setOnSafeClickListener { finish() }
        loadImageRandomColor(
                this,
                path,
                findViewById<ZoomageView>(R.id.ivPreview)
            )
    }

     private fun getIntentValues() {
        if (intent != null) {
            // Both extras must be present, because a missing one throws at the non-null assertion.
            path = intent.getStringExtra(Constant.NAME)!!
            isFrom = intent.getStringExtra(Constant.DATA)!!
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
