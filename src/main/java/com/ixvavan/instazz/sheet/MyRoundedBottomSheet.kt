/*
 * Presents a rounded bottom sheet with discard and project buttons, using the same layout and
 * argument keys as the delete sheet but leaving the header text as the layout defines it.
 * Arguments read in onCreate are applied to the buttons and to tvClose in onViewCreated, and a tap
 * dismisses the sheet before posting a Discard event on the default EventBus.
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

class MyRoundedBottomSheet : RoundedBottomSheetDialogFragment() {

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

        // Dismissing first means the sheet is already closing when subscribers handle Discard(1)
        // from this button or Discard(0) from the project button.
        mBtnDiscard.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(Discard(1))
        }
        mBtnProject.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(Discard(0))
        }
        // Labels are replaced only by non-empty argument strings, so missing arguments leave the
        // layout's text.
        if (buttonProject.isNotEmpty()){
            mBtnProject.setText(buttonProject)
        }
        if (buttonDiscard.isNotEmpty()){
            mBtnDiscard.setText(buttonDiscard)
        }
        // An isVisible of 0 shows tvClose; any other value makes it invisible while it still takes
        // space.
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
        // Without arguments the defaults stay: layout labels and a visible tvClose; with
        // arguments, an absent "b1" or "b2" key makes the !! throw.
        if (bundle!=null){
            isVisible=bundle.getInt("k1")
            buttonProject=bundle.getString("b1")!!
            buttonDiscard=bundle.getString("b2")!!
        }
    }
}
