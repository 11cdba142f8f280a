/*
 * Wraps the delivery-method section's inflated view in plain Kotlin properties whose setters push
 * each value straight onto the views, so there is no pending-bindings pass. The options list is
 * laid out horizontally and the content starts expanded. The two button-state properties drive
 * showContent, which sets or clears the title's done icon. showError recolours the title as well
 * as showing the error text. For the visibility properties, null hides the view just as false
 * does.
 */
package app.databinding

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makane.sotcafe.R
import ui.base.AppContextWrapper

/**
 * Binding of standard_logged_in_user_delivery_method: the signed-in shopper's delivery methods,
 * the chosen method's own part (the date picker) and the section's states.
 */
class StandardLoggedInUserDeliveryMethodBinding private constructor(val root: View) {

    val layoutTitle: View = root.findViewById(R.id.layoutTitle)
    val titleTxt: TextView = root.findViewById(R.id.titleTxt)
    val recyclerOptions: RecyclerView = root.findViewById(R.id.recyclerOptions)
    val fragmentSelectedContainer: FrameLayout = root.findViewById(R.id.fragmentSelectedContainer)
    private val content: View = root.findViewById(R.id.deliveryContent)
    private val progress: View = root.findViewById(R.id.deliveryProgress)
    private val errorTxt: TextView = root.findViewById(R.id.deliveryError)
    private val emptyTxt: TextView = root.findViewById(R.id.deliveryEmpty)

    /**
     * The layout direction follows the provider's isRtl, and a null provider lays the section out
     * left to right.
     */
    var stringsProvider: AppContextWrapper? = null
        set(value) {
            field = value
            root.layoutDirection =
                if (value?.isRtl == true) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }

    var loading: Boolean? = null
        set(value) {
            field = value
            progress.visibility = if (value == true) View.VISIBLE else View.GONE
        }

    var isExpanded: Boolean? = null
        set(value) {
            field = value
            content.visibility = if (value == true) View.VISIBLE else View.GONE
        }

    // the chosen method needs nothing more (or has it)
    var showContent: Boolean? = null
        set(value) {
            field = value
            titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, if (value == true) R.drawable.ic_checkout_done else 0, 0
            )
        }

    var showError: Boolean? = null
        set(value) {
            field = value
            errorTxt.visibility = if (value == true) View.VISIBLE else View.GONE
            // When the error clears, including when it is set to null, the title returns to black,
            // not to a theme colour.
            titleTxt.setTextColor(if (value == true) Color.RED else Color.BLACK)
        }

    var showEmptyState: Boolean? = null
        set(value) {
            field = value
            emptyTxt.visibility = if (value == true) View.VISIBLE else View.GONE
        }

    // a date is still to be picked for the chosen method
    var isSelectedButtonState: Boolean? = null
        set(value) {
            field = value
            // Only true has an effect here: false or null leaves showContent as it was.
            if (value == true) showContent = false
        }

    var isUnselectedButtonState: Boolean? = null
        set(value) {
            field = value
            // showContent is set only when both button states are explicitly false, so the order
            // of calls matters. Setting isSelectedButtonState to false and then this to false
            // shows the done icon. Setting this to false first, while isSelectedButtonState is
            // still null, does nothing, and the later false does not recheck.
            if (value == false && isSelectedButtonState == false) showContent = true
        }

    init {
        recyclerOptions.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        // Assigning through the setter, not the backing field, makes the content view visible from
        // the start.
        isExpanded = true
    }

    fun executePendingBindings() {
        // This only redraws the root. Every property already applied its value when it was set, so
        // there is nothing pending to push.
        root.invalidate()
    }

    companion object {
        /**
         * The parent is still passed to inflate, so the root gets layout params that suit it. With
         * a null parent, a true attachToParent adds nothing and raises no error.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StandardLoggedInUserDeliveryMethodBinding =
            StandardLoggedInUserDeliveryMethodBinding(
                // the layout's own root, added to the parent when asked (inflate would answer the parent)
                inflater.inflate(R.layout.standard_logged_in_user_delivery_method, parent, false)
                    .also { if (attachToParent) parent?.addView(it) }
            )
    }
}
