package com.ixvavan.instazz.activities.dynamic

import android.content.Context
import android.text.Layout
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.rotate.AligmentAdapter
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.mainmenu.MainMenuModel

/**
 * Text editing screen. One menu list picks which settings panel is visible, and a second list
 * applies alignment and letter-case options to the current sticker.
 */
class LayoutActivitySquareMask :
    BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    /**
     * Indexed by the position a textAdapter click reports, so its order must match the adapter's
     * items.
     */
    private val textList = ArrayList<MainMenuModel>()
    /**
     * Filled only by setAdapterTextAlign. Positions from alignadapter index into it, so its order
     * is the order of the adds there.
     */
    private val alignmentList = ArrayList<MainMenuModel>()

    private var textAdapter: TextAdapter? = null
    private var alignadapter: AligmentAdapter? = null
    /**
     * Reused as a scratch slot while the alignment entries are built. Each !! below follows an
     * assignment on the previous line, so it never sees null.
     */
    private var mainMenuModel: MainMenuModel? = null

    private var mContext: Context? = null

    /**
     * Builds the six alignment entries and attaches their adapter to rvAlignment. Entries are
     * appended and the list is never cleared, so each call adds another six. For example, two
     * calls give 12 items.
     */
    private fun setAdapterTextAlign() {

        // The tag of each entry must match a branch in alignmentSelected, or a click on it only
        // moves the highlight. Add order sets the positions: Left 0, Center 1, Right 2, Caps 3,
        // Small 4, CC 5.
        mainMenuModel = MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.center_uicon, "Center", "Center", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.right_uicon, "Right", "Right", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_caps, "Caps", "Caps", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_small, "Small", "Small", false)
        alignmentList.add(mainMenuModel!!)
        mainMenuModel = MainMenuModel(R.drawable.ic_text_s_caps, "CC", "CC", false)
        alignmentList.add(mainMenuModel!!)

        // The click lambda hands this activity to the companion helper, because companion
        // functions have no activity instance of their own.
        alignadapter = AligmentAdapter(mContext, alignmentList) { i: Int ->
            alignmentSelected(this, i)
        }
        // The animator is set before the cast on the next line. The cast to SimpleItemAnimator
        // holds because DefaultItemAnimator extends it, but it would throw for an animator of
        // another type.
        findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        findViewById<RecyclerView>(R.id.rvAlignment).adapter = alignadapter
    }

    /**
     * The helpers take the activity as a parameter because a companion object has no implicit
     * instance. Being private, they are reachable only from this class.
     */
    companion object{

        // Shows the panel of the chosen text menu entry and hides all the others.
        private fun textMenuSelected(activity: LayoutActivitySquareMask, position : Int) {
                        // Throws if textAdapter is still null, since the !! applies to the null
                        // that ?. yields, so the adapter must be set before any menu click
                        // arrives. The count check does not bound position, which must be a valid
                        // index into textList.
                        if (activity.textAdapter?.itemCount!! > 0) {
                            activity.textAdapter?.update(position)

                            activity.gridHide()

                            // Tags are matched by exact, case-sensitive string equality. A tag
                            // with no branch here only gets the highlight update and gridHide.
                            if (activity.textList[position].tag == "Font") {

                                // Each panel branch acts only when its target panel is not already
                                // showing. Choosing the open entry again leaves every panel as it
                                // is, while the highlight update and gridHide above still run.
                                if (activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Color") {
                                if (activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            }  else if (activity.textList[position].tag == "Format") {
                                if (activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Outline") {
                                if (activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Shadow") {
                                if (activity.findViewById<LinearLayout>(R.id.llShadow).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Background") {
                                if (activity.findViewById<LinearLayout>(R.id.llBackground).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Nudge") {
                                if (activity.findViewById<LinearLayout>(R.id.llNudge).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Resize") {
                                if (activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Rotate") {
                                if (activity.findViewById<LinearLayout>(R.id.llRotate).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Reset") {

                                // The sticker is reset first. The menu highlight then returns to
                                // entry 0 and the list scrolls there, so the highlight and scroll
                                // position agree after a reset.
                                activity.resetCurrentSticker()
                                if (activity.textAdapter?.itemCount!! > 0) {
                                    activity.textAdapter?.update(0)
                                    activity.findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                                }
                                // Reset always ends with the Font panel showing. The other panels
                                // are hidden only when Font was not already visible.
                                if (activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                                }
                            } else if (activity.textList[position].tag == "Close") {
                                // The highlight returns to entry 0 before the layout closes, so
                                // the next opening starts from the first entry.
                                if (activity.textAdapter?.itemCount!! > 0) {
                                    activity.textAdapter?.update(0)
                                }
                                // closeTextLayout runs before updateSticker, so the sticker is
                                // refreshed after the text layout is gone.
                                activity.closeTextLayout(null)
                                activity.updateSticker()
                            }
                        }

        }

        /**
         * Moves the alignment highlight to position, then applies the option named by that entry's
         * tag. Like the text menu, this throws if alignadapter is null, and position must index
         * alignmentList.
         */
        private fun alignmentSelected(activity: LayoutActivitySquareMask, position : Int) {
                        if (activity.alignadapter?.itemCount!! > 0) {
                            activity.alignadapter?.update(position)

                            when (activity.alignmentList[position].tag) {
                                "Left" -> {
                                    // ALIGN_NORMAL aligns to the start of the text direction. It
                                    // is left only for left-to-right text and becomes right for
                                    // right-to-left text.
                                    activity.textApply(Layout.Alignment.ALIGN_NORMAL)
                                }
                                "Right" -> {
                                    // ALIGN_OPPOSITE aligns to the end of the text direction, so
                                    // "Right" turns into left for right-to-left text.
                                    activity.textApply(Layout.Alignment.ALIGN_OPPOSITE)
                                }
                                "Center" -> {
                                    activity.textApply(Layout.Alignment.ALIGN_CENTER)
                                }
                                "Caps" -> {
                                    // The case options map to caps codes: Caps 0, Small 1, CC 2. A
                                    // tag that matches no branch applies nothing beyond the
                                    // highlight.
                                    activity.caps(0)
                                }
                                "Small" -> {
                                    activity.caps(1)
                                }
                                "CC" -> {
                                    activity.caps(2)
                                }
                            }
                        }

        }
    }
}
