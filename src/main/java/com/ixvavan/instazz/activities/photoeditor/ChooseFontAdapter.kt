/*
 * Creates each row's TextView in code and binds it to the typeface at that position. The click
 * listener is looked up when a tap happens, so a listener set after binding still receives taps.
 */
package com.ixvavan.instazz.activities.photoeditor

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Font choices shown as a sample in each typeface; a tap reports the typeface and its position.
 */
class ChooseFontAdapter(private val context: Context, private val fonts: List<Typeface>) :
    RecyclerView.Adapter<ChooseFontAdapter.FontHolder>() {

    /**
     * Stays null until setOnCustomClickListener is called; until then, taps do nothing.
     */
    private var onCustomClickListener: ((Typeface, Int) -> Unit)? = null

    class FontHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setOnCustomClickListener(listener: (Typeface, Int) -> Unit) {
        onCustomClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontHolder {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setPadding(24, 16, 24, 16)
        return FontHolder(textView)
    }

    override fun onBindViewHolder(holder: FontHolder, position: Int) {
        holder.textView.text = "Aa"
        holder.textView.typeface = fonts[position]
        holder.textView.setOnClickListener { onCustomClickListener?.invoke(fonts[position], position) }
    }

    override fun getItemCount(): Int = fonts.size
}
