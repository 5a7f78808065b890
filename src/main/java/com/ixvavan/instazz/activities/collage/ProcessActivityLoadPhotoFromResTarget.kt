/*
 * Picasso target that collects loaded bitmaps into a shared list and, once count of them have
 * arrived, fills the activity's puzzle view, repeating pieces when resIds holds fewer images than
 * the layout has areas.
 */
package com.ixvavan.instazz.activities.collage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.ixvavan.instazz.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.xiaopo.flying.puzzle.SquarePuzzleView

internal class ProcessActivityLoadPhotoFromResTarget(
    private val pieces: MutableList<Bitmap>,
    private val count: Int,
    private val resIds: IntArray,
    private val activity: ProcessActivity
) :
    Target {

    /**
     * Failed and preparing loads are ignored, so nothing is added to the list.
     */
    override fun onBitmapFailed(errorDrawable: Drawable?) {}
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        pieces.add(bitmap)
        if (pieces.size == count) {
            // Fewer images than areas: repeat the loaded pieces to fill every area
            if (resIds.size < activity.puzzleLayout!!.areaCount) {
                // With count 2 and 5 areas, i runs from 0 to 4 and adds pieces 0, 1, 0, 1, 0.
                for (i in 0 until activity.puzzleLayout!!.areaCount) {
                    activity.findViewById<SquarePuzzleView>(R.id.puzzle_view)!!
                        .addPiece(pieces[i % count])
                }
            } else {
                activity.findViewById<SquarePuzzleView>(R.id.puzzle_view)!!.addPieces(pieces)
            }
        }
        // Drops the activity's reference to this target after each delivered bitmap.
        activity.targets.remove(this)
    }
}
