/*
 * Runs a three-step checkout (delivery, payment, confirmation) in one child container and swaps
 * the step fragment as the view model's UI state changes. A collector tied to the view lifecycle
 * reads the delivery, payment and confirm statuses in that order. From them it sets the Next
 * label, shows or hides Back, and picks the child fragment. The debounced Next button finds the
 * current step's fragment and its nested fragments by tag and tells their view models to save or
 * validate, so those tags must match the ones used when the fragments are added. Back, the header
 * icon and the system back press share one routing rule.
 */
package com.elnevik.storefrontapp.fashion.checkout

import app.checkout.delivery.FaCheckoutGuestAddressFragment
import app.checkout.delivery.FashionUserAddressFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BaseFragment
import ui.base.BaseViewModel
import app.checkout.booktime.FashionCheckoutBookTimeFragment
import app.checkout.di.FaCheckoutViewModel
import com.makane.sotcafe.R
import app.checkout.confirm.FashionCheckoutConfirmationFragment
import databinding.FashionCheckoutBinding
import app.checkout.delivery.DeliverySectionFragment
import extensions.clicks
import app.extensions.hideKeyboard
import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreSelectionFragment
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.checkout.customfields.FashionOrderCustomFieldsFragment
import app.checkout.customfields.PaymentFragment
import checkout.CheckoutStep
import app.checkout.state.SelectionStatus
import app.checkout.storepickup.FaCheckoutStorePickupFragment
import androidx.navigation.fragment.findNavController

/**
 * Checkout screen whose step content lives in R.id.fragmentContainer and is managed through
 * childFragmentManager.
 */
class FaCheckoutFragment : BaseFragment() {
    override fun getViewModel(): BaseViewModel? = checkoutViewModel

    /**
     * Assigned in onCreateView; every later access assumes the view exists, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FashionCheckoutBinding

    /**
     * Resolved lazily by Koin on first access and scoped to this fragment.
     */
    private val checkoutViewModel: FaCheckoutViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        viewBinding = FashionCheckoutBinding.inflate(inflater, container, false)
        return viewBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.appContext = appContextWrapper.appContext
        requireActivity().hideKeyboard()
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed. Because it is created enabled, it intercepts every back press while the view
        // exists.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // On the delivery step the back press goes through the header icon, which
                    // leaves checkout. On later steps it triggers the Back button, so system back
                    // and on-screen back behave the same way.
                    if (checkoutViewModel.uiState.value.currentStep == CheckoutStep.DELIVERY) {
                        viewBinding.imgIcon.callOnClick()
                    } else {
                        viewBinding.btnBack.callOnClick()
                    }
                }
            })

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and each restart re-applies
            // the latest state to the views.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                checkoutViewModel.uiState.collect { uiState ->
                    viewBinding.checkoutState = uiState
                    viewBinding.selectedStep = uiState.currentStep
                    val deliveryStatus = uiState.deliveryStatus
                    // A DEFAULT delivery status also counts as the delivery step, and that check
                    // comes first. For example, delivery DEFAULT with payment SELECTED still shows
                    // the payment label and hides Back. If no branch matches, the label and Back
                    // visibility keep their previous values.
                    if (deliveryStatus == SelectionStatus.SELECTED || deliveryStatus == SelectionStatus.DEFAULT) {
                        viewBinding.btnNext.setText(R.string.fashion_checkout_btn_next_payment)
                        viewBinding.btnBack.visibility = (View.GONE)
                    } else if (uiState.paymentStatus == SelectionStatus.SELECTED) {
                        viewBinding.btnNext.setText(R.string.fashion_checkout_btn_next_confirm)
                        viewBinding.btnBack.visibility = (View.VISIBLE)
                    } else if (uiState.confirmStatus == SelectionStatus.SELECTED) {
                        viewBinding.btnNext.setText(R.string.fashion_checkout_btn_next_place)
                        viewBinding.btnBack.visibility = (View.VISIBLE)
                    }

                    // Unlike the label logic, fragment swapping reacts only to SELECTED. A DEFAULT
                    // delivery status therefore adds no delivery fragment here.
                    if (uiState.deliveryStatus == SelectionStatus.SELECTED) {
                        // The tag lookup stops a new replace on every emission, which would
                        // otherwise recreate the step fragment and drop its input each time the
                        // state changes.
                        if (childFragmentManager.findFragmentByTag(
                                "FashionSectionDeliveryFragment"
                            ) == null
                        ) {
                            childFragmentManager.commit {
                                // Lets the fragment manager optimise the replace as one
                                // transaction.
                                setReorderingAllowed(true)
                                replace(
                                    R.id.fragmentContainer,
                                    DeliverySectionFragment::class.java,
                                    null,
                                    "FashionSectionDeliveryFragment"
                                )
                            }
                        }

                    } else if (uiState.paymentStatus == SelectionStatus.SELECTED) {
                        // Same guard for the payment step: the payment fragment is added only if
                        // none with this tag is attached.
                        if (childFragmentManager.findFragmentByTag(
                                "FashionCheckoutPaymentFragment"
                            ) == null
                        ) {
                            childFragmentManager.commit {
                                setReorderingAllowed(true)
                                replace(
                                    R.id.fragmentContainer,
                                    PaymentFragment::class.java,
                                    null,
                                    "FashionCheckoutPaymentFragment"
                                )
                            }
                        }

                    } else if (uiState.confirmStatus == SelectionStatus.SELECTED) {
                        // Same guard for the confirmation step.
                        if (childFragmentManager.findFragmentByTag(
                                "FashionSectionConfirmationFragment"
                            ) == null
                        ) {
                            childFragmentManager.commit {
                                setReorderingAllowed(true)
                                replace(
                                    R.id.fragmentContainer,
                                    FashionCheckoutConfirmationFragment::class.java,
                                    null,
                                    "FashionSectionConfirmationFragment"
                                )
                            }
                        }
                    }
                }
            }
        }

        // Asks the fragments of the current step to save their input before moving on
        viewBinding.btnNext.clicks().debounce(100).onEach {
            // Reads a one-time snapshot of the state at click time instead of observing it.
            val uiState = checkoutViewModel.uiState.value
            val deliveryStatus = uiState.deliveryStatus
            // Each nested delivery fragment may be absent, and the ?. chain skips any that are not
            // attached. The user address form is validated, while the guest, store pickup,
            // in-store and book-time forms are force-saved.
            if (deliveryStatus == SelectionStatus.SELECTED || deliveryStatus == SelectionStatus.DEFAULT) {
                (childFragmentManager.findFragmentByTag("FashionSectionDeliveryFragment") as DeliverySectionFragment?)
                    ?.also { deliveryFragment ->
                        (deliveryFragment.childFragmentManager.findFragmentByTag(
                            "FashionGuestAddressFragment"
                        ) as FaCheckoutGuestAddressFragment?)?.viewModel?.forceSave()
                        (deliveryFragment.childFragmentManager.findFragmentByTag(
                            "FashionUserAddressFragment"
                        ) as FashionUserAddressFragment?)?.viewModel?.validateForm()
                        (deliveryFragment.childFragmentManager.findFragmentByTag(
                            "FashionStorePickupFragment"
                        ) as FaCheckoutStorePickupFragment?)?.viewModel?.forceSave()
                        (deliveryFragment.childFragmentManager.findFragmentByTag(
                            "FashionInStoreFragment"
                        ) as FaCheckoutInStoreSelectionFragment?)?.viewModel?.forceSave()
                        (deliveryFragment.childFragmentManager.findFragmentByTag(
                            "FashionBookTimeFragment"
                        ) as FashionCheckoutBookTimeFragment?)?.viewModel?.forceSave()
                        // The section's own view model is saved last, after the nested forms
                        // above.
                        deliveryFragment.deliveryViewModel.forceSave()
                    }
            } else if (uiState.paymentStatus == SelectionStatus.SELECTED) {
                (childFragmentManager.findFragmentByTag("FashionCheckoutPaymentFragment") as PaymentFragment?)?.also { paymentFragment ->
                    (paymentFragment.childFragmentManager.findFragmentByTag(
                        "FashionOrderCustomFieldsFragment"
                    ) as FashionOrderCustomFieldsFragment?)?.viewModel?.saveCustomFields(
                        isFromOnClick = false
                    )
                    // Custom fields are saved with isFromOnClick = false before the payment method
                    // is marked saved. In the confirmation branch that follows, only the
                    // confirmation view model's save is called.
                    paymentFragment.viewModel.paymentMethodSaved()
                }
            } else if (uiState.confirmStatus == SelectionStatus.SELECTED) {
                (childFragmentManager.findFragmentByTag(
                    "FashionSectionConfirmationFragment"
                ) as FashionCheckoutConfirmationFragment?)?.viewModel?.save()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // On the delivery step this leaves checkout; on other steps it hands off to the Back
        // button, so both controls share one step rule.
        viewBinding.imgIcon.setOnClickListener {
            val uiState = checkoutViewModel.uiState.value
            if (uiState.deliveryStatus == SelectionStatus.SELECTED || uiState.deliveryStatus == SelectionStatus.DEFAULT) {
                // Pops this screen off the navigation back stack, leaving checkout entirely.
                findNavController().popBackStack()
            } else {
                viewBinding.btnBack.callOnClick()
            }
        }

        // If none of the three statuses matches, a click here does nothing.
        viewBinding.btnBack.setOnClickListener {
            val uiState = checkoutViewModel.uiState.value
            if (uiState.deliveryStatus == SelectionStatus.SELECTED || uiState.deliveryStatus == SelectionStatus.DEFAULT) {
                findNavController().popBackStack()
            } else if (uiState.paymentStatus == SelectionStatus.SELECTED) {
                // Stepping back from payment is left to the view model's goBack, not done with
                // fragment transactions in this class.
                checkoutViewModel.goBack()
            } else if (uiState.confirmStatus == SelectionStatus.SELECTED) {
                // Confirmation steps back through the same goBack call as payment.
                checkoutViewModel.goBack()
            }
        }
    }

    companion object {
        const val INDEX = 0
    }
}
