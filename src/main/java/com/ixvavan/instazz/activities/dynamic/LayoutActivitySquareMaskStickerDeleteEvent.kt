/*
 * Another DeleteIconEvent subclass that declares nothing further.
 */
package com.ixvavan.instazz.activities.dynamic

import com.ixvavan.instazz.sticker.DeleteIconEvent

internal class LayoutActivitySquareMaskStickerDeleteEvent : DeleteIconEvent()
