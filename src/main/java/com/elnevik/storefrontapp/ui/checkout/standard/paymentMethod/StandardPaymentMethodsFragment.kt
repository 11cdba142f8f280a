/*
 * Lists the payment methods the view model loads as radio buttons and hands the chosen one to the
 * parent checkout fragment's view model and to the listener. The host sets the listener, then
 * calls onReady with the created order, and may narrow the list with setPaymentOptions. A click
 * goes to the view model, whose onPaymentSelected event comes back here. Whether the list is empty
 * is also reported to the checkout view model.
 */
package com.elnevik.storefrontapp.ui.checkout.standard.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.checkout.payment.PaymentMethodViewModel
import checkout.CheckoutBaseFragment
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules.PaymentOptionsEnum
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * The store's payment methods on the standard checkout, filtered by what the chosen delivery method
 * accepts; the chosen one goes to the checkout's view model.
 */
class StandardPaymentMethodsFragment : BaseFragment() {

    /**
     * Host callbacks; of these, onPaymentSelected here calls only onVisaSelected or
     * onCashOnDeliverySelected.
     */
    interface OnPaymentMethodSelectionListener {
        fun onKNETSelected(order: CreateOrderResponse?)
        fun onVisaSelected(order: CreateOrderResponse?)
        fun onApplePaySelected(order: CreateOrderResponse?)
        fun onCashOnDeliverySelected(order: CreateOrderResponse?)
        fun onPaymentFailure()
    }

    private val viewModel: PaymentMethodViewModel by viewModel()

    private var listener: OnPaymentMethodSelectionListener? = null
    /**
     * Stays null until onReady is called; a null order is passed on to the listener as it is.
     */
    private var order: CreateOrderResponse? = null
    private lateinit var optionsGroup: RadioGroup
    private lateinit var errorTxt: TextView
    private lateinit var emptyTxt: TextView

    override fun getViewModel(): BaseViewModel = viewModel

    fun setOnPaymentSelected(listener: OnPaymentMethodSelectionListener) {
        this.listener = listener
    }

    // the created order the chosen method will pay
    fun onReady(order: CreateOrderResponse?) {
        this.order = order
    }

    // false: no method is chosen, which the order needs
    fun setPaymentMethodsEnabled(enabled: Boolean) {
        errorTxt.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    fun setPaymentOptions(options: ArrayList<PaymentOptionsEnum>) {
        // An empty list is ignored, so the methods already shown stay as they are.
        if (options.isNotEmpty()) viewModel.filterByPaymentOptions(options)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_standard_payment_methods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionsGroup = view.findViewById(R.id.paymentOptions)
        errorTxt = view.findViewById(R.id.paymentMethodError)
        emptyTxt = view.findViewById(R.id.paymentMethodsEmpty)
        viewModel.onPaymentMethods.observe(viewLifecycleOwner) { bindPaymentMethods(it) }
        viewModel.onPaymentSelected.observe(viewLifecycleOwner) { onPaymentSelected(it) }
        // Runs on each view creation, so returning to this fragment loads the methods again.
        viewModel.loadPaymentMethods()
    }

    private fun bindPaymentMethods(methods: List<PaymentMethodsInterface>) {
        emptyTxt.visibility = if (methods.isEmpty()) View.VISIBLE else View.GONE
        (parentFragment as? CheckoutBaseFragment)?.getCheckoutViewModel()?.setPaymentMethodUnavailable(methods.isEmpty())
        // The group is rebuilt on each emission: every radio gets a newly generated id, and its
        // checked state comes from isSelected.
        optionsGroup.removeAllViews()
        methods.forEach { method ->
            val radio = RadioButton(requireContext())
            radio.id = View.generateViewId()
            radio.text = method.title
            radio.isChecked = method.isSelected
            radio.setOnClickListener { viewModel.selectPaymentMethod(method) }
            optionsGroup.addView(radio)
        }
    }

    private fun onPaymentSelected(method: PaymentMethodsInterface) {
        // A selection hides the missing-method error first, even when the steps below return
        // early.
        setPaymentMethodsEnabled(true)
        val checkoutViewModel = (parentFragment as? CheckoutBaseFragment)?.getCheckoutViewModel() ?: return
        // Selecting the method the checkout already holds stops here, so the listener is not
        // called again for the same method.
        if (checkoutViewModel.getPaymentMethod() == method) return
        checkoutViewModel.selectPaymentMethod(method)
        // isOnline methods go to onVisaSelected and all others to onCashOnDeliverySelected, each
        // with the order set by onReady.
        if (method.isOnline) listener?.onVisaSelected(order) else listener?.onCashOnDeliverySelected(order)
    }
}
