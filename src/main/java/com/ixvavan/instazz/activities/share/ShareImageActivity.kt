package com.ixvavan.instazz.activities.share

import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import java.io.File

/**
 * The last screen of every editor: shows the picture the editor wrote (its path under
 * Constant.PATH, the same key as the "imagePath" the template editors send), saves it to the
 * app's folder in the device's pictures, and shares it.
 */
class ShareImageActivity : BaseActivity() {

    private var imageFile: File? = null
    private var savedFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_image)
        val path = intent.getStringExtra(Constant.PATH)
        if (path.isNullOrEmpty() || !File(path).exists()) {
            setMessage(getString(R.string.share_no_image))
            finish()
            return
        }
        imageFile = File(path)
        Glide.with(this).load(imageFile).into(findViewById<ImageView>(R.id.ivShareImage))
        findViewById<View>(R.id.ivShareBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnSaveImage).setOnSafeClickListener { saveImage() }
        findViewById<View>(R.id.btnShareImage).setOnSafeClickListener {
            Utils.shareFile(this, savedFile ?: imageFile!!)
        }
    }

    /**
     * Copies the picture into Constant.MAIN_DIRECTORY (a picture already there stays where it
     * is) and tells the media store about it. Saving twice keeps one copy.
     */
    private fun saveImage() {
        val source = imageFile ?: return
        var target = savedFile
        if (target == null) {
            val folder = File(Constant.MAIN_DIRECTORY)
            folder.mkdirs()
            target = if (source.parentFile?.canonicalPath == folder.canonicalPath) {
                source
            } else {
                var copy = File(folder, source.name)
                if (copy.exists()) {
                    copy = File(folder, System.currentTimeMillis().toString() + "_" + source.name)
                }
                source.copyTo(copy)
            }
            MediaScannerConnection.scanFile(this, arrayOf(target.absolutePath), null, null)
            savedFile = target
        }
        setMessage(getString(R.string.share_saved, target.absolutePath))
    }
}
