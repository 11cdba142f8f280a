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

class DialogShowListener private constructor(val kind: Int, val target: Any) : DialogInterface.OnShowListener {
    constructor(b1: CynoVoBottomSheet) : this(3, b1)

    constructor(b1: BaseBottomSheet) : this(0, b1)
    constructor(b1: ExpandedBottomSheet) : this(1, b1)
    constructor(b1: ContactDetailsBottomSheet) : this(2, b1)

    override fun onShow(di: DialogInterface?) {

        when (kind) {
            0 -> {
            val b1 = target as BaseBottomSheet
            val a = di as BottomSheetDialog
            val bottomSheet1: FrameLayout? =
                a.findViewById(R.id.design_bottom_sheet)
            var layoutParams1: ViewGroup.LayoutParams? = null
            if (bottomSheet1 != null) {
                layoutParams1 = bottomSheet1.layoutParams
            }
            val height1: Int = b1.requireActivity().getResources().getDisplayMetrics().heightPixels

            if (bottomSheet1 != null) {
                // resize the sheet to the screen height once it has been laid out
                bottomSheet1.post {
                    layoutParams1?.height = height1
                    bottomSheet1.setLayoutParams(layoutParams1)
                    a.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    a.behavior.isDraggable = false
                }
            }


        } 1-> {
            val bottomSheetInternal = di as BottomSheetDialog
            bottomSheetInternal.let {
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.isDraggable = false
            }} 2-> {
            val bottomSheetInternal = di as BottomSheetDialog
            bottomSheetInternal.let {
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.isDraggable = false
            }} else -> {
                 val b1 = target as CynoVoBottomSheet
                val bottomSheetInternal = di as BottomSheetDialog
                bottomSheetInternal.let {
                    val bottomSheet =
                        it.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    val layoutParams = bottomSheet?.layoutParams
                    val height = (b1.requireActivity().resources.displayMetrics.heightPixels * 0.8).toInt()
                    layoutParams?.height = height
                    bottomSheet?.layoutParams = layoutParams
                    it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    it.behavior.isDraggable = false
                }}
        }
    }
}
