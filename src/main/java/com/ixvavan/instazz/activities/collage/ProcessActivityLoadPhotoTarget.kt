/*
 * Picasso target that gathers loaded bitmaps into a shared list and, when count are in, fills the
 * puzzle view, cycling pieces if activity.bitmapPaint holds fewer entries than the layout has
 * areas.
 */
package com.ixvavan.instazz.activities.collage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.ixvavan.instazz.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.xiaopo.flying.puzzle.SquarePuzzleView

internal class ProcessActivityLoadPhotoTarget(
    private val pieces: MutableList<Bitmap>,
    private val count: Int,
    private val activity: ProcessActivity
) :
    Target {

    override fun onBitmapFailed(errorDrawable: Drawable?) {}
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        pieces.add(bitmap)
        // Only the load that brings the list to count places pieces; earlier loads just add their
        // bitmap.
        if (pieces.size == count) {
            // Fewer images than areas: repeat the loaded pieces to fill every area
            if (activity.bitmapPaint!!.size < activity.puzzleLayout!!.areaCount) {
                for (i in 0 until activity.puzzleLayout!!.areaCount) {
                    activity.findViewById<SquarePuzzleView>(R.id.puzzle_view)!!
                        .addPiece(pieces[i % count])
                }
            } else {
                activity.findViewById<SquarePuzzleView>(R.id.puzzle_view)!!.addPieces(pieces)
            }
        }
        // Runs after every loaded bitmap, releasing the activity's hold on this target.
        activity.targets.remove(this)
    }

}
