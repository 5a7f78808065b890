/*
 * Binds a list of Nudge entries to a horizontal list of image buttons: each row is inflated from
 * item_nudge and shows its entry's image in ivNudge. A tap sends the row's position to the
 * callback given at construction. The secondary constructor turns a MainMenuClickInterface into
 * that callback.
 */
package com.ixvavan.instazz.adapters.nudge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.MainMenuClickInterface

/**
 * The nudge pad of the text tools: one arrow or anchor button per Nudge; a tap reports its
 * position.
 */
class NudgeAdapter(
    private val context: Context?,
    private val list: List<Nudge>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<NudgeAdapter.MyViewHolder>() {

    /**
     * This lets callers that use MainMenuClickInterface share this adapter. Each tap is forwarded
     * as onMainMenuItemClick with the position.
     */
    constructor(context: Context?, list: List<Nudge>, listener: MainMenuClickInterface) :
            this(context, list, { position: Int -> listener.onMainMenuItemClick(position) })

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: AppCompatImageView = view.findViewById(R.id.ivNudge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nudge, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.image.setImageResource(list[position].image)
        // The position is read from the holder when the tap happens, not captured at bind time, so
        // it follows the row if rows move without a rebind. It can be RecyclerView.NO_POSITION
        // (-1) while the holder has no bound data.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getItem(position: Int): Nudge {
        return list[position]
    }
}
