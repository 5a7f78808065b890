package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.AsyncTask
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.eventbus.UpdateSticker
import com.ixvavan.instazz.interfaces.MainMenuClickInterface
import com.ixvavan.instazz.mainmenu.MainMenuAdapter
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.Utils
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment
import com.ixvavan.instazz.watermark.Item
import de.greenrobot.event.EventBus

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    private var mContext: Context? = null
    private var mainMenu: RecyclerView? = null
    private var mainMenuAdapter: MainMenuAdapter? = null
    private var mainMenuModel: MainMenuModel? = null
    private var premium = false
    private var selectedItems: ArrayList<String>? = null
    private var SelectImageFor = -1
    private val mainMenuModelList: MutableList<MainMenuModel> = ArrayList()

    private fun setMainmenu() {
        // This is the same list object as mainMenuModelList, not a copy. Entries are appended, so
        // calling this twice would duplicate every menu item.
        val menuItems: MutableList<MainMenuModel> = mainMenuModelList
        mainMenuModel = MainMenuModel(
            R.drawable.manu_addimage,
            "ChangeImage",
            "Change",
            false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_canvas, "Canvas",
            "Canvas", false
        )
        menuItems.add(mainMenuModel!!)

        // selectedItems must be set before this runs, or the !! throws. "Frame" is offered only to
        // non-premium users whose selection count is not exactly one, which includes zero.
        if (!premium && selectedItems!!.size != 1) {
            mainMenuModel = MainMenuModel(
                R.drawable.menu_layout, "Frame",
                "Frame", false
            )
            menuItems.add(mainMenuModel!!)
        }

        mainMenuModel = MainMenuModel(
            R.drawable.menu_adjust, "Adjust",
            "Adjust", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_background, "BG",
            "BG", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_text, "Text",
            "Text", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.menu_stickers, "Sticker",
            "Sticker", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenuModel = MainMenuModel(
            R.drawable.ic_watermark, "Watermark",
            "Watermark", false
        )
        menuItems.add(mainMenuModel!!)

        mainMenu = findViewById(R.id.main_menu)
        mainMenuAdapter = MainMenuAdapter(
            this, menuItems, this.menuClickInterface
        )
        val layoutManagerGenderPremium =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        (mainMenu!!.setLayoutManager(layoutManagerGenderPremium))
        mainMenu!!.setItemAnimator(DefaultItemAnimator())
        // The cast cannot fail because DefaultItemAnimator, set just above, is a
        // SimpleItemAnimator.
        val simpleItemAnimator = mainMenu!!.itemAnimator as SimpleItemAnimator?
        simpleItemAnimator!!.setSupportsChangeAnimations(true)
        mainMenu!!.setAdapter(mainMenuAdapter)
    }

    /**
     * Dispatch goes by tag, not by index, because "Frame" is left out for some users and every
     * later entry then shifts down one position. mainMenuModelList is the adapter's own list, so a
     * position from the adapter indexes it directly.
     */
    var menuClickInterface: MainMenuClickInterface = MainMenuClickInterface { position ->
        when (mainMenuModelList[position].tag) {
            "ChangeImage" -> SelectImageFor(ACTIVE)
            "BG" -> openImageBackgroundMenu()
            "Crop" -> startCropping()
            "Text" -> openTextLayout()
            "Frame" -> openCollegeView()
            "Adjust" -> openViewAdjustments()
            "Canvas" -> openCanvasLayout()
            "Sticker" -> openStickers()
            "Watermark" -> watermarkDialog()
        }


        // The highlight update runs after the action, and only when the adapter exists and has
        // items.
        if (mainMenuAdapter != null)
            if (mainMenuAdapter!!.getItemCount() > 0) mainMenuAdapter!!.update(position)
    }

    private fun watermarkDialog() {

        val fullBottomSheetDialogFragment = FullBottomSheetDialogFragment()
        fullBottomSheetDialogFragment.show(supportFragmentManager, "watermark")
        // Position selects the watermark style. 0 hides everything. 1 shows ln1 without tvPicfy,
        // and 2 shows ln1 with it. 3 shows ln2. Any position of 4 or more shows an image taken
        // from Utils.listofWatermark at that same index, so that list must have an entry there.
        fullBottomSheetDialogFragment.setListner { text, position, select ->
            if (text == null || text.isEmpty() || findViewById<AppCompatImageView>(R.id.ivImage) == null) {
                return@setListner
            }

            if (position != 0) {
                if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {

                            findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE

                            findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.ivImage)!!.setImageResource(
                                (Utils.listofWatermark(
                                    applicationContext
                                )[position] as Item).drawableResource
                            )
                            // select chooses a white tint, otherwise black, matching the text
                            // colours in fillValue.
                            if (select) {
                                findViewById<AppCompatImageView>(R.id.ivImage)!!.setColorFilter(
                                    applicationContext.resources.getColor(
                                        android.R.color.white
                                    )
                                )
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivImage)!!.setColorFilter(
                                    applicationContext.resources.getColor(android.R.color.black)
                                )
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE

                            findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.VISIBLE
                            fillValue(select)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tvPicfy)!!.visibility = View.VISIBLE
                        fillValue(select)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE

                    findViewById<AppCompatTextView>(R.id.tvPicfy)!!.visibility = View.GONE
                    fillValue(select)
                }
            } else {
                findViewById<LinearLayout>(R.id.rvWatermark)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ln1)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ln2)!!.visibility = View.GONE
            }

        }
    }

    /**
     * Both name views always get the stored name. selectUnselect picks white text with v shown, or
     * black text with v2 shown, so exactly one of v and v2 is visible.
     */
    private fun fillValue(selectUnselect: Boolean) {
        val name = SharePref.getInstance(mContext).getName()
        findViewById<AppCompatTextView>(R.id.tvItemName)!!.text = name
        findViewById<AppCompatTextView>(R.id.tvItemName2)!!.text = name

        if (selectUnselect) {
            findViewById<AppCompatTextView>(R.id.tvItemName)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvItemName2)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy)!!.setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2)!!.setTextColor(Color.parseColor("#FFFFFF"))

            findViewById<View>(R.id.v)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.v2)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.tvItemName)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvItemName2)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy)!!.setTextColor(Color.parseColor("#000000"))
            findViewById<AppCompatTextView>(R.id.tvPicfy2)!!.setTextColor(Color.parseColor("#000000"))

            findViewById<View>(R.id.v2)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.v)!!.visibility = View.GONE
        }
    }

    fun closeTextLayoutFrom(view: View) {
        // The view argument is ignored.
        closeTextLayout(null)
    }

    fun onEventMainThread(event: UpdateSticker?) {
        // The sticky event is removed before the null check, so it is not delivered again when the
        // activity registers later.
        EventBus.getDefault().removeStickyEvent(event)
        if (event != null) {
            openStickers()
        }
    }

    /**
     * Inputs 8 to 28 map to shape1 to shape21, that is shape(selectedNo - 7); for example 8 gives
     * shape1 and 28 gives shape21. Any other value returns 0.
     */
    private fun getMaskImage(selectedNo: Int): Int {
        var maskimage = 0
        when (selectedNo) {
            8 -> {
                maskimage = R.drawable.shape1
            }

            9 -> {
                maskimage = R.drawable.shape2
            }

            10 -> {
                maskimage = R.drawable.shape3
            }

            11 -> {
                maskimage = R.drawable.shape4
            }

            12 -> {
                maskimage = R.drawable.shape5
            }

            13 -> {
                maskimage = R.drawable.shape6
            }

            14 -> {
                maskimage = R.drawable.shape7
            }

            15 -> {
                maskimage = R.drawable.shape8
            }

            16 -> {
                maskimage = R.drawable.shape9
            }

            17 -> {
                maskimage = R.drawable.shape10
            }

            18 -> {
                maskimage = R.drawable.shape11
            }

            19 -> {
                maskimage = R.drawable.shape12
            }

            20 -> {
                maskimage = R.drawable.shape13
            }

            21 -> {
                maskimage = R.drawable.shape14
            }

            22 -> {
                maskimage = R.drawable.shape15
            }

            23 -> {
                maskimage = R.drawable.shape16
            }

            24 -> {
                maskimage = R.drawable.shape17
            }

            25 -> {
                maskimage = R.drawable.shape18
            }

            26 -> {
                maskimage = R.drawable.shape19
            }

            27 -> {
                maskimage = R.drawable.shape20
            }

            28 -> {
                maskimage = R.drawable.shape21
            }
        }
        return maskimage
    }


    /**
     * Sets up the editor's menus and tool views before and after an empty background step.
     */
    private inner class initUItask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * The first half of setup runs here on the UI thread. doInBackground does no work, so
         * onPostExecute runs the rest right after.
         */
        protected override fun onPreExecute() {
            super.onPreExecute()

            // All steps share one try, so an error in any step skips every step after it. An
            // OutOfMemoryError or NullPointerException is swallowed, and the activity continues
            // partly set up.
            try {
                init()
                initViews()
                setMainmenu()
                setBasicMenu()
                initCollegeMenuView()

                initCollageView()
                initCanvas()
            } catch (e: OutOfMemoryError) {
                System.gc()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        protected override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

        protected override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            try {
                // The dialog is dismissed first, so it closes even if a later init step throws.
                Utils.dismissDialog()

                initViewAdjustment()
                initRatio()
                initInterfaces()

                initTextViews(0)
                initEffectsView()

                initStrickersView()
                initBackgroundsView()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmField
        var ACTIVE: Int = 0

        @JvmStatic
        fun touched(m: Boolean) {
        }

        /**
         * Rotation returns a new bitmap sized to the rotated bounds. For example, 400x300 rotated
         * by 90 becomes 300x400. The result may be the source itself when no rotation is needed.
         * Filtering smooths angles that are not multiples of 90. The source is not recycled here.
         */
        fun rotateImage(source: Bitmap, angle: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )
        }
    }
}
