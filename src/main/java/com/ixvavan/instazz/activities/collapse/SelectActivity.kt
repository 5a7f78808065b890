/*
 * Builds a list of distinct collage layouts, shows each as an outlined preview in a four-column
 * grid, and carries the tapped one through two screens. The tapped triple is held in chosen while
 * the photo picker runs. When the picker returns, that triple and the picked paths go to the
 * editor, and the chooser closes. Every choice is an IntArray read by index: 0 is the type, 1 the
 * piece count, 2 the theme.
 */
package com.ixvavan.instazz.activities.collapse

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.collage.ProcessActivity
import com.ixvavan.instazz.activities.collage.PuzzleUtils
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity
import com.ixvavan.instazz.utilities.Constant
import com.xiaopo.flying.puzzle.PuzzleLayout

/**
 * Collage chooser: a grid of layouts (type, piece count, theme). A tapped layout opens the photo
 * picker for that many photos; the picked paths ("collgaeimag") open ProcessActivity.
 */
class SelectActivity : BaseActivity() {

    /**
     * Listed in grid order; the adapter and the click handler both read from it by position.
     */
    private val choices = ArrayList<IntArray>()
    private var chosen: IntArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage_select)
        // The one-photo layout is put first, outside the loop, which starts at two pieces.
        choices.add(intArrayOf(0, 1, 0))
        // Some choices draw the same cells (two photos in a grid are two strips, a square grid
        // turned is itself), so a layout is listed the first time its cells come up.
        val listed = HashSet<Set<RectF>>()
        // 8 counts × 2 types × 2 themes give 32 candidate triples; only those whose cell set has
        // not been seen are listed.
        for (count in 2..9) {
            for (type in 0..1) {
                for (theme in 0..1) {
                    val cells = PuzzleUtils.getPuzzleLayout(type, count, theme)
                    // Cells are compared as a set, so their order does not matter; add returns
                    // false for a set already present, and that triple is skipped.
                    if (listed.add((0 until cells.areaCount).map { cells.getArea(it) }.toSet())) {
                        choices.add(intArrayOf(type, count, theme))
                    }
                }
            }
        }
        val rvLayouts = findViewById<RecyclerView>(R.id.rvLayouts)
        // Four columns, matching the quarter-width square cells made in onCreateViewHolder.
        rvLayouts.layoutManager = GridLayoutManager(this, 4)
        rvLayouts.adapter = LayoutAdapter()
        findViewById<ImageView>(R.id.ivBackButton).setOnSafeClickListener { finish() }
    }

    private fun choose(choice: IntArray) {
        // Kept so that onActivityResult knows which layout the picked photos belong to.
        chosen = choice
        val intent = Intent(this, MultiPhotoSelectActivity::class.java)
        intent.putExtra("iscolEdit", true)
        // The piece count is the number of photos the picker asks for.
        intent.putExtra("collagetotalimage", choice[1])
        startActivityForResult(intent, REQUEST_PHOTOS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives with no layout chosen is dropped.
        val choice = chosen ?: return
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK || data == null) return
        val paths = data.getStringArrayListExtra("collgaeimag") ?: return
        val intent = Intent(this, ProcessActivity::class.java)
        intent.putExtra(Constant.TYPE, choice[0])
        intent.putExtra(Constant.PIECE_SIZE, choice[1])
        intent.putExtra(Constant.THEME_ID, choice[2])
        intent.putStringArrayListExtra(Constant.PHOTO_PATH, paths)
        startActivity(intent)
        // Closing here means Back from the editor does not return to the chooser.
        finish()
    }

    private inner class LayoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutPreview(parent.context)
            // Example: on a screen 1080 px wide, each preview is 270 × 270.
            val side = parent.resources.displayMetrics.widthPixels / 4
            view.layoutParams = RecyclerView.LayoutParams(side, side)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val choice = choices[position]
            (holder.itemView as LayoutPreview).layout =
                PuzzleUtils.getPuzzleLayout(choice[0], choice[1], choice[2])
            holder.itemView.setOnClickListener { choose(choice) }
        }

        override fun getItemCount(): Int = choices.size
    }

    /** Draws a layout's areas as outlined cells. */
    private class LayoutPreview(context: Context) : View(context) {
        var layout: PuzzleLayout? = null
            set(value) {
                // Setting a layout on a recycled preview triggers a redraw, so it never shows the
                // cells of the choice it was bound to before.
                field = value
                invalidate()
            }
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 3f
            color = context.getColor(R.color.textColorPrimary)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val l = layout ?: return
            // Area edges are scaled by the inner size as fractions of it. Example: width 270 gives
            // pad 27 and w 216, so an area with left 0.5 starts at x = 27 + 108 = 135.
            val pad = width / 10f
            val w = width - 2 * pad
            val h = height - 2 * pad
            for (i in 0 until l.areaCount) {
                val a = l.getArea(i)
                canvas.drawRect(pad + a.left * w, pad + a.top * h, pad + a.right * w, pad + a.bottom * h, paint)
            }
        }
    }

    companion object {
        /**
         * Tells the picker's result apart in onActivityResult.
         */
        private const val REQUEST_PHOTOS = 11
    }
}
