/*
 * Shows a list of Result reward entries as item_reward rows. Each row's icon and status label are
 * chosen by the entry's numeric type, and its frequency line comes from frequency_type and
 * frequency_count. The adapter keeps the list it was given and changes entry fields in place
 * through update and updateAdvertisement. Those methods then ask RecyclerView to redraw. Taps pass
 * the bound position to onItemClick.click: type 2 rows react to a tap anywhere on the row, and
 * other rows react only to taps on their status text.
 */
package com.ixvavan.instazz.activities.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.home.model.onItemClick
import com.ixvavan.instazz.util.SafeClickListener
import com.ixvavan.instazz.util.isEmptyString

/**
 * The list is held by reference, so field changes made by update and updateAdvertisement are seen
 * by whoever passed it in.
 */
class RewardAdapter(
    private val mContext: Activity,
    private var arrayList: ArrayList<Result>,
    private var onItemClick: onItemClick
) :
    RecyclerView.Adapter<RewardAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params are resolved.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_reward, parent, false)
        return MyViewHolder(v)
    }


    /**
     * Keeps only the root view, so every bind looks up child views again with findViewById.
     */
    class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Only the entry whose index equals pos is marked unavailable; the loop visits every index.
     * With 3 entries and pos 1, entry 1 becomes unavailable, and a type 1 row there then reads
     * "Collected". A pos outside the list changes no entry, but the refresh below still runs.
     */
    fun update(pos: Int) {
        if (this.arrayList.size > 0) {
            var forEach = 0
            val arrayListSize = this.arrayList.size
            if (arrayListSize > 0) {
                while (true) {
                    if (forEach == pos) {
                        this.arrayList.get(forEach).isAvailable = false
                    }
                    forEach++
                    if (forEach >= arrayListSize) {
                        break
                    }
                }
            }
            // A full refresh rebinds every row, not only row pos.
            notifyDataSetChanged()
        }

    }

    /**
     * Every item of type 4 gets the loaded flag and displayText, whatever pos is; pos only picks
     * the row that is redrawn.
     */
    fun updateAdvertisement(pos: Int, displayText: String) {
        if (this.arrayList.size > 0) {
            var forEach = 0
            val arrayListSize = this.arrayList.size
            if (arrayListSize > 0) {
                while (true) {
                    // notifyItemChanged is called once per type 4 entry found, so with two such
                    // entries row pos is notified twice. Other type 4 rows show the new text only
                    // when they are rebound.
                    val results = this.arrayList.get(forEach)
                    if (results.type == 4) {
                        results.isLoaded = true
                        results.loadStatusName = displayText
                        notifyItemChanged(pos)
                    }
                    forEach++
                    if (forEach >= arrayListSize) {
                        break
                    }
                }
            }
        }

    }

    /**
     * The default implementation calls the two-argument onBindViewHolder, so any payloads are
     * ignored and the whole row is rebound.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = arrayList[position]
        // Logs the coin value under tag "data" on every bind.
        Log.d("data",item.coin_value_android.toString())

        holder.rowView.findViewById<AppCompatTextView>(R.id.tvTransactionName).text =
            item.name.isEmptyString()
        // description must not be null here. An empty description hides tvDesc, and a non-empty
        // one shows it again, which matters for rows that are recycled.
        if (item.description!!.isEmpty()){
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvDesc).setVisibility(View.GONE)
        } else {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvDesc).setVisibility(View.VISIBLE)
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvDesc).text =
                item.description.isEmptyString()
        }
        holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin).text =
            item.coin_value_android.toString()
        // Types 1, 4, 6 and 7 show tvStatus, while types 2, 3 and 5 hide it. A type 1 entry reads
        // "Collect" until update sets isAvailable to false.
        if (item.type == 1) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.VISIBLE)
            if (!item.isAvailable) {
                holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).text = "Collected"
            } else {
                holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).text = "Collect"
            }
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_signup)
        } else if (item.type == 2) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.GONE)
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_create_photo)
        } else if (item.type == 3) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.GONE)
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_create_video)
        } else if (item.type == 4) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.VISIBLE)
            // Shows loadStatusName as last set by updateAdvertisement.
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).text =
                item.loadStatusName
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_advertise)
        } else if (item.type == 5) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.GONE)
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_share_app)
        } else if (item.type == 6) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.VISIBLE)
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).text = "Rate"
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_rate_app)
        }else if (item.type == 7) {
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.VISIBLE)
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).text = "$2.99".isEmptyString()
            holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
                .setImageResource(R.drawable.ic_in_app)
        } else {
            // No image is set in this branch, so ivImageType keeps whatever drawable it already
            // holds.
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setVisibility(View.GONE)
        }
        // frequency_type must not be null. When it is empty, tvFrequency is left as it was. The
        // count is compared as a string: for example, type "2" with count "1" gives "Once a day",
        // count "3" gives "Upto 3 times a day", and "01" takes the plural branch.
        if (item.frequency_type!!.isNotEmpty()) {
            when (item.frequency_type) {
                "0" -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.GONE)
                }
                "1" -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.VISIBLE)
                    if (item.frequency_count == "1") {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text = "Once per user"
                    } else {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text =
                            item.frequency_count + " times per user"
                    }
                }
                "2" -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.VISIBLE)
                    if (item.frequency_count == "1") {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text = "Once a day"
                    } else {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text =
                            "Upto " + item.frequency_count + " times a day"
                    }
                }
                "3" -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.VISIBLE)
                    if (item.frequency_count == "1") {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text = "Once a month"
                    } else {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text =
                            "Upto " + item.frequency_count + " times a month"
                    }
                }
                "4" -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.VISIBLE)
                    if (item.frequency_count == "1") {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text =
                            "Once per application version"
                    } else {
                        holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).text =
                            "Upto " + item.frequency_count + " times per application"
                    }
                }
                else -> {
                    holder.rowView.findViewById<AppCompatTextView>(R.id.tvFrequency).setVisibility(View.GONE)
                }
            }
        }

        // Type 2 rows are clickable as a whole. For type 2, tvStatus is hidden, so a listener left
        // on it from an earlier bind cannot be tapped.
        if (item.type == 2) {
            holder.itemView.setOnSafeClickListener {
                onItemClick.click(
                    position
                )
            }
        } else {
            // Clears any row listener from an earlier type 2 bind of this recycled holder, so that
            // only tvStatus responds.
            holder.itemView.setOnClickListener(null)
            holder.rowView.findViewById<AppCompatTextView>(R.id.tvStatus).setOnSafeClickListener {
                onItemClick.click(
                    position
                )
            }
        }
    }

    /**
     * There is no bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Result {
        return arrayList[position]
    }

    /**
     * Wraps the lambda in a SafeClickListener and installs it, replacing any click listener the
     * view already had.
     */
    private fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
