/*
 * Hosts a card payment form. onCreate reads the API key, order id, redirect URLs, amount and
 * currency from the arguments, and onViewCreated configures the form from them. Form callbacks
 * then drive the view model: a generated token leads to pay, and a finished 3DS step leads to
 * verify3DSecure. The companion helpers turn a payment result into a listener status and pass a
 * 3DS URL to the form with the stored success and fail URLs. The binding must be inflated before
 * handle3DSResult runs.
 */
package com.elnevik.storefrontapp.paymentSDKs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ui.base.BaseFragment
import ui.base.BaseViewModel
import com.checkout.android_sdk.PaymentForm
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.checkout.android_sdk.Utils.Environment
import com.checkout.android_sdk.network.NetworkError
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResult
import com.elnevik.storefrontapp.paymentSDKs.models.OnlinePaymentStatus
import app.databinding.FragmentCheckoutPaymentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.payment.CheckoutPaymentViewModel
import app.payment.PaymentResultObserver

class CheckoutPaymentFragment : BaseFragment(), PaymentForm.PaymentFormCallback,
    PaymentForm.On3DSFinished {
    private lateinit var binding: FragmentCheckoutPaymentBinding
    private var apiKey: String? = null
    private var orderId: Int? = null
    private var successUrl: String? = null
    private var failUrl: String? = null
    private var amount: Float? = null
    private var currency: String? = null

    companion object {
        private const val API_KEY = "apiKey"
        private const val ORDER_ID = "orderId"
        private const val SUCCESS_URL = "successUrl"
        private const val FAIL_URL = "failUrl"
        private const val AMOUNT = "amount"
        private const val CURRENCY = "currency"

        @JvmStatic
        fun notifyPaymentResult(fragment: CheckoutPaymentFragment, result: AddPaymentResult) {
            when (result) {
                AddPaymentResult.CONFIRMED -> fragment.statusListener?.invoke(OnlinePaymentStatus.SUCCESS)
                AddPaymentResult.FAILED -> fragment.statusListener?.invoke(OnlinePaymentStatus.FAIL)
                else -> Unit
            }
        }

        @JvmStatic
        fun handle3DSResult(fragment: CheckoutPaymentFragment, threeDsUrl: String) {
            // Either URL is null when the arguments lacked it.
            fragment.binding.checkoutCardForm.handle3DS(threeDsUrl, fragment.successUrl, fragment.failUrl)
        }
    }

    private val viewModel: CheckoutPaymentViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Every terminal outcome (success, failure, cancel) is reported only through this listener,
     * and while it is null those outcomes are dropped.
     */
    var statusListener: ((OnlinePaymentStatus) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments every field stays null. With a bundle, getInt and getFloat return 0
        // for a missing key, so orderId and amount become 0 rather than null.
        arguments?.let {
            apiKey = it.getString(API_KEY)
            orderId = it.getInt(ORDER_ID)
            successUrl = it.getString(SUCCESS_URL)
            failUrl = it.getString(FAIL_URL)
            amount = it.getFloat(AMOUNT)
            currency = it.getString(CURRENCY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCheckoutPaymentBinding
            .inflate(inflater, container, false)
            .also {
                it.lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.marginStart = requireContext().resources.getDimensionPixelOffset(R.dimen.dim_10dp)
        params.marginEnd = requireContext().resources.getDimensionPixelOffset(R.dimen.dim_10dp)
        params.topMargin = requireContext().resources.getDimensionPixelOffset(R.dimen.dim_10dp)

        // The pay button label comes from currency and amount; for example 12.5f renders as
        // "12.5", and a null amount passes null into the format.
        val form = binding.checkoutCardForm.setFormListener(this)
            .includeBilling(false)
            .setPayButtonText(getString(R.string.button_pay, currency, amount?.toString()))
            .setPayButtonLayout(params)
            .setEnvironment(Environment.LIVE)
        // Without an API key the method returns here, so no key, 3DS listener or view model
        // observers are attached.
        val key = apiKey ?: return
        form.setKey(key)
        binding.checkoutCardForm.setSaveEnabled(false)
        binding.checkoutCardForm.set3DSListener(this)

        // Both observers follow the view lifecycle and stop delivering once the view is destroyed.
        viewModel.paymentStatus.observe(viewLifecycleOwner, PaymentResultObserver(this, 0))

        viewModel.secure3D.observe(viewLifecycleOwner, PaymentResultObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the first, clears the card form 300 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.checkoutCardForm.clearForm()
        }, 300)
    }

    override fun onError(error: CardTokenisationFail?) {
        // All three error callbacks hide loading and report FAIL in the same way.
        notifyLoadingChanged(false)
        statusListener?.invoke(OnlinePaymentStatus.FAIL)
    }

    override fun onError(error: String?) {
        notifyLoadingChanged(false)
        statusListener?.invoke(OnlinePaymentStatus.FAIL)
    }

    override fun onFormSubmit() {
        // Loading stays visible until a later form callback hides it.
        notifyLoadingChanged(true)
    }

    override fun onNetworkError(networkError: NetworkError?) {
        notifyLoadingChanged(false)
        statusListener?.invoke(OnlinePaymentStatus.FAIL)
    }

    override fun onSuccess(url: String?) {
        notifyLoadingChanged(false)
        // A null orderId skips 3DS verification entirely, with no status reported.
        orderId?.let {
            viewModel.verify3DSecure(it, url)
        }
    }

    override fun onTokenGenerated(cardTokenisationResponse: CardTokenisationResponse?) {
        notifyLoadingChanged(false)
        // A null response or token returns after hiding loading, without reporting any status.
        val token = cardTokenisationResponse?.token ?: return
        orderId?.let {
            viewModel.pay(it, token, null)
        }
    }

    override fun onBackPressed() {
        // Clears the entered card data before the cancel is reported.
        binding.checkoutCardForm.clearForm()
        statusListener?.invoke(OnlinePaymentStatus.CANCELED)
    }
}
