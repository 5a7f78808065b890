package com.ixvavan.instazz.activities.photoeditor

import android.os.Bundle
import com.ixvavan.instazz.draft.StickerObject
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SQLiteHelper

/**
 * The one-photo editor reopened on a draft: ConstantUtil.CAP_GAL_PATH is the draft's picture and
 * ConstantUtil.DRAFTID its row. The draft's ImageEditor row gives back its stickers and settings,
 * and saving the draft again updates the same rows.
 */
class DraftPhotoEditingKotlinActivity : PhotoEditingKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        draftId = intent.getIntExtra(ConstantUtil.DRAFTID, 0)
        loadDraft()
    }

    private fun loadDraft() {
        val db = SQLiteHelper(this).writableDatabase
        val cur = db.rawQuery("select * from ImageEditor where draftId=?", arrayOf(draftId.toString()))
        if (cur.moveToFirst()) {
            imageEditor.draftId = draftId
            imageEditor.strImagePath = cur.getString(cur.getColumnIndex("imagePath")) ?: ""
            imageEditor.filterPosSub = cur.getInt(cur.getColumnIndex("filterPosSub"))
            imageEditor.filterDensity = cur.getInt(cur.getColumnIndex("filterDensity"))
            imageEditor.filterImage = cur.getString(cur.getColumnIndex("filterImage")) ?: ""
            imageEditor.overlayPosMain = cur.getInt(cur.getColumnIndex("overlayPosMain"))
            imageEditor.overlayPosSub = cur.getInt(cur.getColumnIndex("overlayPosSub"))
            imageEditor.stickerList = cur.getString(cur.getColumnIndex("stickerList")) ?: ""
        }
        cur.close()
        db.close()
        // The draft's picture already carries its filter and overlay.
        if (imageEditor.stickerList.isNotEmpty()) {
            val stickers: List<StickerObject> =
                draftGson().fromJson(imageEditor.stickerList, DraftStickerListToken().type)
            for (stickerObject in stickers) {
                restoreSticker(stickerObject)
            }
        }
    }
}
