/*
 * Gson type token that keeps the List<StickerObject> generic type for deserialization.
 */
package com.ixvavan.instazz.activities.photoeditor

import com.google.gson.reflect.TypeToken
import com.ixvavan.instazz.draft.StickerObject

class DraftStickerListToken : TypeToken<List<StickerObject>>()
