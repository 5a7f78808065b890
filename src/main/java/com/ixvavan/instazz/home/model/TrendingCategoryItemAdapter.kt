/*
 * Shows trending templates as rounded preview images with their category name, sizing each image
 * to the template's own aspect ratio. Each preview URL is built from the base url, the template
 * name and Constant.JPEG. The template's size string is parsed into width and height and applied
 * to the row's ConstraintLayout as a dimension ratio. Taps come back as positions through click,
 * and getItem returns the Result at a position.
 */
package com.ixvavan.instazz.home.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.makeramen.roundedimageview.RoundedImageView

class TrendingCategoryItemAdapter(
    private val mContext: Context,
    private val url: String,
    private val zipUrl: String,
    private val list: ArrayList<Result>,
    private val itemWidth: Int,
    private val click: onItemClick
) : RecyclerView
.Adapter<TrendingCategoryItemAdapter.MyViewHolder
>() {
    // Scratch fields that each bind with a size overwrites; they only hold the last parsed
    // dimensions.
    private var height: Int =0
    private var width: Int =0
    private val constraintSet = ConstraintSet()


    class MyViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
    ): MyViewHolder
            {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemm_trending_constarint, parent, false)
                return MyViewHolder(itemView)
            }

    override fun getItemCount(): Int {
        return list.size
    }
    fun getItem(pos: Int):Result{
       return if (list.isNotEmpty()) list[pos] else null!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.layoutParams = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        val templateDetails: Result = list[position]
        // Plain concatenation, so url must already end with whatever separator the name needs.
        val fileName :String=url+templateDetails.name+Constant.JPEG
        val storyName :String= templateDetails.categoryName.isEmptyString()
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvStoryName).text = storyName
        val strimage: String = fileName
        val image: String = strimage.isEmptyString()
        loadImageRandomColor(mContext, image, holder.itemView.findViewById<RoundedImageView>(R.id.templateimage))

        // An empty size skips the ratio step, so the image keeps the constraints of the inflated
        // layout.
        if (templateDetails.size.isNotEmpty()){
            // size is given as "{width,height}"
            val regex ="\\{"
            val pattern = Regex(regex)
            // For "{1080,1920}" both braces become spaces, giving " 1080,1920 ", which the comma
            // split below turns into " 1080" and "1920 ".
            val resizedString1 = pattern.replace(templateDetails.size, " ")
            val regex1: String ="\\}"

            val pattern1 = Regex(regex1)
            val resizedString2 = pattern1.replace(resizedString1, " ")
            // dropLastWhile removes trailing empty parts, such as one left by a trailing comma.
            val strDimensions = resizedString2.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val userFramelist = listOf(*strDimensions)

            // Trimming gives 1080 and 1920; a part that is not a whole number makes toInt throw
            // NumberFormatException, and a size without a comma has no element at index 1.
            width = userFramelist[0].trim { it <= ' ' }.toInt()
            height = userFramelist[1].trim { it <= ' ' }.toInt()
            // The example becomes "1080:1920", the width:height form that setDimensionRatio
            // accepts.
            val ratio  = "%d:%d".format(width,height)
            constraintSet.clone(holder.itemView.findViewById<ConstraintLayout>(R.id.parentContsraintGrid))
            constraintSet.setDimensionRatio(holder.itemView.findViewById<RoundedImageView>(R.id.templateimage).id, ratio)
            constraintSet.applyTo(holder.itemView.findViewById<ConstraintLayout>(R.id.parentContsraintGrid))
        }
        holder.itemView.setOnSafeClickListener {
            click.click(position)
        }

    }
    /**
     * Sets a click listener wrapped in a SafeClickListener with its default interval.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Each position is its own view type, so a recycled holder only ever comes back to the same
    // position.
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
