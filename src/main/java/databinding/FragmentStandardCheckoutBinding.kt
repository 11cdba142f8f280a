/*
 * Finds the checkout layout's views once, in the constructor, and groups them into holders for
 * each section and for the order summary. The holders' setters turn checkout state into colors,
 * icons, visibility and alpha, mostly from nullable Booleans where null and false are told apart.
 * The private constructor leaves inflate as the only way to build it. Because the properties are
 * non-null, a layout missing one of the looked-up ids makes construction throw.
 */
package databinding

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.makane.sotcafe.R

/**
 * Binding of fragment_standard_checkout: the standard checkout page's sections (contact, address,
 * delivery, custom fields, coupon), its child screens' containers and the order summary.
 */
class FragmentStandardCheckoutBinding private constructor(val root: View) {

    val btnBack: View = root.findViewById(R.id.btnBack)
    val btnCheckout: Button = root.findViewById(R.id.btnCheckout)
    val scrollView: ScrollView = root.findViewById(R.id.scrollView)
    val txtStaticPages: TextView = root.findViewById(R.id.txtStaticPages)
    val progress: View = root.findViewById(R.id.checkoutProgress)
    val fragmentPlaceOrderNoteContainer: FragmentContainerView =
        root.findViewById(R.id.fragment_place_order_note_container)
    val fragmentPaymentMethodsContainer: FragmentContainerView =
        root.findViewById(R.id.fragment_payment_methods_container)
    val fragmentShippingRatesContainer: FragmentContainerView =
        root.findViewById(R.id.fragment_shipping_rates_container)
    /**
     * Contact and address have no content view, so isLoggedInUser only shows or hides their title
     * line.
     */
    val layoutContact = Section(root.findViewById(R.id.layoutContact), null)
    val layoutAddress = Section(root.findViewById(R.id.layoutAddress), null)
    /**
     * The delivery section's content is the delivery-method container, shown instead of the title
     * when isLoggedInUser is true.
     */
    val layoutDelivery = Section(
        root.findViewById(R.id.layoutDelivery),
        root.findViewById(R.id.fragment_delivery_method_container)
    )
    val layoutCustomFields = CustomFields(root.findViewById(R.id.layoutCustomFields))
    val promotionsLayout = Promotions(root.findViewById(R.id.promotionsLayout))
    val paymentSummaryLayout = PaymentSummary(root.findViewById(R.id.paymentSummaryLayout))

    var language: String? = null
        set(value) {
            field = value
            // Only the exact code "ar" gives right-to-left; "en", null or a regional code such as
            // "ar-EG" give left-to-right.
            root.layoutDirection =
                if (value == "ar") View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }

    fun setLoading(loading: Boolean?) {
        // Null counts as not loading, so the progress view is hidden.
        progress.visibility = if (loading == true) View.VISIBLE else View.GONE
    }

    /**
     * A section's summary line: a hint (isExpanded null), the chosen value (true) or a missing
     * value (false, shown as an error). The delivery section holds the signed-in user's
     * delivery-method screen instead of a line.
     */
    class Section(val root: View, private val content: View?) {
        private val titleTxt: TextView = root.findViewById(R.id.sectionTitle)

        var title: String?
            get() = titleTxt.text?.toString()
            set(value) {
                titleTxt.text = value
            }

        var isExpanded: Boolean? = null
            set(value) {
                field = value
                // False gives a red title, and true or null give black; the done icon appears only
                // for true, and 0 leaves the other drawable slots empty.
                titleTxt.setTextColor(if (value == false) Color.RED else Color.BLACK)
                titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, if (value == true) R.drawable.ic_checkout_done else 0, 0
                )
            }

        var isLoggedInUser: Boolean? = null
            set(value) {
                field = value
                // True hides the summary line and shows the content view if there is one; false or
                // null do the reverse.
                titleTxt.visibility = if (value == true) View.GONE else View.VISIBLE
                content?.visibility = if (value == true) View.VISIBLE else View.GONE
            }

        // true: no delivery method can be chosen
        var isDeliveryUnavailable: Boolean? = null
            set(value) {
                field = value
                // True dims the whole section to half opacity; false or null restore full opacity.
                root.alpha = if (value == true) 0.5f else 1f
            }
    }

    class CustomFields(val root: View) {
        private val titleTxt: TextView = root.findViewById(R.id.sectionTitle)
        private val subtitleTxt: TextView = root.findViewById(R.id.sectionSubtitle)

        var subtitle: String?
            get() = subtitleTxt.text?.toString()
            set(value) {
                subtitleTxt.text = value
            }

        // null: nothing chosen, true: chosen values, false: required values missing
        var hasValue: Boolean? = null
            set(value) {
                field = value
                // Only false turns the subtitle red; true and null keep it dark gray.
                subtitleTxt.setTextColor(if (value == false) Color.RED else Color.DKGRAY)
            }

        fun setStoreMode(mode: EnumStoreMode?) {
            // Only the standard mode gets the title string; any other mode, or null, gets the
            // description string.
            titleTxt.setText(if (mode == EnumStoreMode.STANDARD) R.string.custom_fields_title else R.string.custom_fields_des)
        }
    }

    class Promotions(val root: View) {
        val layoutTitle: View = root.findViewById(R.id.promotionsTitle)
        val couponCodeEditText: EditText = root.findViewById(R.id.couponCodeEditText)
        val btnApplyCoupon: Button = root.findViewById(R.id.btnApplyCoupon)
        private val content: View = root.findViewById(R.id.promotionsContent)
        private val errorTxt: TextView = root.findViewById(R.id.couponError)

        var isExpanded: Boolean? = null
            set(value) {
                field = value
                // Only true shows the coupon input area; the title row stays visible in every
                // state.
                content.visibility = if (value == true) View.VISIBLE else View.GONE
            }

        // the coupon's error message
        var couponError: String?
            get() = errorTxt.text?.toString()
            set(value) {
                errorTxt.text = value
                // The error line is hidden for null and for an empty message, so the coupon error
                // can be cleared with either.
                errorTxt.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
    }

    class PaymentSummary(val root: View) {
        val deliveryFeesTxt: TextView = root.findViewById(R.id.deliveryFeesTxt)
        /**
         * The basket total is a title and value row; the other summary views are exposed directly.
         */
        val layoutBasketTotal = Row(root.findViewById(R.id.layoutBasketTotal))
        val totalValueTxt: TextView = root.findViewById(R.id.totalValueTxt)
        val totalUnderMinimumLayout: View = root.findViewById(R.id.totalUnderMinimumLayout)
        val totalUnderMinimumText: TextView = root.findViewById(R.id.totalUnderMinimumText)
        val layoutAdjustments: LinearLayout = root.findViewById(R.id.layoutAdjustments)
    }

    /** A title and value line of the order summary. */
    class Row(val root: View) {
        private val titleTxt: TextView = root.findViewById(R.id.rowTitle)
        private val valueTxt: TextView = root.findViewById(R.id.rowValue)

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
    }

    companion object {
        /**
         * JvmStatic lets Java callers call FragmentStandardCheckoutBinding.inflate without going
         * through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStandardCheckoutBinding =
            FragmentStandardCheckoutBinding(inflater.inflate(R.layout.fragment_standard_checkout, parent, attachToParent))
    }
}
