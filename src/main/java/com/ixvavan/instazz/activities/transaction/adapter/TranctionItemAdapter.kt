/*
 * Binds one transaction entry per row. It shows the time taken from createdAt, a coin badge
 * coloured by the value's sign, and then one of two layouts. A non-positive value shows a "Paid
 * for" description with a loaded image, while a positive value shows the item name with an icon
 * chosen by earnType. Both value branches set the visibility of every view they touch, because
 * RecyclerView reuses rows that an earlier bind may have hidden. Image URLs are built from the url
 * passed in plus fields of the item.
 */
package com.ixvavan.instazz.activities.transaction.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.transaction.model.Array
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImage
import com.ixvavan.instazz.utilities.Constant
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavan.instazz.util.AppUtils

/**
 * The list holds the transaction model class named Array, imported from the model package, not
 * kotlin.Array.
 */
class TranctionItemAdapter(
	private val mContext: Activity,
	var url: String,
	private val list: ArrayList<Array>
) : RecyclerView.Adapter<TranctionItemAdapter.MyViewHolder>() {

	/**
	 * @param parent
	 * @param viewType
	 * Here, we are creating an instance of our MyViewHolder whose inflating item_transaction_copy layout
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		val rowView = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_copy, parent, false)
		return MyViewHolder(rowView)
	}

	/**
	 * @param holder
	 * @param position
	 */
	override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
		val model = list[position]

		val createdDate = model.createdAt.isEmptyString()
		// The date helper runs only for non-empty createdAt text.
		if (createdDate.isNotEmpty()) {
			val date = AppUtils.formattedDateFromString("", "dd/MM/yyyy hh:mm:a", createdDate)
			// Indexing [1] needs a space in the formatted text. The requested pattern puts one
			// between date and time, so the token after it is the hh:mm:a part.
			val time = date.split(" ")[1]
			// When createdAt is empty, tvDate is cleared below.
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvDate).text = time.toString().isEmptyString()
		} else {
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvDate).text = ""
		}

		val coinValue = model.value.isEmptyString()
		if (coinValue.isNotEmpty()) {
			// These are re-shown because the empty-value branch below hides them on recycled rows.
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvTransactionName).visibility = View.VISIBLE
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin).visibility = View.VISIBLE
			when {
				// The colour comes from the text's leading minus. For example, "-5" shows as-is on
				// a pink badge, while "10" shows as "+10" on a green one.
				coinValue.startsWith("-") -> {
					holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin)
						.setBackgroundResource(R.drawable.circular_pink_dark)
					holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin).text = coinValue.isEmptyString()
				}

				else -> {
					holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin)
						.setBackgroundResource(R.drawable.circular_green)
					holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin).text = "+$coinValue".isEmptyString()
				}
			}
			if (coinValue.toDouble() <= 0) {
				holder.rowView.findViewById<AppCompatTextView>(R.id.tvTransactionName).text =
					"Paid for " + model.item.url.isEmptyString() + " : " + model.item.categoryName.isEmptyString()
				// The path is the adapter url, then item.url, a slash, displayName and
				// Constant.JPEG.
				mContext.loadImage(
					url + model.item.url.isEmptyString() + "/" + model.item.displayName.isEmptyString() + Constant.JPEG,
					holder.rowView.findViewById(R.id.ivTransImage)
				)
				holder.rowView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility = View.VISIBLE
				holder.rowView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility = View.GONE
				holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility = View.GONE
			} else {
				// Earning rows show the item name, hide the loaded image and show the hidden and
				// type icons.
				holder.rowView.findViewById<AppCompatTextView>(R.id.tvTransactionName).text =
					model.item.name.isEmptyString()
				holder.rowView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility = View.GONE
				holder.rowView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility = View.VISIBLE
				// Made visible before the when, so a row hidden earlier by its else branch
				// reappears when a known earnType is bound.
				holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility = View.VISIBLE
				// Only earnType "1" to "7" set an icon. Any other value hides the type icon.
				when {
					model.earnType == "1" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).setImageResource(R.drawable.ic_signup)
					}
					model.earnType == "2" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
							.setImageResource(R.drawable.ic_create_photo)

					}
					model.earnType == "3" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType)
							.setImageResource(R.drawable.ic_create_video)
					}
					model.earnType == "4" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).setImageResource(R.drawable.ic_advertise)
					}
					model.earnType == "5" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).setImageResource(R.drawable.ic_share_app)
					}
					model.earnType == "6" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).setImageResource(R.drawable.ic_rate_app)
					}
					model.earnType == "7" -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).setImageResource(R.drawable.ic_in_app)
					}
					else -> {
						holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility = View.GONE
					}
				}
			}
		} else {
			// An empty value hides the image, hidden icon, type icon, coin badge and name.
			holder.rowView.findViewById<RoundedImageView>(R.id.ivTransImage).visibility = View.GONE
			holder.rowView.findViewById<AppCompatImageView>(R.id.ivImageType).visibility = View.GONE
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvCoin).visibility = View.GONE
			holder.rowView.findViewById<AppCompatImageView>(R.id.ivHidden).visibility = View.GONE
			holder.rowView.findViewById<AppCompatTextView>(R.id.tvTransactionName).visibility = View.GONE
		}
	}

	/***
	 * View Holder class holding the row view of one transaction item.
	 */
	class MyViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)

	/**
	 * Returns the number of items in the list
	 */
	override fun getItemCount(): Int {
		/**
		 * The count is taken from the list passed in, so the caller must notify the adapter if
		 * that list changes.
		 */
		return list.size
	}

}
