/*
 * Keeps one picture in two bitmaps: originalBitmap is the base, and photoBitmap is what is shown,
 * either the base or a filtered copy of it. Filter and overlay choices are recorded in imageEditor
 * as they happen. Every sticker on the view has an entry in stickerObjects, which draft saving and
 * restoring read. Export copies photoBitmap and draws the stickers over it through the inverse of
 * the image view's matrix, then writes a JPEG. A draft writes the sticker-free picture, a
 * thumbnail with stickers, and database rows that restoreSticker and the draft subclass read back.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Layout
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.blanding.BlandingActivity
import com.ixvavan.instazz.activities.sticker.StickerImageActivity
import com.ixvavan.instazz.activities.store.StoreActivity
import com.ixvavan.instazz.draft.Draft
import com.ixvavan.instazz.draft.ImageEditor
import com.ixvavan.instazz.draft.StickerObject
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.eventbus.DraftEvent
import com.ixvavan.instazz.filter.FilterHelper
import com.ixvavan.instazz.interfaces.Callback
import com.ixvavan.instazz.model.Effect
import com.ixvavan.instazz.sticker.BitmapStickerIcon
import com.ixvavan.instazz.sticker.DrawableSticker
import com.ixvavan.instazz.sticker.Sticker
import com.ixvavan.instazz.sticker.StickerView
import com.ixvavan.instazz.sticker.TextSticker
import com.ixvavan.instazz.sticker.ZoomIconEvent
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper
import com.ixvavan.instazz.utilities.SharePref
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_photo_editing.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The one-photo editor: opens the photo given as ConstantUtil.CAP_GAL_PATH and edits it with a
 * filter (FilterHelper over Filter_Category1), an overlay (BlandingActivity), texts
 * (BubbleInputDialog + TextSticker) and stickers (StickerImageActivity). "Save" writes the photo
 * with its stickers and hands it to ShareImageActivity, or, when opened with Constant.TYPE = true
 * and Constant.POS, back to the caller as Constant.PATH and POS. "Draft" keeps the work in the
 * Draft and ImageEditor tables (stickers as StickerObject JSON).
 */
open class PhotoEditingKotlinActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {

    /**
     * True when a template editor or a picker opened the editor and wants the edited file back.
     */
    var from = false
    var mContext: Context? = null
    /**
     * The caller's position from Constant.POS, kept so it can be handed back with the result.
     */
    var itemPos = 0

    /**
     * The Draft row this editor saves into; 0 until a draft is saved or opened.
     */
    protected var draftId = 0
    /**
     * Used as the draft's source path when a new draft is first saved.
     */
    protected var imagePath: String? = null

    /**
     * The picture as opened (or as the overlay screen gave it back); filters start from it.
     */
    protected var originalBitmap: Bitmap? = null
    /**
     * Saving, drafts and the overlay screen all start from this bitmap, so a chosen filter is part
     * of each of them.
     */
    protected var photoBitmap: Bitmap? = null
    /**
     * Filter and overlay positions are written here as they are chosen, so that saveDraft can
     * store them without asking the views.
     */
    protected val imageEditor = ImageEditor()

    /**
     * The stickers on the view, in the order they were added, each with what a draft keeps of it.
     */
    protected val stickerObjects = LinkedHashMap<Sticker, StickerObject>()
    /**
     * Built on the first open of the filter panel. It is dropped when the store is opened, so the
     * next open builds it again.
     */
    private var filterHelper: FilterHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_editing)
        mContext = this
        from = intent.getBooleanExtra(Constant.TYPE, false)
        itemPos = intent.getIntExtra(Constant.POS, 0)
        imagePath = intent.getStringExtra(ConstantUtil.CAP_GAL_PATH)
        // decodeFile gives null for an unreadable path. The view then stays empty and a message is
        // shown, but the screen stays open.
        originalBitmap = BitmapFactory.decodeFile(imagePath)
        showPhoto(originalBitmap)
        if (originalBitmap == null) {
            setMessage(getString(R.string.toast_cannot_retrieve_selected_image))
        }
        initStickerView()

        ivEditBack.setOnClickListener { onBackPressed() }
        tvEditSave.setOnSafeClickListener { save() }
        tvEditDraft.setOnSafeClickListener { saveDraft() }
        tvToolFilter.setOnClickListener { openFilter() }
        tvToolOverlay.setOnSafeClickListener { openOverlay() }
        tvToolText.setOnClickListener { addText() }
        tvToolSticker.setOnSafeClickListener {
            startActivityForResult(Intent(this, StickerImageActivity::class.java), REQUEST_STICKER)
        }
    }

    private fun showPhoto(bitmap: Bitmap?) {
        photoBitmap = bitmap
        ivEditPhoto.setImageBitmap(bitmap)
    }

    private fun initStickerView() {
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_delete_sg), BitmapStickerIcon.LEFT_TOP
        )
        deleteIcon.setIconEvent(PhotoStickerDeleteEvent())
        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_sticker_resize), BitmapStickerIcon.RIGHT_BOTTOM
        )
        zoomIcon.setIconEvent(ZoomIconEvent())
        stickerView.setIcons(listOf(deleteIcon, zoomIcon))
        stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {}
            override fun onStickerDeleted(sticker: Sticker) {
                // Dropping the entry keeps a deleted sticker out of later renders and drafts.
                stickerObjects.remove(sticker)
            }

            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerTouchedDown(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerDoubleTapped(sticker: Sticker) {}
            override fun onStickerDragging(sticker: Sticker, dX: Float, dY: Float) {}

            // A tap on the current text opens it for editing again.
            override fun onStickereditTapped(sticker: Sticker) {
                if (sticker is TextSticker) {
                    openTextInput(sticker)
                }
            }
        })
    }

    //Filters: the helper fills the strips from the downloaded filter categories
    private fun openFilter() {
        // The filter button toggles the panel; the helper is created only on the way to showing
        // it.
        if (rlFilter.visibility == View.VISIBLE) {
            rlFilter.visibility = View.GONE
            return
        }
        rlFilter.visibility = View.VISIBLE
        if (filterHelper == null) {
            // The opacity starts at full on the first open only; later opens keep the last value.
            filterOpecitySeek.setProgress(100f)
            filterHelper = FilterHelper(this, rlFilter)
            filterHelper!!.setFilterInterface { position, lutPath -> applyFilter(position, lutPath) }
            filterHelper!!.setFilterBottomInterface(object : FilterHelper.FilterBottomInterface {
                // The STORE entry: the strips are built again from the table on the next open.
                override fun onBottomItemClickListener(position: Int) {
                    rlFilter.visibility = View.GONE
                    filterHelper = null
                    val intent = Intent(this@PhotoEditingKotlinActivity, StoreActivity::class.java)
                    intent.putExtra("STORE", 1)
                    startActivity(intent)
                }

                override fun onBottomItemClickListenerStyle(position: Int) {}
            })
            filterOpecitySeek.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {}
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    // Releasing the opacity bar applies the last chosen filter again at the new
                    // opacity.
                    applyFilter(imageEditor.filterPosSub, imageEditor.filterImage)
                }
            })
        }
    }

    /**
     * Position 0 (the "NA" entry, empty path) puts the picture back as it was opened.
     */
    protected fun applyFilter(position: Int, lutPath: String) {
        imageEditor.filterPosSub = position
        imageEditor.filterImage = lutPath
        // All three values are recorded before anything is drawn, so a draft keeps the choice even
        // when the filter yields no bitmap.
        imageEditor.filterDensity = filterOpecitySeek.progress
        if (position == 0 || lutPath.isEmpty()) {
            showPhoto(originalBitmap)
            return
        }
        // The filter always starts from originalBitmap, so choosing a second filter replaces the
        // first rather than stacking on it. A null result leaves the current picture shown.
        val filtered = Effect.getEffectedOpicityBitmap(this, originalBitmap, lutPath, filterOpecitySeek.progress)
        if (filtered != null) {
            showPhoto(filtered)
        }
    }

    //Overlays: the blend screen works on a copy of the current picture and gives back its own file
    private fun openOverlay() {
        // One fixed name in the app's private files, so each visit to the overlay screen
        // overwrites the last copy.
        val name = "photoedit_overlay" + Constant.JPEG
        try {
            openFileOutput(name, Context.MODE_PRIVATE).use {
                photoBitmap!!.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, it)
            }
        } catch (e: Exception) {
            setMessage(getString(R.string.prompt_save_failed))
            return
        }
        val intent = Intent(this, BlandingActivity::class.java)
        intent.putExtra(Constant.PICNAME, name)
        // The current overlay positions are sent along, and updated ones come back in
        // onActivityResult.
        intent.putExtra("overlayMain", imageEditor.overlayPosMain)
        intent.putExtra("overlaySub", imageEditor.overlayPosSub)
        startActivityForResult(intent, REQUEST_OVERLAY)
    }

    //Texts
    private fun addText() {
        val sticker = TextSticker(this)
        sticker.text = Constant.WRITEHERE
        // Text stickers are marked with tag -1 and pos -1; restoreSticker relies on pos == -1 to
        // rebuild a text instead of loading an image.
        sticker.tag = -1
        sticker.setTextColor(Color.BLACK)
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        sticker.resizeText()
        val textInformation = StickerObject()
        textInformation.stickerPath = Constant.WRITEHERE
        textInformation.pos = -1
        textInformation.stickerCordinate = 100
        stickerObjects[sticker] = textInformation
        stickerView.addSticker(sticker)
        // The dialog opens at once, so a new text starts in editing.
        openTextInput(sticker)
    }

    private fun openTextInput(sticker: TextSticker) {
        val inputDialog = BubbleInputDialog(this)
        inputDialog.setCompleteCallBack(this)
        inputDialog.setText(sticker.text, -1)
        inputDialog.show()
    }

    override fun onComplete(pos: Int, text: String) {
        // The text goes to the sticker that is current on the view, that is, the one just added or
        // the one tapped.
        val sticker = stickerView.currentSticker
        if (sticker is TextSticker) {
            sticker.text = text
            sticker.resizeText()
            // Keeps the draft entry's text the same as what is drawn.
            stickerObjects[sticker]?.stickerPath = text
            stickerView.invalidate()
        }
    }

    //Stickers
    protected fun addImageSticker(path: String, position: Int): Sticker? {
        // An unreadable file yields null, so no sticker and no entry are made.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val sticker = DrawableSticker(BitmapDrawable(resources, bitmap))
        val stickerObject = StickerObject()
        stickerObject.stickerPath = path
        stickerObject.pos = position
        // Registered here but not put on the view; each caller adds it in its own way.
        stickerObjects[sticker] = stickerObject
        return sticker
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_STICKER -> {
                val paths = data.getStringArrayListExtra(Constant.PICSTICKERPATH) ?: return
                for (i in paths.indices) {
                    // Each path's index in the returned list is kept as that sticker's pos.
                    addImageSticker(paths[i], i)?.let { stickerView.addSticker(it, i) }
                }
            }
            REQUEST_OVERLAY -> {
                val name = data.getStringExtra(Constant.PICNAME) ?: return
                // The overlay screen's output is read back by name from the app's private files;
                // if it cannot be decoded, nothing changes.
                val overlaid = BitmapFactory.decodeFile(getFileStreamPath(name).absolutePath) ?: return
                imageEditor.overlayPosMain = data.getIntExtra("overlayMain", 0)
                imageEditor.overlayPosSub = data.getIntExtra("overlaySub", 0)
                // The overlaid picture becomes the new base, so filters chosen later are applied
                // on top of the overlay.
                originalBitmap = overlaid
                showPhoto(overlaid)
            }
        }
    }

    /**
     * The picture at its own size with the stickers drawn over it, mapped from the view back onto
     * the picture.
     */
    private fun renderBitmap(): Bitmap {
        stickerView.setShowBorder(false)
        stickerView.setShowIcons(false)
        // Canvas needs a mutable bitmap, so the shown picture is copied instead of drawn on.
        val result = photoBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val toPicture = Matrix()
        // imageMatrix maps picture pixels to view pixels; its inverse maps sticker coordinates
        // back onto the picture. Example: a 2000 px wide picture shown at scale 0.5 gives an
        // inverse scale of 2, so a sticker at view x 100 lands at picture x 200. If the matrix
        // cannot be inverted, the stickers are drawn with view coordinates.
        if (ivEditPhoto.imageMatrix.invert(toPicture)) {
            canvas.concat(toPicture)
        }
        // LinkedHashMap iterates in insertion order, so stickers added later are drawn on top.
        for (sticker in stickerObjects.keys) {
            sticker.draw(canvas)
        }
        stickerView.setShowBorder(true)
        stickerView.setShowIcons(true)
        return result
    }

    /**
     * Writes the rendered picture to file as JPEG, at the export quality that the Profile sets,
     * and tells callback how it went.
     */
    protected fun exportImage(file: File, callback: Callback) {
        // Any exception, a missing picture included, goes to onFailed instead of propagating.
        try {
            val bitmap = renderBitmap()
            file.parentFile?.mkdirs()
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, SharePref.getInstance(this).imageQuality, it)
            }
            callback.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailed()
        }
    }

    private fun save() {
        // The millisecond timestamp gives each save its own file name.
        val file = File(Constant.MAIN_DIRECTORY, "Image-" + System.currentTimeMillis() + Constant.JPEG)
        exportImage(file, PhotoShareCallback(file, this))
    }

    /**
     * The draft keeps the picture without stickers (draftPath), a thumbnail with them
     * (draftThumbPath), and the stickers as StickerObject JSON in its ImageEditor row.
     */
    protected fun saveDraft() {
        val dir = File(filesDir, "drafts")
        dir.mkdirs()
        val stamp = System.currentTimeMillis()
        // Both files share one stamp, which pairs the picture with its thumbnail.
        val pictureFile = File(dir, "draft_$stamp" + Constant.JPEG)
        val thumbFile = File(dir, "thumb_$stamp" + Constant.JPEG)
        try {
            // The stickers are left out here; they are kept as data in stickerList and drawn again
            // when the draft is opened.
            FileOutputStream(pictureFile).use {
                photoBitmap!!.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, it)
            }
        } catch (e: Exception) {
            setMessage(getString(R.string.prompt_save_failed))
            return
        }
        val thumbPath = Ref.ObjectRef<String>()
        thumbPath.element = ""
        // exportImage calls the callback before it returns, so thumbPath is read right after. If
        // it is still empty, no rows are written.
        exportImage(thumbFile, PhotoExportImageCallback(thumbPath, thumbFile, this))
        if (thumbPath.element.isEmpty()) {
            return
        }
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // A reopened draft keeps the path of the photo it started from.
        if (imageEditor.strImagePath.isEmpty()) {
            // Falls back to the draft picture's own path when no source path came in the intent.
            imageEditor.strImagePath = imagePath ?: pictureFile.path
        }
        val draft = Draft()
        draft.draftName = File(imageEditor.strImagePath).name
        draft.draftDate = date
        draft.draftPath = pictureFile.absolutePath
        draft.draftThumbPath = thumbPath.element
        draft.draftType = 1
        // Positions are read from the live stickers just before serialising, so the JSON holds
        // where they stand now.
        for ((sticker, stickerObject) in stickerObjects) {
            keepPlace(sticker, stickerObject)
        }
        // Serialised in insertion order, so restoring them in list order keeps the same stacking.
        imageEditor.stickerList = draftGson().toJson(ArrayList(stickerObjects.values), DraftStickerListToken().type)
        imageEditor.createdDate = date

        val db = SQLiteHelper(this).writableDatabase
        val draftValues = ContentValues()
        draftValues.put("draftName", draft.draftName)
        draftValues.put("draftDate", draft.draftDate)
        draftValues.put("draftPath", draft.draftPath)
        draftValues.put("draftThumbPath", draft.draftThumbPath)
        draftValues.put("draftType", draft.draftType)
        // A positive draftId means the draft already has a row, so it is updated; otherwise the
        // new row id becomes draftId.
        if (draftId > 0) {
            db.update("Draft", draftValues, "id=?", arrayOf(draftId.toString()))
        } else {
            draftId = db.insert("Draft", null, draftValues).toInt()
        }
        imageEditor.draftId = draftId
        val editorValues = ContentValues()
        editorValues.put("draftId", imageEditor.draftId)
        editorValues.put("imagePath", imageEditor.strImagePath)
        editorValues.put("filterPosSub", imageEditor.filterPosSub)
        editorValues.put("filterDensity", imageEditor.filterDensity)
        editorValues.put("filterImage", imageEditor.filterImage)
        editorValues.put("overlayPosMain", imageEditor.overlayPosMain)
        editorValues.put("overlayPosSub", imageEditor.overlayPosSub)
        editorValues.put("stickerList", imageEditor.stickerList)
        editorValues.put("createdDate", imageEditor.createdDate)
        // update returns the number of rows it changed; 0 means this draft has no ImageEditor row
        // yet, so one is inserted.
        if (db.update("ImageEditor", editorValues, "draftId=?", arrayOf(draftId.toString())) == 0) {
            db.insert("ImageEditor", null, editorValues)
        }
        db.close()
        // The drafts tab reloads its list when it sees this.
        EventBus.getDefault().postSticky(DraftEvent(draft.draftPath))
        setMessage(getString(R.string.draft_saved))
    }

    /**
     * Notes where the sticker stands: its top-left corner on the view, its angle and scale, and
     * for a text its box, colour and alignment.
     */
    private fun keepPlace(sticker: Sticker, stickerObject: StickerObject) {
        // The first two values of the mapped bound points are the x and y of the corner kept as
        // the sticker's place, rounded to whole pixels.
        val points = sticker.mappedBoundPoints
        stickerObject.setxPos(Math.round(points[0]))
        stickerObject.setyPos(Math.round(points[1]))
        stickerObject.rotate = sticker.currentAngle
        stickerObject.scale = sticker.currentScale
        stickerObject.width = sticker.width
        stickerObject.height = sticker.height
        if (sticker is TextSticker) {
            stickerObject.textColor = sticker.textColor
            stickerObject.alignment = sticker.textAlign
        }
    }

    /**
     * Puts a sticker kept in a draft back where it stood.
     */
    protected fun restoreSticker(stickerObject: StickerObject) {
        // A text is rebuilt with its kept box size before its text and style are set, so
        // resizeText fits the text into that box.
        val sticker: Sticker = if (stickerObject.pos == -1) {
            TextSticker(this, null, stickerObject.width, stickerObject.height).apply {
                text = stickerObject.stickerPath
                tag = -1
                setTextColor(stickerObject.textColor)
                setTextAlign(stickerObject.alignment)
                resizeText()
            }.also { stickerObjects[it] = stickerObject }
        } else {
            // An image sticker whose file cannot be decoded is skipped, and the rest still load.
            addImageSticker(stickerObject.stickerPath, stickerObject.pos) ?: return
        }
        val matrix = Matrix()
        // Scale is applied before rotation, both about the origin. Example: scale 1.5 with rotate
        // 30 enlarges the sticker, then turns it 30°; the kept x and y then place it on the view.
        matrix.postScale(stickerObject.scale, stickerObject.scale)
        matrix.postRotate(stickerObject.rotate)
        sticker.setMatrix(matrix)
        stickerView.addStickerImmediatelyPoistion(sticker, stickerObject.getxPos().toFloat(), stickerObject.getyPos().toFloat())
    }

    companion object {
        /**
         * These values tell the sticker picker's result apart from the overlay screen's in
         * onActivityResult.
         */
        const val REQUEST_STICKER = 2
        const val REQUEST_OVERLAY = 3

        /**
         * StickerObject's typeface and drawable are live objects; a draft keeps the rest.
         */
        @JvmStatic
        fun draftGson(): Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            // Fields are skipped by their declared type, so any StickerObject field declared as
            // Typeface or Drawable is left out of the JSON and comes back null.
            override fun shouldSkipField(f: FieldAttributes): Boolean =
                f.declaredClass == android.graphics.Typeface::class.java ||
                        f.declaredClass == android.graphics.drawable.Drawable::class.java

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        }).create()
    }
}
