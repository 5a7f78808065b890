/*
 * Subclass of DeleteIconEvent that adds no members of its own.
 */
package com.ixvavan.instazz.activities.collage

import com.ixvavan.instazz.sticker.DeleteIconEvent

internal class ProcessActivityStickerDeleteEvent : DeleteIconEvent()
