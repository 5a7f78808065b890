package com.ixvavan.instazz.activities.dynamic

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.adapters.rotate.TextAdapter
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.interfaces.OnItemClick
import com.ixvavan.instazz.mainmenu.MainMenuModel

/**
 * Text-styling screen: each text menu tap shows exactly one of ten option panels (font, color,
 * format, outline, shadow, background, nudge, resize, rotate) and hides the rest.
 */
class LayoutActivitySquare : BaseActivity(), BubbleInputDialog.CompleteCallBack, OnItemClick {

    /**
     * Nullable but dereferenced with !! in onTextMenuItemSelected, so it must be assigned before
     * any menu tap arrives.
     */
    private var textAdapter: TextAdapter? = null
    /**
     * Indexed by the same position the adapter reports, so its order must match the adapter's
     * items or the wrong tag is read.
     */
    private val textList = ArrayList<MainMenuModel>()

    // Shows the option layout of the chosen text menu item and hides the others;
    // "Reset" and "Close" reset the current sticker or close the text layout.
    private fun onTextMenuItemSelected(pos: Int) {

        // With an empty adapter a tap does nothing at all, not even gridHide(); pos itself is not
        // bounds-checked against textList.
        if (textAdapter!!.itemCount > 0) {
            // The tapped item is highlighted before the tag is read, so Reset and Close first
            // highlight pos and then move the highlight back to 0.
            textAdapter!!.update(pos)

            // Runs for every tag, including Reset, Close and any tag that matches no branch.
            gridHide()

            // Tags are compared as exact, case-sensitive strings; a tag matching no branch only
            // changes the highlight and leaves the panels as they were.
            if (textList[pos].tag == "Font") {
                // Only the target panel is checked. Tapping the option already open is a no-op,
                // and the other panels are assumed to be hidden already because every branch hides
                // all nine of them.
                if (findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Color") {
                if (findViewById<LinearLayout>(R.id.llColorLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Format") {
                if (findViewById<LinearLayout>(R.id.llTextAlignment).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Outline") {
                if (findViewById<LinearLayout>(R.id.llTextOutline).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Shadow") {
                if (findViewById<LinearLayout>(R.id.llShadow).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Background") {
                if (findViewById<LinearLayout>(R.id.llBackground).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Nudge") {
                // Here the target is made visible in the middle of the list; all changes land
                // before the next layout pass, so the order inside the block does not matter.
                if (findViewById<LinearLayout>(R.id.llNudge).visibility != View.VISIBLE) {

                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Resize") {
                // Same pattern as Nudge: one panel visible, the other nine hidden.
                if (findViewById<LinearLayout>(R.id.llReizeLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Rotate") {
                // Rotate also hides the resize panel, keeping the one-visible-panel rule over all
                // ten.
                if (findViewById<LinearLayout>(R.id.llRotate).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE
                }
            } else if (textList[pos].tag == "Reset") {

                // The sticker is reset before the menu and panels change, so the state the user
                // sees afterwards is the reset one.
                resetCurrentSticker()
                // Always true here because of the outer check; the highlight returns to position 0
                // and not to the Reset item.
                if (textAdapter!!.itemCount > 0) {
                    textAdapter!!.update(0)
                    // Scrolls the menu so the newly highlighted first item is on screen, since
                    // Reset may sit further along the list.
                    findViewById<RecyclerView>(R.id.rvTextMenu).smoothScrollToPosition(0)
                }

                // After a reset the Font panel is always the one shown, whatever panel was open
                // before.
                if (findViewById<LinearLayout>(R.id.llFontLayout).visibility != View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llColorLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llFontLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llNudge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRotate).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextAlignment).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llShadow).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBackground).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTextOutline).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llReizeLayout).visibility = View.GONE

                }
            } else if (textList[pos].tag == "Close") {
                // The highlight is moved back to position 0 before closing, so the menu starts
                // from the first item the next time the text layout opens.
                if (textAdapter!!.itemCount > 0) {
                    textAdapter!!.update(0)
                }
                // The layout is closed first and the sticker is refreshed only afterwards; none of
                // the option panels are changed on this path.
                closeTextLayout(null)
                updateSticker()
            }
        }
    }
}
