/*
 * Adds the stored mImagePath to an Intent as the Constant.PATH string extra.
 */
package com.ixvavan.instazz.activities.dynamic

import android.content.Intent
import com.ixvavan.instazz.utilities.Constant

internal class LayoutActivitySquareSharePathExtra(
    private val mImagePath: String
) :
    (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra(Constant.PATH, mImagePath)
    }
}
