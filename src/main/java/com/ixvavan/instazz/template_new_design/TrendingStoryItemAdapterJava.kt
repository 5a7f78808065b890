/*
 * Binds a list of templates to fixed-width grid cards in a RecyclerView, each showing an image
 * built from the base url plus the template name, a FREE, PRO or UNLOCK label, and its width and
 * height. onBindViewHolder reads the template's value and the global purchase flag to choose the
 * label, then parses the template's size to set the image's aspect ratio through one reused
 * ConstraintSet. Clicks report the bound position to the optional onItemClick callback.
 */
package com.ixvavan.instazz.template_new_design

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.template.templatemodel.Template
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import kotlinx.android.synthetic.main.layout_grid_item_constraint.view.*

class TrendingStoryItemAdapterJava(private val mContext: Context,
                               private val url:String,
                               private val fonturl: String,
                               private val categoryList: List<Template>,
                               private var recyclerView: RecyclerView,
                                    private var itemwidth: Int,
                               private val onItemClick: onItemClick?) : RecyclerView.Adapter<TrendingStoryItemAdapterJava.MyViewHolder>() {

    // Overwritten on each bind whose template has a size; only used within that bind.
    private var width: Int = 0
    private var height: Int = 0

    // Reused for every holder: clone replaces its contents with the holder's own constraints
    // before each edit.
    private val constraintSet = ConstraintSet()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val viewGroup: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_grid_item_constraint, parent, false)
        return MyViewHolder(viewGroup)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = categoryList[position]
        val imageUrl = "$url${item.name}${Constant.JPEG}"


        // Each card takes the caller's itemwidth and wraps its content height.
        holder.itemView.layoutParams = LinearLayout.LayoutParams(itemwidth,LinearLayout.LayoutParams.WRAP_CONTENT)

        // Value "0" is always FREE; for "5" and any other value, the label depends on
        // ConstantUtil.isInAppPurchesed: FREE with the icon hidden when false, otherwise PRO for
        // "5" and UNLOCK for the rest.
        if (item.value =="0"){
            holder.itemView.ivPro.visibility = View.INVISIBLE
            holder.itemView.btnGetPro.text = "FREE"

        }else if (item.value == "5"){
            if (!ConstantUtil.isInAppPurchesed){
                holder.itemView.ivPro.visibility = View.INVISIBLE
                holder.itemView.btnGetPro.text = "FREE"
            }else{
                holder.itemView.ivPro.visibility = View.VISIBLE
                holder.itemView.btnGetPro.text = "PRO"
            }

        } else {
            if (!ConstantUtil.isInAppPurchesed){
                holder.itemView.ivPro.visibility = View.INVISIBLE
                holder.itemView.btnGetPro.text = "FREE"
            }else{
                holder.itemView.ivPro.visibility = View.VISIBLE
                holder.itemView.btnGetPro.text = "UNLOCK"
            }
        }

        loadImageRandomColor(mContext, imageUrl.isEmptyString(), holder.itemView.templateimage)

        // size holds the template dimensions as "{width,height}"
        if (item.size!= null && item.size.isNotEmpty()){
            // Example: "{1080,1920}" becomes " 1080,1920 ", splits into "  1080" and "1920 ", and
            // trims to width 1080 and height 1920, giving ratio "1080:1920". Text that isn't a
            // number throws on toInt, and text without a comma throws on get(1).
            val s = item.size.replace("\\{".toRegex(), " ")
            val s1 = s.replace("\\}".toRegex(), " ")
            val split = s1.split(",".toRegex()).toTypedArray()
            width = split.get(0).trim { it<=' ' }.toInt()
            height = split.get(1).trim { it<=' ' }.toInt()

            val ratio = String.format("%d:%d", width, height)

            // The order clone, set, apply is required: applyTo writes back all cloned constraints
            // with only the image ratio changed.
            constraintSet.clone(holder.itemView.parentContsraintGrid)
            constraintSet.setDimensionRatio(holder.itemView.templateimage.id,ratio.toString())
            constraintSet.applyTo(holder.itemView.parentContsraintGrid)

            holder.itemView.tvRatioWidth.text = width.toString()
            holder.itemView.tvRatioHeight.text = height.toString()
        }

        holder.itemView.setSafeOnClickListener {
            // Reports the position captured at bind time.
            onItemClick?.click(position)
        }

    }

    // Wraps the lambda in SafeClickListener before it is set as the view's click listener.
    fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }


    override fun getItemCount(): Int {
        return categoryList.size
    }

    // Item ids equal the positions.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Giving each position its own view type means RecyclerView only reuses a holder for the
        // same position.
        return position
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
