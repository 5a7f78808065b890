/*
 * A base bottom sheet fragment whose dialog uses the BaseBottomSheetDialog style. onCreateDialog
 * passes getTheme's value, so a subclass that overrides getTheme changes the dialog's style.
 */
package com.ixvavan.instazz.sheet.roundedbottomsheet

import android.app.Dialog
import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvavan.instazz.R

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

}
