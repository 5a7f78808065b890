package com.ixvavan.instazz.activities.photoeditor

import com.ixvavan.instazz.sticker.DeleteIconEvent

/**
 * Adds nothing to DeleteIconEvent; all behaviour is inherited.
 */
class PhotoStickerDeleteEvent: DeleteIconEvent()
