/*
 * Assembles the flat checkout from child fragments in fixed containers (delivery method, shipping
 * rates, payment methods, order note) plus a contact form, with CheckoutViewModel holding the
 * order state. Choices made on other screens come back through this destination's saved-state
 * handle and are forwarded to the view model. The view model answers with LiveData that updates
 * the total, the minimum-order hint, the place-order button, static-page links and the child
 * fragments. CheckoutContactViewModel loads the profile into the name and phone fields and hands
 * its contact data to CheckoutViewModel. Validation errors are fanned out to every child that can
 * show them.
 */
package com.elnevik.storefrontapp.ui.checkout.flat

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import app.di.CheckoutViewModel
import checkout.CheckoutBaseFragment
import checkout.DeliveryAddressFragment
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.AppDeliveryTimeSlot
import com.elnevik.storefrontapp.data.checkout.models.AppShippingRate
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.elnevik.storefrontapp.ui.checkout.flat.address.PickAddressFragment
import com.elnevik.storefrontapp.ui.checkout.flat.contactDetails.CheckoutContactViewModel
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.DeliveryMethodFragment
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.PlaceOrderNotesFragment
import com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod.PaymentMethodsFragment
import com.elnevik.storefrontapp.ui.checkout.standard.shippingRates.StandardShippingRatesFragment
import com.makane.sotcafe.R
import deliverymethod.SelectDateFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseViewModel

/**
 * The flat store's checkout: the shopper's contact (name and phone), the delivery method (home delivery
 * with the address picked on the map, or a pickup/visit time), the shipping rate, the payment method
 * and the note, each handed in on this screen's back-stack entry; the total of the order the backend
 * made, and place order.
 */
class CheckoutFragment : CheckoutBaseFragment() {

    private val viewModel: CheckoutViewModel by viewModel()
    /**
     * Feeds only the contact block; its result reaches the checkout view model through onSetData.
     */
    private val contactViewModel: CheckoutContactViewModel by viewModel()

    /**
     * Set in onViewCreated; notifyLoadingChanged and bindShippingRates read their views from it.
     */
    private lateinit var root: View

    override fun getCheckoutViewModel(): CheckoutViewModel = viewModel

    /**
     * The same instance serves both base-class hooks.
     */
    override fun getBaseViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_checkout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        view.findViewById<View>(R.id.btnBack).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.btnCheckout).setOnClickListener { onBtnCheckoutClicked() }
        // Bound before the saved-state lookup, so the contact form still works if that lookup
        // returns early.
        bindContact(view)

        // With no current back-stack entry, none of the result observers below are attached, and
        // neither is any view-model observer after them.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        // Each key is set on this entry's handle by the screen that made the choice. getLiveData
        // delivers a value already stored, so a recreated view reapplies the last choice.
        savedStateHandle.getLiveData<DeliveryMethodInterface>(DeliveryMethodFragment.DELIVERY_METHOD_DATA)
            .observe(viewLifecycleOwner) { viewModel.selectDeliveryMethod(it) }
        savedStateHandle.getLiveData<Boolean>(DeliveryMethodFragment.DELIVERY_METHOD_UNAVAILABLE)
            .observe(viewLifecycleOwner) { viewModel.setDeliveryUnavailable(it) }
        // The region list is copied into a mutable list before it reaches the view model.
        savedStateHandle.getLiveData<Pair<AppAddress, List<String>>>(PickAddressFragment.ADDRESS_RESULT)
            .observe(viewLifecycleOwner) { viewModel.updateAddressAndRegions(Pair(it.first, it.second.toMutableList())) }
        savedStateHandle.getLiveData<Pair<String?, AppDeliveryTimeSlot?>>(SelectDateFragment.SELECTED_DATE_DATA)
            .observe(viewLifecycleOwner) { viewModel.setOnDateSelected(it) }
        savedStateHandle.getLiveData<PaymentMethodsInterface>(PaymentMethodsFragment.PAYMENT_DATA)
            .observe(viewLifecycleOwner) { viewModel.selectPaymentMethod(it) }
        savedStateHandle.getLiveData<Boolean>(PaymentMethodsFragment.PAYMENT_METHOD_UNAVAILABLE)
            .observe(viewLifecycleOwner) { viewModel.setPaymentMethodUnavailable(it) }
        // The note is keyed by the plain string "note" rather than by a constant.
        savedStateHandle.getLiveData<String>("note").observe(viewLifecycleOwner) { viewModel.setPlaceOrderNote(it) }

        // The options reach the payment child only if that fragment is present in its container.
        viewModel.availablePaymentOptions.observe(viewLifecycleOwner) { paymentMethodsFragment()?.setPaymentOptions(it) }
        viewModel.onShippingRates.observe(viewLifecycleOwner) { bindShippingRates(it) }
        viewModel.onPaymentReady.observe(viewLifecycleOwner) {
            // A null payment state leaves the total empty.
            view.findViewById<TextView>(R.id.totalValueTxt).text = it?.getTotal()
        }
        // A null minimum hides the hint. Otherwise the hint is the two strings followed by the
        // amount, so a minimum of 50 ends the text with "50".
        viewModel.purchaseUnderMinimum.observe(viewLifecycleOwner) { minimum ->
            view.findViewById<TextView>(R.id.minimumTxt).apply {
                visibility = if (minimum == null) View.GONE else View.VISIBLE
                text = minimum?.let { "${getString(R.string.minimum_subtotal_msg)} ${getString(R.string.at_least)} $it" }
            }
        }
        viewModel.onEnablePlaceOrder.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.btnCheckout).isEnabled = it }
        viewModel.showOrderNote.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.fragment_place_order_note_container).visibility = if (it) View.VISIBLE else View.GONE
        }
        // LinkMovementMethod is needed for the clickable spans from buildStaticPagesText to
        // receive taps. The text view only becomes visible once pages arrive.
        viewModel.onStaticPages.observe(viewLifecycleOwner) { pages ->
            view.findViewById<TextView>(R.id.txtStaticPages).apply {
                movementMethod = LinkMovementMethod.getInstance()
                setText(buildStaticPagesText(pages), TextView.BufferType.SPANNABLE)
                visibility = View.VISIBLE
            }
        }
        viewModel.onCartProductsChanged.observe(viewLifecycleOwner) { onCartProductsChanged() }
        viewModel.onValidation.observe(viewLifecycleOwner) { showValidationErrors(it) }
    }

    override fun onStaticPageClick(staticPage: StaticPage) {
        // The tapped page goes in as a parcelable, and aboutUsText is put explicitly as null.
        findNavController().navigate(R.id.action_checkoutFragment_to_staticPageFragment, Bundle().apply {
            putParcelable("page", staticPage)
            putString("aboutUsText", null)
        })
    }

    override fun notifyLoadingChanged(isLoading: Boolean) {
        root.findViewById<View>(R.id.loadingBar).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // the order's contact: the shopper's name and phone, from the profile and as edited here
    private fun bindContact(view: View) {
        val nameEdit = view.findViewById<EditText>(R.id.fullNameEditText)
        val phoneEdit = view.findViewById<EditText>(R.id.phoneEditText)
        // Each profile load overwrites both fields, which fires their text listeners and pushes
        // the same values back into the contact view model. The e-mail is taken only from the
        // profile.
        contactViewModel.onProfileData.observe(viewLifecycleOwner) { profile ->
            contactViewModel.setEmail(profile.email)
            nameEdit.setText(profile.fullName)
            phoneEdit.setText(profile.phone)
        }
        nameEdit.doAfterTextChanged { contactViewModel.setFullName(it?.toString()) }
        phoneEdit.doAfterTextChanged { contactViewModel.setPhone(it?.toString()) }
        // Each flat-mode signal makes the contact view model update the user profile.
        contactViewModel.onStoreModeFlat.observe(viewLifecycleOwner) { contactViewModel.updateUserProfile() }
        contactViewModel.onSetData.observe(viewLifecycleOwner) { viewModel.setUserProfile(it) }
        // Only the full-name result toggles an error view; results for other contact fields are
        // ignored here.
        contactViewModel.onValidation.observe(viewLifecycleOwner) { (field, invalid) ->
            if (field == CheckoutContactViewModel.ContactField.FULL_NAME)
                view.findViewById<View>(R.id.fullNameError).visibility = if (invalid) View.VISIBLE else View.GONE
        }
    }

    private fun bindShippingRates(shippingRates: List<Any>) {
        @Suppress("UNCHECKED_CAST")
        val rates = shippingRates as List<AppShippingRate>
        // An empty list hides the container, but the child still receives the empty list.
        root.findViewById<View>(R.id.fragment_shipping_rates_container).visibility =
            if (rates.isEmpty()) View.GONE else View.VISIBLE
        (childFragmentManager.findFragmentById(R.id.fragment_shipping_rates_container) as StandardShippingRatesFragment?)?.run {
            adapter.submitList(rates)
            // The listener is replaced each time rates arrive. Unchecking a rate sends null, which
            // clears the selection.
            setOnRateSelectedListener(object : StandardShippingRatesFragment.OnRateSelectedListener {
                override fun onSelect(shippingRate: AppShippingRate, isUnchecked: Boolean) {
                    viewModel.selectShippingRate(if (isUnchecked) null else shippingRate.id)
                }
            })
        }
    }

    /**
     * Null when no payment fragment sits in its container, so every caller uses a safe call.
     */
    private fun paymentMethodsFragment() =
        childFragmentManager.findFragmentById(R.id.fragment_payment_methods_container) as PaymentMethodsFragment?

    @Suppress("UNCHECKED_CAST")
    private fun showValidationErrors(errors: HashMap<EnumFormValidation, String>?) {
        // A NAME error is shown as a general message asking for contact details, while every child
        // below gets the whole map.
        if (errors?.containsKey(EnumFormValidation.NAME) == true) showMessageRes(R.string.contact_details_text_hint, false)
        // The payment child gets the map cast to nullable values. The shipping child's loading is
        // switched off whatever the errors are.
        paymentMethodsFragment()?.setPaymentMethodError(errors as HashMap<EnumFormValidation, String?>?)
        (childFragmentManager.findFragmentById(R.id.fragment_shipping_rates_container) as StandardShippingRatesFragment?)
            ?.setLoading(false)
        (childFragmentManager.findFragmentById(R.id.fragment_place_order_note_container) as PlaceOrderNotesFragment?)
            ?.showValidationErrors(errors)
        // The address form is looked up by tag in the delivery-method child's own manager, so it
        // receives errors only while that child holds it.
        val deliveryMethodFragment =
            childFragmentManager.findFragmentById(R.id.fragment_delivery_method_container) as DeliveryMethodFragment?
        deliveryMethodFragment?.showValidationErrors(errors)
        (deliveryMethodFragment?.childFragmentManager?.findFragmentByTag("DeliveryAddressFragment") as DeliveryAddressFragment?)
            ?.showValidationErrors(errors)
    }
}
