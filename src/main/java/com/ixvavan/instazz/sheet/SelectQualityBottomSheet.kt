/*
 * Lets the user pick an image quality of 75, 80 or 100 from a radio group in a rounded bottom
 * sheet and hands the choice to a listener set through setListner. When the view is created, the
 * recycler list is hidden and the radio group shown, the quality stored in SharePref checks the
 * matching button, and only then is a change listener attached. From then on, choosing rbStandard,
 * rbMedium or rbSmall calls click with 100, 80 or 75.
 */
package com.ixvavan.instazz.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.onItemClickRecycle
import com.ixvavan.instazz.sheet.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.ixvavan.instazz.utilities.SharePref

class SelectQualityBottomSheet : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_image_quality, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setScaleAdapter(view)
    }

    private fun setScaleAdapter(view:View) {
        val recyclerView=view.findViewById<RecyclerView>(R.id.rvQuality)
        recyclerView.visibility=View.GONE

        val radioButton=view.findViewById<RadioGroup>(R.id.rgQuality)
        radioButton.visibility=View.VISIBLE

        val imgQuality=SharePref.getInstance(activity).getImageQuality()
        // A stored value other than 75, 80 or 100 leaves every button unchecked.
        when (imgQuality) {
            75 -> {
                getView()!!.findViewById<RadioGroup>(R.id.rgQuality).findViewById<RadioButton>(
                    R.id.rbSmall).setChecked(true)

            }
            80 -> {
                getView()!!.findViewById<RadioGroup>(R.id.rgQuality).findViewById<RadioButton>(
                    R.id.rbMedium).setChecked(true)
            }
            100 -> {
                getView()!!.findViewById<RadioGroup>(R.id.rgQuality).findViewById<RadioButton>(
                    R.id.rbStandard).setChecked(true)
            }
        }
        // Attached after the preselection above, so restoring the saved quality does not call
        // click.
        getView()!!.findViewById<RadioGroup>(R.id.rgQuality).setOnCheckedChangeListener { group, i ->
            when(i){
                R.id.rbStandard -> {
                    imageQulaity.click(100)
                }
                R.id.rbMedium -> {
                    imageQulaity.click(80)
                }
                R.id.rbSmall -> {
                    imageQulaity.click(75)
                }
            }
        }
    }
    /**
     * Must be set through setListner before the user changes the selection; otherwise the first
     * change throws because this lateinit field is still unassigned.
     */
    private lateinit var imageQulaity:onItemClickRecycle
    fun setListner(onitem: onItemClickRecycle){
        imageQulaity=onitem
    }
}
