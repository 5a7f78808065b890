package com.ixvavan.instazz.activities.photoeditor

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.Utils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

// Photo editor screen. These members switch the editor between its main,
// view-adjustment and ratio panels, and drive the ratio seek bar that sets
// the preview size and its label.
class PicfyPhotoEditActivity : BaseActivity(),
    BubbleInputDialog.CompleteCallBack {

    private var selectedNo = 1
    private var superHeight: Int = 0
    private var superWidth: Int = 0

    private var reltoolbar: RelativeLayout? = null
    private var flDrawingLayout: FrameLayout? = null

    private var tvRatio: TextView? = null
    private var sbViewRatio: IndicatorSeekBar? = null

    private fun openViewAdjustments() {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)

        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.relViewMarginView)), 1, this)
    }

    fun closeViewAdjustments(v: View) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relViewMarginView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
    }

    fun openRatio(v: View) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relEditView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.relRatioView)), 1, this)
    }

    fun closeRatio(v: View) {
        reltoolbar!!.visibility
        Utils.disableViewWithAnim(arrayOf(findViewById<View>(R.id.relRatioView)), 1, this)
        Utils.enableViewWithAnim(arrayOf(findViewById<View>(R.id.linearMain)), 1, this)
    }

    fun getSbViewRatio(): IndicatorSeekBar? {
        return sbViewRatio
    }

    fun setSbViewRatio(sbViewRatio: IndicatorSeekBar?) {
        this.sbViewRatio = sbViewRatio
    }

    fun getTvRatio(): TextView? {
        return tvRatio
    }

    fun setTvRatio(tvRatio: TextView?) {
        this.tvRatio = tvRatio
    }

    fun initRatio() {
        tvRatio = findViewById<View>(R.id.tvRatio) as TextView

        // sbViewRatio must already be set through setSbViewRatio, or the !! here throws.
        sbViewRatio!!.onSeekChangeListener = object : OnSeekChangeListener {
            // Dragging only updates the label. The drawing frame is resized once, on release.
            override fun onSeeking(seekBar: SeekParams) {
                // Progress is shifted by 50 so that 100 means square. Below 100 is portrait with
                // width:height = i:100, and above 100 it mirrors as 200 - i:100. E.g. progress 0
                // gives 1:2 and progress 100 gives 2:1.
                val i = seekBar.progress + 50
                Log.e("seekbar ratio ", "" + seekBar.progress)
                if (i == 100) {
                    getTvRatio()!!.text = "1:1"
                } else if (i < 100) {
                    // Only exact stops get a named ratio. Other values show a decimal, e.g. i = 80
                    // gives "1:0.8".
                    when (i) {
                        50 -> getTvRatio()!!.text = "1:2"
                        56 -> getTvRatio()!!.text = "9:16"
                        66 -> getTvRatio()!!.text = "2:3"
                        75 -> getTvRatio()!!.text = "3:4"
                        else -> getTvRatio()!!.text = "1:" + i / 100.0f
                    }
                } else {
                    when (val h = 200 - i) {
                        50 -> getTvRatio()!!.text = "2:1"
                        56 -> getTvRatio()!!.text = "16:9"
                        66 -> getTvRatio()!!.text = "3:2"
                        75 -> getTvRatio()!!.text = "4:3"
                        else -> getTvRatio()!!.text = (h / 100.0f).toString() + ":1"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                val i = seekBar.progress + 50
                if (i == 100) {
                    superWidth = Constant.screen_width
                    superHeight = superWidth

                    getTvRatio()!!.text = "1:1"
                } else if (i < 100) {
                    superHeight = Constant.screen_width
                    // Height stays at the screen width and the width shrinks, truncated by integer
                    // division: 1080 * 56 / 100 = 604.
                    superWidth = superHeight * i / 100
                    // These labels must stay in step with the ones set in onSeeking.
                    when (i) {
                        50 -> getTvRatio()!!.text = "1:2"
                        56 -> getTvRatio()!!.text = "9:16"
                        66 -> getTvRatio()!!.text = "2:3"
                        75 -> getTvRatio()!!.text = "3:4"
                        else -> getTvRatio()!!.text = "1:" + i / 100.0f
                    }
                } else {
                    superWidth = Constant.screen_width
                    // This mirrors the portrait case: width is the screen width and height is
                    // scaled by 200 - i. E.g. i = 125 gives 75% height, shown as 4:3.
                    superHeight = superWidth * (200 - i) / 100

                    when (val v = 200 - i) {
                        50 -> getTvRatio()!!.text = "2:1"
                        56 -> getTvRatio()!!.text = "16:9"
                        66 -> getTvRatio()!!.text = "3:2"
                        75 -> getTvRatio()!!.text = "4:3"
                        else -> getTvRatio()!!.text = (v / 100.0f).toString() + ":1"
                    }
                }
                Log.e("NEW H:W", "sHeight:$superHeight sWidth:$superWidth")
                val lp = RelativeLayout.LayoutParams(
                    superWidth,
                    superHeight
                )
                // -1 is RelativeLayout.TRUE, so the resized frame stays centred in its parent.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1)

                // The frame gets its new size only after both dimensions are computed for this
                // release.
                flDrawingLayout!!.layoutParams = lp

                initCollegeWith(selectedNo)
            }
        }
    }

}
