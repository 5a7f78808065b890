package com.ixvavan.instazz.sticker

import android.view.MotionEvent
import com.ixvavan.instazz.interfaces.StickerIconEvent

/**
 * Menu icon: lifting the finger on it reads openMenu, whose getter the screen writes to open
 * the menu it wants for the current sticker.
 */
abstract class HelloIconEvent : StickerIconEvent {
    abstract val openMenu: Int

    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        openMenu
    }
}
