/*
 * Shows a rounded bottom sheet asking the user to confirm a delete, with two buttons whose labels,
 * and whether tvClose shows, come from the fragment arguments. onCreate copies the arguments into
 * fields, and onViewCreated, which runs later, applies them to the inflated views. Each button
 * dismisses the sheet and then posts a Discard event on the default EventBus, so the choice
 * reaches whichever subscriber is registered.
 */
package com.ixvavan.instazz.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.ixvavan.instazz.R
import com.ixvavan.instazz.eventbus.Discard
import com.ixvavan.instazz.sheet.roundedbottomsheet.RoundedBottomSheetDialogFragment
import de.greenrobot.event.EventBus

class DeleteItemBottomSheet : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_my_rounded_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mBtnDiscard = view.findViewById<Button>(R.id.btnDiscard)
        val mBtnProject = view.findViewById<Button>(R.id.btnProject)
        // The discard button posts Discard(1) and the project button Discard(0); subscribers tell
        // the two choices apart only by that number.
        mBtnDiscard.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(Discard(1))
        }
        mBtnProject.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(Discard(0))
        }

        val header = view.findViewById<AppCompatTextView>(R.id.tvHeader)
        header.setText("Are you sure want to delete?")
        // An empty string, the field default when no arguments are given, keeps the label from the
        // layout.
        if (buttonProject.isNotEmpty()){
            mBtnProject.setText(buttonProject)
        }
        if (buttonDiscard.isNotEmpty()){
            mBtnDiscard.setText(buttonDiscard)
        }
        // Zero, also the default, shows tvClose; any other value hides it but keeps its space,
        // since INVISIBLE rather than GONE is used.
        if(isVisible==0){
            view.findViewById<AppCompatTextView>(R.id.tvClose).visibility=View.VISIBLE
        }else{
            view.findViewById<AppCompatTextView>(R.id.tvClose).visibility=View.INVISIBLE
        }
    }

    private var isVisible:Int=0
    private var buttonProject:String=""
    private var buttonDiscard:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle=arguments
        if (bundle!=null){
            isVisible=bundle.getInt("k1")
            // When arguments exist they must hold both "b1" and "b2"; a missing key makes the !!
            // throw here.
            buttonProject=bundle.getString("b1")!!
            buttonDiscard=bundle.getString("b2")!!
        }
    }
}
