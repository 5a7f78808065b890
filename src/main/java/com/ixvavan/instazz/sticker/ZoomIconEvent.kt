package com.ixvavan.instazz.sticker

import android.view.MotionEvent
import com.ixvavan.instazz.interfaces.StickerIconEvent

/**
 * Zoom icon: dragging it scales and turns the current sticker about its centre; lifting the
 * finger tells the listener onStickerZoomFinished.
 */
class ZoomIconEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
        stickerView.zoomAndRotateCurrentSticker(event)
    }

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.onZoomFinished()
    }
}
