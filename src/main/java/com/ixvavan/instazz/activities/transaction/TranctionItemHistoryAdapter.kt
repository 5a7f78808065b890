/*
 * Shows a list of transaction history rows, each bound from one Result into an
 * item_transaction_copy row. Binding fills a time-only date, an amount badge coloured by its sign,
 * and then one of two layouts. A zero or negative amount shows a "Paid for" line with a remote
 * image built from the url prefix. A positive amount shows the item name and an icon chosen by
 * earn_type. Rows are recycled, so every branch sets the text, visibility or background that
 * another branch might have changed.
 */
package com.ixvavan.instazz.activities.transaction

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.transaction.model.Result
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The adapter keeps the same ArrayList reference the caller passes, so changes to that list show
 * only after the caller notifies the adapter. url is prepended as-is to every image path, and
 * mContext is the Activity used to load those images.
 */
class TranctionItemHistoryAdapter(
    private val mContext: Activity,
    var url: String,
    private val list: ArrayList<Result>
) :
    RecyclerView.Adapter<TranctionItemHistoryAdapter.MyViewHolder>() {

    /**
     * Row views are not cached; each bind looks them up with findViewById on holder.itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction_copy, parent, false)

        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Each bind sets tvDate, tvCoin and tvTransactionName for the row, as well as the visibility
     * of all three images, so no state from an earlier row stays visible.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val item = list[position]


        // The date is formatted only when isEmptyString yields a non-empty string for created_at.
        // Otherwise tvDate is cleared so a recycled row does not keep an older date.
        if (isEmptyString(item.created_at).isNotEmpty()) {
            // The output pattern "dd/MM/yyyy hh:mm:a" has a single space, between the date and the
            // time, so element 1 of the split is the "hh:mm:a" part.
            val dd = AppUtils.formattedDateFromString(
                "",
                "dd/MM/yyyy hh:mm:a",
                isEmptyString(item.created_at)
            )
            // keep only the time part of the formatted date
            val df = dd.split(" ")[1]
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvDate).text = isEmptyString(df)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvDate).text = ""
        }


        // The amount text drives the badge sign, the branch choice and whether the row shows
        // anything beyond the date.
        val amountText = isEmptyString(item.value)


        if (amountText.isNotEmpty()) {
            // This is set back to VISIBLE because the empty-amount branch hides it on a recycled
            // row.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTransactionName).visibility =
                View.VISIBLE
            // A leading "-" is kept as-is on a pink badge, so "-12" shows "-12". Any other text
            // gets a "+" prefix on a green badge, so "12" shows "+12".
            if (amountText.startsWith("-")) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin)
                    .setBackgroundResource(R.drawable.circular_pink_dark)
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin).text =
                    isEmptyString(amountText)
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin)
                    .setBackgroundResource(R.drawable.circular_green)
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin).text =
                    isEmptyString("+" + amountText)
            }

            // Zero and negative amounts both take the "Paid for" layout. For example, "0" shows a
            // green "+0" badge here but the purchase text and image below.
            if (amountText.toDouble() <= 0) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvTransactionName).text =
                    "Paid for " + isEmptyString(item.item.url) + " : " + isEmptyString(item.item.categoryName)
                // The image path is url + item.url + "/" + displayName + Constant.JPEG, with
                // nothing inserted between url and item.url.
                mContext.loadImage(
                    url + isEmptyString(item.item.url) + "/" + isEmptyString(item.item.displayName) + Constant.JPEG,
                    holder.itemView.findViewById<RoundedImageView>(R.id.ivTransImage)
                )
                holder.itemView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility =
                    View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvTransactionName).text =
                    isEmptyString(item.item.name)
                // The earn layout swaps which images are shown: ivHidden and ivImageType are shown
                // and the remote image is hidden.
                holder.itemView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility =
                    View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility =
                    View.VISIBLE
                // ivImageType is made visible before the earn_type check, because the unmatched
                // case below hides it again.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility =
                    View.VISIBLE

                // Only earn_type "1" to "7" set an icon; any other value hides the type icon.
                if (item.earn_type == "1") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_signup)
                } else if (item.earn_type == "2") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_create_photo)
                } else if (item.earn_type == "3") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_create_video)
                } else if (item.earn_type == "4") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_advertise)
                } else if (item.earn_type == "5") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_share_app)
                } else if (item.earn_type == "6") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_rate_app)
                } else if (item.earn_type == "7") {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType)
                        .setImageResource(R.drawable.ic_in_app)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility =
                        View.GONE
                }
            }
        } else {
            // Without an amount the images and name are hidden and tvCoin is cleared.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin).text = ""
            // A resource id of 0 removes the pink or green badge background a recycled row may
            // carry.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvCoin).setBackgroundResource(0)
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility =
                View.GONE
            holder.itemView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility =
                View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTransactionName).visibility =
                View.GONE
        }
    }

    /**
     * The holder only wraps the row view and keeps no view references.
     */
    class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)
}
