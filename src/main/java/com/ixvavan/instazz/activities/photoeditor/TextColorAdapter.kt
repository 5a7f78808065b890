package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Color
import com.ixvavan.instazz.adapters.ColorAdapterNew

/**
 * Colour swatches from hex strings without '#', as the split of "#RRGGBB#RRGGBB…" gives them:
 * entry 0 is the empty text before the first '#', so colour i comes from listColor[i + 1] and is
 * written into intArray.
 */
class TextColorAdapter(context: Context, listColor: Array<String>, intArray: IntArray) :
    ColorAdapterNew(context, intArray) {
    init {
        for (i in intArray.indices) {
            intArray[i] = Color.parseColor("#" + listColor[i + 1])
        }
    }
}
