/*
 * Hosts a payment flow: the configuration comes in through the fragment arguments, and a view
 * model is built on a repository and API client. Creating the view registers observers on the view
 * model's LiveData. It then hands the view model a request built from that configuration. Loading
 * state drives the progress bar, errors show toasts, and each 3-D Secure response adds a
 * ThreeDSecureFragment over the activity's content.
 */
package com.payment.paymentsdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.payment.paymentsdk.R
import com.payment.paymentsdk.d3s.view.ThreeDSecureFragment
import com.payment.paymentsdk.samsungpay.data.repository.PaymentRepository
import com.payment.paymentsdk.samsungpay.viewmodel.PaymentViewModel
import com.payment.paymentsdk.samsungpay.viewmodel.factory.PaymentViewModelFactory
import com.payment.paymentsdk.common.ServiceProvider
import com.payment.paymentsdk.helper.extensions.ViewUtils
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.core.ui.BasePaymentFragment
import com.payment.paymentsdk.core.network.PaymentApiClient

/**
 * A simple [Fragment] subclass.
 * Use the [PaymentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
internal class PaymentFragment : BasePaymentFragment() {

    /**
     * Read lazily from the arguments under "ptConfig", the same key newInstance writes, so it is
     * null unless the fragment was created through newInstance.
     */
    private val configDetails : PaymentSdkConfigurationDetails? by lazy {
        arguments?.getParcelable("ptConfig")
    }

    /**
     * Scoped to this fragment, so the factory runs only when no view model exists yet for it.
     */
    private val viewModel: PaymentViewModel by viewModels {
        PaymentViewModelFactory(PaymentRepository(PaymentApiClient(ServiceProvider.provideService())))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_sam_pay, container, false)
        viewModel.setApms(requestDetails().apms)
        // Observers use viewLifecycleOwner, so they stop when this view is destroyed and are
        // registered again with each new view.
        observeViewModel(view)

        // The !! throws if the arguments hold no config. Creating the fragment without newInstance
        // therefore crashes here.
        viewModel.setRequest(viewModel.createRequest(configDetails!!))
        return view
    }

    private fun addFragment(fragment: Fragment){

        // Uses the activity's manager and android.R.id.content, so the added fragment sits above
        // the whole activity content rather than inside this fragment.
        val manager = requireActivity().supportFragmentManager
        manager.beginTransaction()
            .add(
                android.R.id.content,
                fragment,
                ""
            )
            .commit()
    }
    private fun observeViewModel(view: View){
        viewModel.isLoading.observe(viewLifecycleOwner){
            ViewUtils.setVisible(ViewUtils.findView(view, R.id.progress_bar), it)
        }
        viewModel.transactionResponse.observe(viewLifecycleOwner){ response ->
            handleTransactionResponse(response)
        }
        // Unlike the !! in onCreateView, the profile id is read null-safely, so a null config
        // passes null instead of throwing.
        viewModel.threeDSecureResponse.observe(viewLifecycleOwner){response ->
            ThreeDSecureFragment
                .newInstance(
                    configDetails?.profileId,
                    response.redirectUrl,
                    response.returnX,
                    response.tranRef,
                    true
                )
                .also { addFragment(it) }
        }

        viewModel.errorResponse.observe(viewLifecycleOwner){ response ->
            handleErrorResponse(response)
        }

        // The event value is ignored and only a short generic toast is shown, which also applies
        // to the network event below.
        viewModel.genericErrorEvent.observe(viewLifecycleOwner){
            Toast.makeText(requireContext(), getString(R.string.payment_sdk_error_generic), Toast.LENGTH_SHORT).show()
        }

        viewModel.networkErrorEvent.observe(viewLifecycleOwner){
            Toast.makeText(requireContext(), getString(R.string.payment_sdk_error_network), Toast.LENGTH_SHORT).show()
        }




    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param ptConfig Payment configuration.
         * @return A new instance of fragment PaymentFragment.
         */
        fun newInstance(ptConfig: PaymentSdkConfigurationDetails): PaymentFragment {

            // The config goes into the arguments Bundle, which the framework keeps when it
            // recreates the fragment.
            return PaymentFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("ptConfig", ptConfig)
                }

            }
        }
    }
}
