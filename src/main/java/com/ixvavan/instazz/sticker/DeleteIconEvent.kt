package com.ixvavan.instazz.sticker

import android.view.MotionEvent
import com.ixvavan.instazz.interfaces.StickerIconEvent

/**
 * Delete icon: lifting the finger on it removes the current sticker (the listener hears
 * onStickerDeleted).
 */
open class DeleteIconEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.removeCurrentSticker()
    }
}
