package com.ixvavan.instazz.activities.photoeditor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.custom.PhotoMagicView
import com.ixvavan.instazz.custom.PhotoStickerTextView
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.filter.FilterHelper
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var imgSelectImageView: ImageView? = null
    private var editSeekBar: IndicatorSeekBar? = null
    private var rMain: RelativeLayout? = null

    private var filterHelper: FilterHelper? = null
    private var filterlin: LinearLayout? = null
    private var filterOpecitySeek: IndicatorSeekBar? = null
    @JvmField
    var photoEditView = ArrayList<PhotoMagicView>()
    @JvmField
    var originalBitmaps1: Array<Bitmap?>? = null
    var filterPath: String? = null
    private var originalBitmaps: Array<Bitmap?>? = null


    private var premium = false
    private var CollageNos: ArrayList<Int>? = null
    var isKeyboardVisible: Boolean = false

    private var SWAP = false
    private var photoStickerTextView: PhotoStickerTextView? = null
    private var stickerView: StickerView? = null
    private var superHeight = 0
    private var superWidth = 0
    private var SelectImageFor = -1
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Unregisters the receiver, then recycles and clears the stored photo bitmaps. The loop uses
     * the length of originalBitmaps for both arrays, so originalBitmaps1 must be at least as long.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
        // Release the photo bitmaps held for the collage cells
        val length = originalBitmaps!!.size
        for (index in 0 until length) {
            if (originalBitmaps!![index] != null) {
                originalBitmaps!![index]!!.recycle()
                originalBitmaps!![index] = null
            }
            if (originalBitmaps1!![index] != null) {
                originalBitmaps1!![index]!!.recycle()
                originalBitmaps1!![index]!!.recycle()
            }
        }
    }

    private fun initInterfaces() {
        photoStickerTextView!!.setEventListener { type, position ->
            initInterfacesLambda4(this, type, position)
        }
        for (index in 0 until photoEditView.size) {
            photoEditView[index].setEventListener(object : PhotoMagicView.objSelectionListener {
                override fun onObjSelected(type: Int, position: Int) {
                    // Type -1 is ignored, and only type 1 is acted on. Every open panel is closed
                    // before the photo is selected or swapped.
                    if (type != -1) {
                        Log.e("TYPE:", " $type Selected")
                        if (type == 1) {
                            Log.e("IN", "INTERFACEACTIVE:$ACTIVE SWAP:$SWAP")
                            stickerView!!.setShowBorder(true)
                            stickerView!!.setShowIcons(true)
                            stickerView!!.invalidate()
                            HideSoftKeyboard()
                            closeTextLayout(null)
                            closeStrikers(null)
                            closeRatio(null)
                            closeCollegeView(null)
                            closeViewAdjustments(null)
                            closeImageBgLayout(null)
                            closeEfffectLayout(null)
                            closeRatio(null)
                            closeStickerColorView(null)
                            // Outside swap mode, a tap selects the photo: ACTIVE is set before the
                            // edit menu reads it, the text selection is cleared with -1, and every
                            // cell is redrawn.
                            if (!SWAP) {
                                ACTIVE = position
                                openDetailedEditMenu()
                                photoStickerTextView!!.selectID(-1)
                                for (viewIndex in 0 until photoEditView.size) {
                                    photoEditView[viewIndex].invalidate()
                                }
                            } else if (ACTIVE != position) {
                                // In swap mode a tap on another photo swaps it with the active one
                                swapImages(ACTIVE, position)
                            }
                        }
                    }
                }

                override fun onsingalclikSelected(objNo: Int) {}
            })
        }
    }

    private fun initInterfacesLambda4(activity: PicfyPhotoEditActivity, type: Int, position: Int) {
        // Type 2 opens the sticker colour menu and type 3 opens the text layout. Any other type
        // changes no panel, but all cells are still redrawn.
        if (type != 2) {
            if (type == 3) {
                activity.closeStrikers(null)
                activity.closeDetailedEditMenu(null)
                activity.closeImageBgLayout(null)
                activity.closeEfffectLayout(null)
                activity.closeStickerColorView(null)
                activity.closeRatio(null)
                activity.closeStrikers(null)
                activity.hideSwap(null)
                activity.openTextLayout()
            }
        } else {
            activity.HideSoftKeyboard()
            activity.closeTextLayout(null)
            activity.closeStrikers(null)
            activity.closeDetailedEditMenu(null)
            activity.closeImageBgLayout(null)
            activity.closeEfffectLayout(null)
            activity.closeRatio(null)
            activity.hideSwap(null)
            activity.openStrikerColorsMenu()
        }
        for (index in 0 until activity.photoEditView.size) {
            activity.photoEditView[index].invalidate()
        }
    }

    /**
     * Records which object asked for a new photo, then starts single-photo selection with request
     * code 1. A failure to launch is only logged.
     */
    private fun SelectImageFor(objCode: Int) {
        SelectImageFor = objCode
        try {
            val bundle = Bundle()
            bundle.putInt(Constant.SELECTIONTAG, 1)
            val intent = Intent(applicationContext, SingleselectActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun HideSoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new unattached View is used instead, so the call never
        // dereferences null. The keyboard flag is cleared either way.
        manager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
        isKeyboardVisible = false
    }

    fun DisplaySoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        isKeyboardVisible = true
    }

    private fun openDetailedEditMenu() {
        findViewById<View>(R.id.llMainMenu).visibility = View.GONE
        Utils.disableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.relCanvas)
            ), 1, this
        )
        // The edit view is animated in only when it is not already visible, so repeated selections
        // do not replay the animation.
        if (findViewById<View>(R.id.relEditView).visibility != View.VISIBLE) {
            findViewById<View>(R.id.llMainMenu).visibility = View.GONE
            Utils.enableViewWithAnim(
                arrayOf(
                    findViewById<View>(R.id.relEditView)
                ), 1, this
            )
        }
        editSeekBar = findViewById<View>(R.id.editview_scaleseekBarLayout) as IndicatorSeekBar
        editSeekBar!!.visibility = View.VISIBLE
        editSeekBar!!.max = 100f
        // Turns the active photo's current scale into a 0–100 seekbar value. For example, a scale
        // at half of the maximum gives 50. Anything above 100 is clamped to the seekbar maximum.
        var scalePer = (photoEditView[ACTIVE].scaleXPosition * 100/photoEditView[ACTIVE].getMaxScalePosition()).toInt()
        scalePer = if (scalePer <= 100) scalePer else 100
        editSeekBar!!.setProgress(scalePer.toFloat())
        editSeekBar!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                try {
                    // Progress 0 is never passed on, so this slider cannot scale a photo to
                    // nothing. Errors while seeking, such as an ACTIVE index outside
                    // photoEditView, are only logged.
                    if (seekParams.progress > 0) photoEditView[ACTIVE].setScalePosition(
                        seekParams.progress
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
        })
        imgSelectImageView = findViewById<View>(R.id.imgSelectImageView) as ImageView
        imgSelectImageView!!.visibility = View.VISIBLE
        if (premium) {
            imgSelectImageView!!.visibility = View.INVISIBLE
        } else {
            if (CollageNos!!.size <= 1) {
                imgSelectImageView!!.visibility = View.INVISIBLE
            } else {
                imgSelectImageView!!.visibility = View.INVISIBLE
            }
        }
    }

    fun closeDetailedEditMenu(v: View?) {
        Utils.disableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.relEditView)
            ), 1, this
        )
        Utils.enableViewWithAnim(
            arrayOf(
                findViewById<View>(R.id.llMainMenu)
            ), 1, this
        )
        // A negative ACTIVE means no photo is selected, so no cell is redrawn in that case.
        val id = ACTIVE
        hideSwap(null)
        if (id >= 0) {
            photoEditView[id].invalidate()
        }
    }

    private fun initEffectsView() {
        filterlin = findViewById<View>(R.id.filterlin) as LinearLayout
        filterOpecitySeek = findViewById<View>(R.id.rl_opacity) as IndicatorSeekBar
        filterlin!!.visibility = View.GONE

        // The helper receives the canvas size at this point, so superWidth and superHeight must
        // already be set before initEffectsView runs.
        filterHelper = FilterHelper(this, rMain)
        filterHelper!!.setSuperWidth(superWidth)
        filterHelper!!.setSuperHeight(superHeight)
        filterHelper!!.setFilterBottomInterface(object : FilterHelper.FilterBottomInterface {
            override fun onBottomItemClickListener(pos: Int) {
                val mIntent = Intent(this@PicfyPhotoEditActivity, StoreActivity::class.java)
                mIntent.putExtra("STORE", 1)
                // The store opens on its STORE = 1 section with request code 100. The clicked
                // position is not used.
                startActivityForResult(mIntent, 100)
            }

            override fun onBottomItemClickListenerStyle(pos: Int) {

            }
        })

        filterHelper!!.setFilterInterface { i, s ->
            initEffectsViewLambda5(
                this,
                i,
                s
            )
        }
        filterOpecitySeek!!.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                try {
                    val oopecity: Int = seekBar.progress
                    // A positive opacity reapplies filterPath at that strength to the unfiltered
                    // original of the active cell. Zero puts the original back, and
                    // originalBitmaps1 then refers to the same bitmap object as originalBitmaps
                    // for that index.
                    if (oopecity > 0) {
                        if (ACTIVE != -1) applyEffectOpicityBitmap(
                            this@PicfyPhotoEditActivity,
                            originalBitmaps!![ACTIVE],
                            filterPath,
                            oopecity
                        )
                    } else {
                        photoEditView[ACTIVE].replaceDrawable(
                            originalBitmaps!![ACTIVE],
                            resources
                        )
                        originalBitmaps1!![ACTIVE] = originalBitmaps!![ACTIVE]
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        })
    }

    companion object {
        @JvmField
        var ACTIVE = 0
        /**
         * Returns a new bitmap rotated about the origin, with filtering to smooth edges.
         * createBitmap fits the rotated bounds, so a 90° turn of a 400×300 source gives 300×400.
         */
        fun rotateImage(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
        @JvmStatic
        fun touched(touched: Boolean) {
        }
    }
}
