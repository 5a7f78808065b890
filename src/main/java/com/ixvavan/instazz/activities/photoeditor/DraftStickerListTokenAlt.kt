/*
 * Second Gson token for the same List<StickerObject> type as DraftStickerListToken.
 */
package com.ixvavan.instazz.activities.photoeditor

import com.google.gson.reflect.TypeToken
import com.ixvavan.instazz.draft.StickerObject

class DraftStickerListTokenAlt : TypeToken<List<StickerObject>>()
