package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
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
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.sticker.StickerView

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    private var mainMenuModel: MainMenuModel? = null
    private var stickerView: StickerView? = null
    private var mContext: Context? = null
    private var textAdapter: TextAdapter? = null
    private val textList = ArrayList<MainMenuModel>()
    private var alignadapter: AligmentAdapter? = null
    private val alignmentList = ArrayList<MainMenuModel>()

    /**
     * Switches the text-tool panel for menu position i. Nine panels share one slot (font, color,
     * alignment, outline, shadow, background, nudge, resize, rotate), and each branch leaves
     * exactly one of them visible. i must be a valid index into textList, because the tag is read
     * from textList, not from the adapter. If textAdapter has not been assigned yet, the !!
     * throws.
     */
    private fun onTextMenuSelected(activity: PicfyPhotoEditActivity, i: Int) {
        // With an empty menu nothing happens, not even the highlight update. The count check does
        // not bound i against textList's size.
        if (activity.textAdapter!!.getItemCount() > 0) {
            // The highlight moves to i before the tag is looked at. Reset and Close later move it
            // back to 0, so those two items never stay highlighted.
            activity.textAdapter!!.update(i)
            // Panels are chosen by the model's tag string, so these literals must match the tags
            // used when textList is filled. An unrecognised tag only changes the highlight.
            if (activity.textList[i].tag == "Font") {
                // Tapping the tab of the panel already shown skips the whole block, so repeated
                // taps leave the layout as it is.
                if (activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    // The chosen panel is shown and the other eight are set to GONE rather than
                    // INVISIBLE, so they take no space in the shared slot.
                    activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .setVisibility(View.VISIBLE)
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Color") {
                if (activity.findViewById<LinearLayout>(R.id.llColorLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Format") {
                if (activity.findViewById<LinearLayout>(R.id.llTextAlignment)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Outline") {
                if (activity.findViewById<LinearLayout>(R.id.llTextOutline)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Shadow") {
                if (activity.findViewById<LinearLayout>(R.id.llShadow)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "BG") {
                if (activity.findViewById<LinearLayout>(R.id.llBackground)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Nudge") {
                // Branches from here on set the chosen panel to VISIBLE in the middle of the GONE
                // calls. Order does not matter, since each panel gets only one value.
                if (activity.findViewById<LinearLayout>(R.id.llNudge)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Resize") {
                if (activity.findViewById<LinearLayout>(R.id.llReizeLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (activity.textList[i].tag == "Rotate") {
                if (activity.findViewById<LinearLayout>(R.id.llRotate)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                }
            } else if (activity.textList[i].tag == "Reset") {
                // The sticker is reset first. The menu then returns to its first entry and the
                // font panel, which the block below shows.
                activity.resetCurrentSticker()
                // After a reset the selection goes back to position 0, not to the Reset item, and
                // the list scrolls so that entry is in view.
                if (activity.textAdapter!!.getItemCount() > 0) {
                    activity.textAdapter!!.update(0)
                    activity.findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                }
                // If the font panel is already visible, the other panels are assumed to be hidden
                // already and are left alone.
                if (activity.findViewById<LinearLayout>(R.id.llFontLayout)
                        .getVisibility() != View.VISIBLE
                ) {
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llColorLayout).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llFontLayout).visibility =
                        View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextAlignment).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.llBackground).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llTextOutline).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.llReizeLayout).visibility =
                        View.GONE
                }
            } else if (activity.textList[i].tag == "Close") {
                // The highlight goes back to position 0 before the layout closes, so reopening the
                // text tools starts from the first entry.
                if (activity.textAdapter!!.getItemCount() > 0) {
                    activity.textAdapter!!.update(0)
                }
                activity.closeTextLayout(null)
                // Closing also clears the selection border and icons from the sticker view.
                activity.updateSticker()
            }
        }
    }

    /**
     * Hides the sticker's border and control icons. invalidate() asks for a redraw so the change
     * shows on screen. stickerView must already be set, or the !! throws.
     */
    private fun updateSticker() {
        stickerView!!.setShowBorder(false)
        stickerView!!.setShowIcons(false)
        stickerView!!.invalidate()
    }

    /**
     * Builds the alignment and case menu in a fixed order: Left, Center, Right, Caps, Small, CC.
     * That gives positions 0 to 5, and onAlignSelected receives those positions, so reordering
     * these adds changes what each index means. Every call appends to alignmentList, so calling
     * this twice shows each entry twice.
     */
    private fun setAdapterTextAlign() {
        // mainMenuModel is reused as a scratch holder for each new entry. When this method
        // returns, it refers to the CC entry.
        mainMenuModel =
            MainMenuModel(R.drawable.left_uicon, "Left", "Left", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.center_uicon,
            "Center",
            "Center",
            false
        )
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.right_uicon, "Right", "Right", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_caps, "Caps", "Caps", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_small, "Small", "Small", false)
        alignmentList.add(mainMenuModel!!)

        mainMenuModel =
            MainMenuModel(R.drawable.ic_text_s_caps, "CC", "CC", false)
        alignmentList.add(mainMenuModel!!)

        // The click lambda passes only the position, so onAlignSelected must read it against
        // alignmentList in the order built above.
        alignadapter = AligmentAdapter(
            mContext,
            alignmentList
        ) { i -> onAlignSelected(this, i) }
        // The animator is set to a DefaultItemAnimator first because the cast on the next line
        // needs a SimpleItemAnimator. With a different animator type, that cast would throw
        // ClassCastException. Change animations are kept on so that changing an item's selected
        // state animates it instead of redrawing it straight away.
        findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.rvAlignment).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            true
        // The adapter is attached last, after the animator is configured. The first bind then runs
        // with these animation settings already in place.
        findViewById<RecyclerView>(R.id.rvAlignment).adapter = alignadapter
    }

}
