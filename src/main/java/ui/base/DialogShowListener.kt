/*
 * Sets up how bottom sheet dialogs open. Each public constructor tags its sheet with a kind code,
 * and onShow switches on that code when the dialog appears. Every branch casts the shown dialog to
 * BottomSheetDialog, forces it expanded and turns off dragging. Kinds 0 and 3 also resize the
 * sheet container to a share of the screen height read from the sheet's activity.
 */
package ui.base

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import app.checkout.contactdetails.ContactDetailsBottomSheet
import app.cynovo.CynoVoBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.makane.sotcafe.R
import dialogs.ExpandedBottomSheet

/**
 * The private constructor keeps kind and target paired, so the cast in each onShow branch matches
 * the type given to the public constructor: 0 is BaseBottomSheet, 1 is ExpandedBottomSheet, 2 is
 * ContactDetailsBottomSheet and 3 is CynoVoBottomSheet.
 */
class DialogShowListener private constructor(val kind: Int, val target: Any) : DialogInterface.OnShowListener {
    constructor(sheet: CynoVoBottomSheet) : this(3, sheet)

    constructor(sheet: BaseBottomSheet) : this(0, sheet)
    constructor(sheet: ExpandedBottomSheet) : this(1, sheet)
    constructor(sheet: ContactDetailsBottomSheet) : this(2, sheet)

    override fun onShow(dialogInterface: DialogInterface?) {

        when (kind) {
            0 -> {
            val sheet = target as BaseBottomSheet
            val dialog = dialogInterface as BottomSheetDialog
            val bottomSheet: FrameLayout? =
                dialog.findViewById(R.id.design_bottom_sheet)
            var layoutParams: ViewGroup.LayoutParams? = null
            if (bottomSheet != null) {
                layoutParams = bottomSheet.layoutParams
            }
            // This is the full display height in pixels, taken from the sheet's activity, so the
            // sheet fills the whole screen.
            val height: Int = sheet.requireActivity().getResources().getDisplayMetrics().heightPixels

            if (bottomSheet != null) {
                // resize the sheet to the screen height once it has been laid out
                bottomSheet.post {
                    layoutParams?.height = height
                    bottomSheet.setLayoutParams(layoutParams)
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    dialog.behavior.isDraggable = false
                }
            }


        } 1-> {
            val bottomSheetInternal = dialogInterface as BottomSheetDialog
            bottomSheetInternal.let {
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.isDraggable = false
            }} 2-> {
            val bottomSheetInternal = dialogInterface as BottomSheetDialog
            bottomSheetInternal.let {
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.isDraggable = false
            }} else -> {
                 val sheet = target as CynoVoBottomSheet
                val bottomSheetInternal = dialogInterface as BottomSheetDialog
                bottomSheetInternal.let {
                    val bottomSheet =
                        it.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    val layoutParams = bottomSheet?.layoutParams
                    val height = (sheet.requireActivity().resources.displayMetrics.heightPixels * 0.8).toInt()
                    layoutParams?.height = height
                    bottomSheet?.layoutParams = layoutParams
                    it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    it.behavior.isDraggable = false
                }}
        }
    }
}
