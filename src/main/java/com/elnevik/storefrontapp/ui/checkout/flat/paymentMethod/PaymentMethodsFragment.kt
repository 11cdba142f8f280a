/*
 * Shows the checkout's payment methods as radio-button rows and reports the user's choice back
 * through navigation. onViewCreated starts loading and observes three view-model streams through
 * PaymentMethodsObserver. The companion's extension functions update the binding and write results
 * into the current back stack entry's savedStateHandle under PAYMENT_DATA and
 * PAYMENT_METHOD_UNAVAILABLE. setPaymentOptions and setPaymentMethodError touch the lateinit
 * viewBinding, so they must be called only after onCreateView.
 */
package com.elnevik.storefrontapp.ui.checkout.flat.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import ui.base.BaseFragment
import ui.base.BaseViewModel
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules.PaymentOptionsEnum
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import app.databinding.FragmentPaymentMethodsBinding
import app.databinding.ViewPaymentItemOptionBinding
import app.checkout.paymentmethod.PaymentMethodViewModel
import app.checkout.paymentmethod.PaymentMethodsObserver
import app.checkout.customfields.PaymentRadioCheckedListener

import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodsFragment : BaseFragment() {

    companion object {
        const val PAYMENT_DATA = "PAYMENT_DATA"
        const val PAYMENT_METHOD_UNAVAILABLE = "PAYMENT_METHOD_UNAVAILABLE"

        // Callbacks used by the observers and click listeners registered in onViewCreated.
        @JvmStatic
        fun PaymentMethodsFragment.onPaymentSelected(selected: PaymentMethodsInterface?) {
            viewBinding.selected = true
            // If there is no current back stack entry, the safe calls skip the write and nothing
            // is stored.
            findNavController().currentBackStackEntry?.savedStateHandle?.set(PAYMENT_DATA, selected)
        }

        @JvmStatic
        fun PaymentMethodsFragment.updatePaymentMethods(
            paymentMethods: List<PaymentMethodsInterface>?
        ) {
            // A null list and an empty list both count as empty, and the same flag is published
            // for readers of the savedStateHandle.
            viewBinding.empty = paymentMethods.isNullOrEmpty()
            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                PAYMENT_METHOD_UNAVAILABLE,
                paymentMethods.isNullOrEmpty()
            )
            // Old rows are cleared first, so each new emission replaces the list instead of
            // appending to it.
            viewBinding.layoutOptions.removeAllViews()
            paymentMethods?.forEach {
                val item = ViewPaymentItemOptionBinding.inflate(
                    layoutInflater,
                    viewBinding.layoutOptions,
                    false
                )
                item.storeMode = appContextWrapper.getStoreMode()
                // The row's root view carries its method object as its tag.
                item.root.tag = it
                item.title = it.title
                item.hasDetails = it.hasDetails
                // isSelected is compared with true, so a null value shows as unselected.
                item.radio.isChecked = it.isSelected == true
                item.selected = it.isSelected == true
                item.radio.setOnCheckedChangeListener(PaymentRadioCheckedListener(this, item))
                viewBinding.layoutOptions.addView(item.root)
            }
        }

        @JvmStatic
        fun PaymentMethodsFragment.expandWhenFlat(isFlat: Boolean?) {
            viewBinding.expanded = isFlat
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun PaymentMethodsFragment.toggleExpanded(view: View) {
            // A null expanded state counts as collapsed, so the first tap turns null into true.
            viewBinding.expanded = !(viewBinding.expanded ?: false)
        }
    }

    private lateinit var viewBinding: FragmentPaymentMethodsBinding

    val viewModel: PaymentMethodViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    fun setPaymentOptions(paymentOptionsEnum: ArrayList<PaymentOptionsEnum>) {
        // An empty option list hides the whole view, but the filter is still passed to the view
        // model.
        viewBinding.root.visibility =
            if (paymentOptionsEnum.isEmpty()) View.GONE else View.VISIBLE
        viewModel.filterByPaymentOptions(paymentOptionsEnum)
    }

    fun setPaymentMethodError(errors: HashMap<EnumFormValidation, String?>?) {
        // With null errors the flag becomes null rather than false.
        viewBinding.paymentMethodError =
            errors?.containsKey(EnumFormValidation.PAYMENT_METHOD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        viewBinding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.storeMode = appContextWrapper.getStoreMode()
        // Loading runs every time the view is created, including when the fragment's view is
        // rebuilt.
        viewModel.loadPaymentMethods()
        viewBinding.layoutTitle.setOnClickListener { toggleExpanded(it) }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. Each
        // observer is built with a different index: 0, 1 or 2.
        viewModel.onStoreModeFlat.observe(
            viewLifecycleOwner,
            PaymentMethodsObserver(this, 0)
        )
        viewModel.onPaymentSelected.observe(
            viewLifecycleOwner,
            PaymentMethodsObserver(this, 1)
        )
        viewModel.onPaymentMethods.observe(
            viewLifecycleOwner,
            PaymentMethodsObserver(this, 2)
        )
    }

    override fun notifyLoadingChanged(isLoading: Boolean) {
        // Called with the loading state and mirrors it into the binding's loading flag.
        viewBinding.loading = isLoading
    }
}
