/*
 * Drives the standard checkout screen: onCreateView inflates the binding, then initUI connects
 * each view model LiveData to a bind method and each click to navigation or a view model call.
 * Results that other destinations leave on the current back stack entry's savedStateHandle
 * (addresses, delivery method, date, note) are observed and passed into the view model. Child
 * fragments hosted in containers (payment methods, shipping rates, delivery method, order notes)
 * are looked up by container id and given data, listeners or validation errors. The address and
 * isLoggedInUser fields are shared between bind methods, and viewBinding must be set before initUI
 * runs.
 */
package com.elnevik.storefrontapp.ui.checkout.standard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import ui.base.BaseViewModel
import checkout.CheckoutBaseFragment
import app.di.CheckoutViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.AppDeliveryTimeSlot
import com.elnevik.storefrontapp.data.checkout.models.AppShippingRate
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse.Adjustment
import com.elnevik.storefrontapp.data.checkout.models.DataOrder
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.elnevik.storefrontapp.data.store.models.StaticPage
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.PlaceOrderNotesStandardFragment
import com.elnevik.storefrontapp.ui.checkout.standard.deliveryMethod.loggedInUser.StandardLoggedInUserDeliveryMethodFragment
import com.elnevik.storefrontapp.ui.checkout.standard.paymentMethod.StandardPaymentMethodsFragment
import com.elnevik.storefrontapp.ui.checkout.standard.shippingRates.StandardShippingRatesFragment
import databinding.AdjustmentItemBinding
import databinding.FragmentStandardCheckoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import standardcheckout.CheckoutNavigationDirections
import standard.StandardCheckoutViewModel

/**
 * Checkout fragment for the standard store mode; both base-class getters return the same
 * StandardCheckoutViewModel, so the base class and this fragment work on one shared state.
 */
class StandardCheckoutFragment : CheckoutBaseFragment() {

    //region view model attributes
    private val viewModel: StandardCheckoutViewModel by viewModel()

    override fun getCheckoutViewModel(): CheckoutViewModel {
        return viewModel
    }

    override fun getBaseViewModel(): BaseViewModel {
        return viewModel
    }

    //endregion

    private var address: Address? = null

    /**
     * Mirrors the latest isLoggedInUser emission; bindDeliveryInfo, bindDeliveryUnavailable and
     * showValidationErrors read it to decide whether the delivery row is handled here (guest) or
     * by the child delivery method fragment (logged in).
     */
    private var isLoggedInUser = false

    //region fragment life cycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = FragmentStandardCheckoutBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.language = appContextWrapper.language

        // initUI runs only here, after the binding exists and viewLifecycleOwner is available,
        // because every observer it registers is tied to the view lifecycle.
        initUI()
    }
    //endregion

    //region Navigation methods
    override fun onStaticPageClick(staticPage: StaticPage) {
        findNavController().navigate(
            CheckoutNavigationDirections.toStaticPage(staticPage, null)
        )
    }

    private fun onAddressClick(view: View) {
        // With no address, the add-address form opens; otherwise the address list opens with the
        // current address index preselected, falling back to 0 when the index is null.
        if (address == null) {
            findNavController().navigate(
                CheckoutNavigationDirections.toAddressForm(EnumAddressMode.AddAddress, null, true, true)
            )
        } else {
            findNavController().navigate(
                CheckoutNavigationDirections.toAddressList(true, address?.index ?: 0, true)
            )
        }
    }
    //endregion

    //region binding methods

    private fun onPromotionsToggleClick(view: View) {
        // A null isExpanded counts as collapsed, so the first tap expands the promotions section.
        viewBinding.promotionsLayout.isExpanded = !(viewBinding.promotionsLayout.isExpanded ?: false)
    }

    /**
     * first carries the expanded state and second the row title, both taken as they are, nulls
     * included.
     */
    private fun bindContactInfo(contactInfo: Pair<Boolean?, String?>) {
        viewBinding.layoutContact.isExpanded = contactInfo.first
        viewBinding.layoutContact.title = contactInfo.second
    }

    private fun bindLoggedInUser(isLoggedIn: Boolean) {
        viewBinding.layoutDelivery.isLoggedInUser = isLoggedIn
        isLoggedInUser = isLoggedIn

        // For a logged-in user, delivery details are picked on other destinations, which write
        // results under these savedStateHandle keys; each key is observed so the value is
        // forwarded to the view model when the user comes back.
        if (isLoggedIn) {
            val navBackStackEntry = findNavController().currentBackStackEntry
            val savedStateHandle = navBackStackEntry?.savedStateHandle
            savedStateHandle?.getLiveData<DataOrder>("DELIVERY_METHOD_DATA")
                ?.observe(viewLifecycleOwner) {
                    viewModel.selectDeliveryMethod(it)
                }
            savedStateHandle?.getLiveData<Boolean>("DELIVERY_METHOD_UNAVAILABLE")
                ?.observe(viewLifecycleOwner) {
                    viewModel.setDeliveryUnavailable(it)
                }
            savedStateHandle?.getLiveData<Pair<String?, AppDeliveryTimeSlot?>>("SELECTED_DATE_DATA")
                ?.observe(viewLifecycleOwner) {
                    viewModel.setOnDateSelected(it)
                }
        } else {
            // For a guest, the delivery row shows a hint, opens the delivery method flow on tap,
            // and follows showDeliveryFeesHint for the fees label.
            viewBinding.layoutDelivery.title = getString(R.string.delivery_method_hint)
            viewBinding.layoutDelivery.root.setOnClickListener {
                onDeliveryMethodClick()
            }
            viewModel.showDeliveryFeesHint.observe(viewLifecycleOwner) {
                bindDeliveryFeesVisibility(it)
            }
        }
    }

    private fun bindAddress(address: Address?) {
        // A non-null address goes through setAddress; null leaves the field untouched and shows
        // the empty-address message, the same branch initUI uses.
        address?.let {
            setAddress(it)
        } ?: Unit.apply {
            viewBinding.layoutAddress.title = resources.getString(R.string.empty_address_msg)
        }
    }

    fun setAddress(address: Address) {
        // Storing the address first makes later taps on the row open the address list rather than
        // the add form.
        this.address = address
        viewBinding.layoutAddress.isExpanded = true
        // Builds the view model's AppAddress from the address, joining first and last name with a
        // space, passing null for two fields and setting the full country and city names after
        // construction.
        val appAddress = this.address?.let {
            AppAddress(
                it.cityCode,
                it.countryCode,
                "${it.firstName} ${it.lastName}",
                it.email,
                null,
                null,
                it.line1,
                it.line2,
                it.postcode,
                it.telephone
            ).apply {
                countryFullName = it.countryName
                cityFullName = it.cityName
            }
        }
        viewModel.saveDeliveryAddress(appAddress)
        // For first name "F", last name "L", a null telephone and description "D", the title
        // becomes "F L, , D", because the null phone is replaced by an empty string.
        viewBinding.layoutAddress.title =
            "${address.firstName} ${address.lastName}, ${address.telephone ?: ""}, ${address.fullDescription}"
    }

    /**
     * lateinit, so any access before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentStandardCheckoutBinding

    //endregion

    //region UI Set up
    private fun initUI() {
        viewBinding.btnBack.setOnClickListener {
            findNavController().navigateUp()
        }
        // Each emission of payment options is pushed to the payment methods child; if the
        // container holds no fragment, the call is skipped.
        viewModel.availablePaymentOptions.observe(viewLifecycleOwner) {
            (childFragmentManager.findFragmentById(R.id.fragment_payment_methods_container) as StandardPaymentMethodsFragment?)?.setPaymentOptions(it)
        }
        viewBinding.btnCheckout.setOnClickListener {
            onBtnCheckoutClicked()
        }

        // The following observers only route view model events to bind methods or to the contact
        // flow; the contact row starts with its hint title until onContactDetailStatus replaces
        // it.
        viewModel.showOrderNote.observe(viewLifecycleOwner) {
            bindPlaceOrderNoteVisibility(it)
        }
        viewModel.onEnablePlaceOrder.observe(viewLifecycleOwner) {
            bindCheckoutEnabled(it)
        }
        viewModel.onValidation.observe(viewLifecycleOwner) {
            showValidationErrors(it)
        }
        viewBinding.layoutContact.title = getString(R.string.contact_details_text_hint)
        viewBinding.layoutContact.root.setOnClickListener {
            onContactClick()
        }

        viewModel.onGoToContactDetails.observe(viewLifecycleOwner) {
            onContactClick()
        }
        viewModel.onContactDetailStatus.observe(viewLifecycleOwner) {
            bindContactInfo(it)
        }
        viewModel.isLoggedInUser.observe(viewLifecycleOwner) {
            bindLoggedInUser(it)
        }
        viewModel.onDeliveryMethodStatus.observe(viewLifecycleOwner) {
            bindDeliveryInfo(it)
        }

        viewModel.onDeliveryMethodsUnavailable.observe(viewLifecycleOwner) {
            bindDeliveryUnavailable(it)
        }

        // The payment child is looked up once; if it is absent, its selection listener and the
        // onPaymentReady and purchaseUnderMinimum observers are never registered.
        val paymentMethodsFragment =
            childFragmentManager.findFragmentById(
                R.id.fragment_payment_methods_container
            ) as StandardPaymentMethodsFragment?

        paymentMethodsFragment?.let { setupPaymentMethodsFragment(it) }

        viewModel.onShippingRates.observe(viewLifecycleOwner) {
            bindShippingRates(it)
        }

        viewBinding.promotionsLayout.layoutTitle.setOnClickListener {
            onPromotionsToggleClick(it)
        }

        bindCouponCodeChange()
        viewBinding.promotionsLayout.btnApplyCoupon.setOnClickListener {
            // The raw coupon text is sent as typed; a rejection comes back through onValidation
            // under COUPON_CODE and is shown by showValidationErrors.
            viewModel.applyPromotionsCode(viewBinding.promotionsLayout.couponCodeEditText.text.toString())
        }

        viewModel.onGoToOrderCustomFields.observe(viewLifecycleOwner) {
            bindCustomFieldsSummary(it)
        }

        viewModel.onStaticPages.observe(viewLifecycleOwner) {
            bindStaticPages(it)
        }
        viewModel.onCartProductsChanged.observe(viewLifecycleOwner) {
            onCartProductsChanged()
        }

        // The fragment instance, and with it this field, can outlive its view, so a recreated view
        // restores the last address here instead of showing the empty message.
        address?.let {
            setAddress(it)
        } ?: Unit.apply {
            viewBinding.layoutAddress.title = resources.getString(R.string.empty_address_msg)
        }

        viewBinding.layoutAddress.root.setOnClickListener {
            onAddressClick(viewBinding.layoutAddress.root)
        }
        viewModel.addressDetails.observe(viewLifecycleOwner) {
            // Assigning the field here is repeated inside setAddress, so either line alone keeps
            // the field in sync.
            address = it
            setAddress(it)
        }

        // An address returned from the address screens is first saved by setAddress as an
        // AppAddress, then saved again with the result of updateDeliveryAddress, so the second
        // value is the one stored last.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Address>(
            "selectedAddress"
        )?.observe(viewLifecycleOwner) {
            setAddress(it)

            viewModel.saveDeliveryAddress(
                viewModel.updateDeliveryAddress(it)
            )
        }

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Address>(
            "myAddress"
        )?.observe(viewLifecycleOwner) {
            setAddress(it)

            viewModel.saveDeliveryAddress(
                viewModel.updateDeliveryAddress(it)
            )
        }

        viewModel.showAddress.observe(viewLifecycleOwner) {
            // When showAddress is false, the address row is removed from layout entirely, not just
            // hidden.
            viewBinding.layoutAddress.root.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewBinding.layoutCustomFields.root.setOnClickListener {
            onCustomFieldsClick()
        }

        viewModel.showCustomFields.observe(viewLifecycleOwner) {
            bindCustomFields(it)
        }

        val navBackStackEntry = findNavController().currentBackStackEntry
        val savedStateHandle = navBackStackEntry?.savedStateHandle
        // The order note written by the notes destination under "note" is forwarded to the view
        // model whenever it changes.
        savedStateHandle?.getLiveData<String>("note")
            ?.observe(viewLifecycleOwner) {
                viewModel.setPlaceOrderNote(it)
            }
    }

    private fun bindLoading(isLoading: Boolean?) {
        // Forwards the flag to the layout's loading variable; null is passed through unchanged.
        viewBinding.setLoading(isLoading)
    }

    private fun bindDeliveryFeesVisibility(visibility: Boolean) {
        if (visibility) viewBinding.paymentSummaryLayout.deliveryFeesTxt.visibility = View.VISIBLE
        else viewBinding.paymentSummaryLayout.deliveryFeesTxt.visibility = View.GONE
    }

    private fun bindStaticPages(staticPages: List<StaticPage>?) {
        // A null list hides the links; any non-null list, even an empty one, shows the text view.
        // LinkMovementMethod is required for clickable spans in the built text to react to taps.
        if (staticPages != null) {
            viewBinding.txtStaticPages.movementMethod = LinkMovementMethod.getInstance()
            viewBinding.txtStaticPages.setText(
                buildStaticPagesText(staticPages),
                TextView.BufferType.SPANNABLE
            )
            viewBinding.txtStaticPages.visibility = View.VISIBLE
        } else {
            viewBinding.txtStaticPages.visibility = View.GONE
        }
    }

    // Typing a new coupon code clears the previous coupon error
    private fun bindCouponCodeChange() {
        viewBinding.promotionsLayout.couponCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewBinding.promotionsLayout.couponError = null
            }
        })
    }

    private fun bindPlaceOrderNoteVisibility(visibility: Boolean) {
        // Shows or removes the container hosting the order notes child fragment.
        viewBinding.fragmentPlaceOrderNoteContainer.visibility =
            if (visibility) View.VISIBLE else View.GONE
    }

    private fun bindCheckoutEnabled(enabled: Boolean) {
        // The enabled state comes only from onEnablePlaceOrder; bindMinimumSubtotal changes the
        // label and click action, not this state.
        viewBinding.btnCheckout.isEnabled = enabled
    }

    private fun bindDeliveryInfo(deliveryMethodStatus: Pair<Boolean?, String?>) {
        // Ignored for logged-in users, whose delivery section is driven by the child delivery
        // method fragment.
        if (!isLoggedInUser) {
            viewBinding.layoutDelivery.isExpanded = deliveryMethodStatus.first
            viewBinding.layoutDelivery.title = deliveryMethodStatus.second
        }
    }

    private fun bindDeliveryUnavailable(unavailable: Boolean) {
        // For guests, the row stops taking taps while delivery is unavailable, and the flag is
        // also written back to the view model.
        if (!isLoggedInUser) {
            viewBinding.layoutDelivery.isDeliveryUnavailable = unavailable
            viewBinding.layoutDelivery.root.isEnabled = !unavailable
            viewModel.setDeliveryUnavailable(unavailable)
        }
    }

    private fun bindCustomFieldsSummary(selectedCustomFields: List<CustomField>) {
        // The summary is built only when the list is non-empty and has at least one enabled field;
        // otherwise the row is left as it was. Per field, selected option names are used when
        // options exist, else userValue. Example: options A (selected) and B (not selected) plus
        // another field with userValue "5" gives "A, 5".
        if (selectedCustomFields.isNotEmpty() && selectedCustomFields.findLast { it.enabled == true } != null) {
            val stringBuilder = StringBuilder()
            for (customField in selectedCustomFields) {
                if (!customField.options.isNullOrEmpty()) {
                    customField.options.filter { it.isSelected }.forEach {
                        stringBuilder.append("${it.name}").append(", ")
                    }
                } else if (customField.userValue != null) {
                    stringBuilder.append("${customField.userValue}").append(", ")
                }
            }

            // No selected values: hasValue null restores the neutral state with the default
            // description.
            if (stringBuilder.isEmpty()) {//No selected fields
                viewBinding.layoutCustomFields.hasValue = null
                viewBinding.layoutCustomFields.subtitle = resources.getString(
                    R.string.custom_fields_des
                )
            } else {
                viewBinding.layoutCustomFields.hasValue = true
                // removeSuffix drops the trailing ", " left by the last appended item.
                viewBinding.layoutCustomFields.subtitle =
                    stringBuilder.toString().removeSuffix(", ")
            }
        }
    }

    private fun bindMinimumSubtotal(minimumSubtotal: String?) {
        // A null minimumSubtotal hides the under-minimum notice and restores "place order"; a
        // non-null value shows the notice and makes the button lead to adding more items instead.
        viewBinding.run {
            paymentSummaryLayout.totalUnderMinimumLayout.visibility =
                if (minimumSubtotal == null) View.GONE else View.VISIBLE

            var message = String()
            // Word order depends on the language: for a minimum of "10", "ar" yields "<msg> 10
            // <at_least>", while any other language yields "<msg> <at_least> 10".
            if (deviceLanguage == "ar") {
                message += getString(R.string.minimum_subtotal_msg)
                message += " $minimumSubtotal "
                message += getString(R.string.at_least)
            } else {
                message += getString(R.string.minimum_subtotal_msg)
                message += " ${getString(R.string.at_least)} "
                message += minimumSubtotal
            }

            paymentSummaryLayout.totalUnderMinimumText.text = message
            btnCheckout.text =
                if (minimumSubtotal == null) getString(R.string.place_order) else getString(R.string.add_more_items)

            // Replaces the click listener set in initUI, so the button action follows the latest
            // purchaseUnderMinimum value.
            btnCheckout.setOnClickListener {
                if (minimumSubtotal == null) onBtnCheckoutClicked()
                else onBtnAddMoreItemsClicked()
            }
        }
    }

    private fun showValidationErrors(errorMap: HashMap<EnumFormValidation, String>?) {
        // Each error key is checked on its own, in this fixed order; every match collapses or
        // flags its section and scrolls to it, so several errors trigger several scrolls. A null
        // map matches nothing.
        if (errorMap?.containsKey(EnumFormValidation.NAME) == true) {
            viewBinding.layoutContact.isExpanded = false
            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.layoutContact.root.top
            )
        }

        if (errorMap?.containsKey(EnumFormValidation.MY_ADDRESS) == true) {
            viewBinding.layoutAddress.isExpanded = false
            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.layoutAddress.root.top
            )
        }

        if (errorMap?.containsKey(EnumFormValidation.DELIVERY_METHOD) == true) {
            viewBinding.layoutDelivery.isExpanded = false
            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.layoutDelivery.root.top
            )
        }

        // Delivery time errors are acted on only for logged-in users, the only ones who pick a
        // date here.
        if (isLoggedInUser && errorMap?.containsKey(EnumFormValidation.DELIVERY_TIME) == true) {
            viewBinding.layoutDelivery.isExpanded = false
            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.layoutDelivery.root.top
            )
        }

        if (errorMap?.containsKey(EnumFormValidation.PAYMENT_METHOD) == true) {
            // as? yields null when the container holds another fragment type, so the disable call
            // is then skipped.
            val paymentMethodsFragment =
                childFragmentManager.findFragmentById(
                    R.id.fragment_payment_methods_container
                ) as? StandardPaymentMethodsFragment
            paymentMethodsFragment?.setPaymentMethodsEnabled(false)

            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.fragmentPaymentMethodsContainer.top
            )
        }

        if (errorMap?.containsKey(EnumFormValidation.SHIPPING_RATE) == true) {
            val shippingRatesFragment =
                childFragmentManager.findFragmentById(
                    R.id.fragment_shipping_rates_container
                ) as StandardShippingRatesFragment?
            shippingRatesFragment?.setLoading(false)

            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.fragmentShippingRatesContainer.top
            )
        }

        if (errorMap?.containsKey(EnumFormValidation.COUPON_CODE) == true) {
            viewBinding.promotionsLayout.couponError = errorMap[EnumFormValidation.COUPON_CODE]

            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.promotionsLayout.root.top
            )
        }

        // The order notes child always receives the map, including null, so it can clear or show
        // its own field errors.
        val placeOrderNotesFragment = childFragmentManager.findFragmentById(
            R.id.fragment_place_order_note_container
        ) as PlaceOrderNotesStandardFragment?
        placeOrderNotesFragment?.showValidationErrors(errorMap)

        if (isLoggedInUser) {
            // Only logged-in users have the delivery method child, which receives the full map to
            // show its own errors.
            val deliveryMethodFragment =
                childFragmentManager.findFragmentById(
                    R.id.fragment_delivery_method_container
                ) as StandardLoggedInUserDeliveryMethodFragment?
            deliveryMethodFragment?.showValidationErrors(errorMap)
        }

        if (errorMap?.containsKey(EnumFormValidation.ORDER_CUSTOM_FIELDS) == true) {
            // false marks the custom fields row as in error, unlike null (neutral) or true (has a
            // value).
            viewBinding.layoutCustomFields.hasValue = false

            viewBinding.scrollView.smoothScrollTo(
                0, viewBinding.layoutCustomFields.root.top
            )
        }
    }

    private fun bindShippingRates(shippingRates: List<Any>) {
        // The list is cast without a check; an empty list hides the shipping rates container.
        val shippingRatesList = shippingRates as List<AppShippingRate>

        viewBinding.fragmentShippingRatesContainer.visibility =
            if (shippingRatesList.isEmpty()) View.GONE else View.VISIBLE

        childFragmentManager.findFragmentById(
            R.id.fragment_shipping_rates_container
        )?.let {
            // The child gets the new list and a listener; unchecking a rate sends a null id so the
            // view model clears the selection.
            with(it as StandardShippingRatesFragment) {
                adapter.submitList(shippingRatesList)
                setOnRateSelectedListener(object :
                    StandardShippingRatesFragment.OnRateSelectedListener {
                    override fun onSelect(
                        shippingRate: AppShippingRate,
                        isUnchecked: Boolean
                    ) {
                        viewModel.selectShippingRate(if (isUnchecked) null else shippingRate.id)
                    }
                })
            }
        }
    }

    private fun bindOrderTotals(paymentMethodResponse: CreateOrderResponse?) {
        // A null response clears the subtotal, its title, the total and all adjustment rows
        // together.
        viewBinding.paymentSummaryLayout.layoutBasketTotal.value =
            paymentMethodResponse?.getSubtotal()
        if (paymentMethodResponse != null)
            viewBinding.paymentSummaryLayout.layoutBasketTotal.title =
                getString(R.string.basket_total)
        else
            viewBinding.paymentSummaryLayout.layoutBasketTotal.title = null
        viewBinding.paymentSummaryLayout.totalValueTxt.text =
            paymentMethodResponse?.getTotal()

        updateAdjustments(paymentMethodResponse?.adjustments)
    }

    private fun updateAdjustments(adjustments: List<Adjustment?>?) {
        // Existing rows are removed first so each emission rebuilds the list instead of appending
        // to the old one.
        viewBinding.paymentSummaryLayout.layoutAdjustments.removeAllViews()


        viewBinding.paymentSummaryLayout.layoutAdjustments.apply {
            adjustments?.forEach {
                val item =
                    AdjustmentItemBinding.inflate(layoutInflater, this, false).apply {
                        language = appContextWrapper.language
                        // A blank or missing kindDisplayName leaves just the name; otherwise kind
                        // and name are joined, so kind "Discount" and name "SUMMER" give "Discount
                        // - SUMMER". A null entry gets a null title and value.
                        title = if (it?.kindDisplayName.isNullOrBlank()) {
                            it?.name
                        } else {
                            "${it?.kindDisplayName} - ${it?.name}"
                        }
                        value = it?.getTotal()
                    }

                addView(item.root)
            }
        }
    }

    private fun setupPaymentMethodsFragment(paymentMethodsFragment: StandardPaymentMethodsFragment) {
        // Each payment choice forwards the child's order to the matching view model setter, and a
        // failure is reported through setPaymentFailure.
        paymentMethodsFragment.setOnPaymentSelected(object :
            StandardPaymentMethodsFragment.OnPaymentMethodSelectionListener {
            override fun onKNETSelected(order: CreateOrderResponse?) {
                viewModel.setOnKNETSelected(order)
            }

            override fun onVisaSelected(order: CreateOrderResponse?) {
                viewModel.setOnVisaSelected(order)
            }

            override fun onApplePaySelected(order: CreateOrderResponse?) {
                viewModel.setOnApplePaySelected(order)
            }

            override fun onCashOnDeliverySelected(order: CreateOrderResponse?) {
                viewModel.setOnCashOnDeliverySelected(order)
            }

            override fun onPaymentFailure() {
                viewModel.setPaymentFailure()
            }
        })

        // When payment becomes ready, the totals are bound first and then the same response is
        // handed to the payment child.
        viewModel.onPaymentReady.observe(viewLifecycleOwner) {
            bindOrderTotals(it)
            paymentMethodsFragment.onReady(it)
        }

        viewModel.purchaseUnderMinimum.observe(viewLifecycleOwner) {
            bindMinimumSubtotal(it)
        }
    }
    //endregion

    //region custom fields methods
    private fun onCustomFieldsClick() {
        // Opens the custom fields screen with false as its only argument.
        findNavController().navigate(
            CheckoutNavigationDirections.toCustomFields(false)
        )
    }

    private fun bindCustomFields(showCustomFields: Boolean) {
        // Resets the row to the standard mode with the default description and neutral state
        // whenever visibility changes.
        viewBinding.layoutCustomFields.run {
            setStoreMode(EnumStoreMode.STANDARD)
            root.visibility = if (showCustomFields) View.VISIBLE else View.GONE
            subtitle = resources.getString(R.string.custom_fields_des)
            this.hasValue = null
        }

        // Passing null sends no error map to the child fragments, so the notes child (and the
        // delivery child for logged-in users) receives null; none of the section checks here
        // match.
        showValidationErrors(null)
    }
    //endregion

}
