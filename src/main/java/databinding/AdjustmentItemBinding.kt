/*
 * Holds one adjustment row's root and its title and value texts, and exposes them as properties
 * that write straight to the views; language sets the row's layout direction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.makane.sotcafe.R

/** Binding of adjustment_item: one adjustment (tax, fee, discount) of the order summary. */
class AdjustmentItemBinding private constructor(val root: View) {

    private val titleTxt: TextView = root.findViewById(R.id.rowTitle)
    private val valueTxt: TextView = root.findViewById(R.id.rowValue)

    var language: String? = null
        set(value) {
            field = value
            // Only "ar" gives right-to-left; any other code, or null, lays the row out
            // left-to-right.
            root.layoutDirection =
                if (value == "ar") View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }

    var title: String?
        get() = titleTxt.text?.toString()
        set(value) {
            titleTxt.text = value
        }

    var value: String?
        get() = valueTxt.text?.toString()
        set(value) {
            valueTxt.text = value
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdjustmentItemBinding =
            AdjustmentItemBinding(inflater.inflate(R.layout.adjustment_item, parent, attachToParent))
    }
}
