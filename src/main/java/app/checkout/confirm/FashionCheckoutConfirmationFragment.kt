/*
 * Runs the checkout confirmation screen: it inflates the binding, starts coroutines that collect
 * the view model's flows, and passes coupon edits to the view model. Payment follows two steps.
 * handlePaymentResult(true) launches OnlinePaymentActivity, and a PAYMENT_SUCCESS result calls
 * handlePaymentResult(false), which navigates to the completion screen. viewBinding is assigned in
 * onCreateView, before onViewCreated starts the collectors that use it.
 */
package app.checkout.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import ui.base.BaseFragment
import ui.base.BaseViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.paymentSDKs.OnlinePaymentActivity
import app.databinding.FragmentCheckoutConfirmationBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FashionCheckoutConfirmationFragment :
	BaseFragment()
{
	companion object
	{
		const val TAG = "FashionSectionConfirmationFragment"
	}
	
	/**
	 * Reading this before onCreateView has run throws an UninitializedPropertyAccessException.
	 */
	lateinit var viewBinding: FragmentCheckoutConfirmationBinding
	internal val viewModel: CheckoutConfirmationViewModel by viewModel()
	/**
	 * The launcher is registered when the fragment is constructed, as the Activity Result API
	 * requires registration before the fragment starts. Any result code other than PAYMENT_SUCCESS
	 * leaves the user on this screen.
	 */
	private val onlinePaymentResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { iResult ->
		if (iResult.resultCode == OnlinePaymentActivity.PAYMENT_SUCCESS)
		{
			handlePaymentResult(false)
		}
	}
	
	// Opens the online payment screen when confirmed, otherwise moves on to the completion screen.
	internal fun handlePaymentResult(iOrderConfirmed: Boolean)
	{
		if (iOrderConfirmed)
		{
			val lIntent = Intent(
				context,
				OnlinePaymentActivity::class.java
			)
			
			onlinePaymentResult.launch(lIntent)
		}
		else if (findNavController().currentDestination?.getAction(R.id.action_fashionCheckoutFragment_to_fashionCheckoutCompleteFragment) != null)
			findNavController().navigate(R.id.action_fashionCheckoutFragment_to_fashionCheckoutCompleteFragment, null)
		
	}
	
	override fun getViewModel(): BaseViewModel = viewModel
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		viewBinding = FragmentCheckoutConfirmationBinding.inflate(inflater, container, false)
		viewBinding.setAppConfig(appContextWrapper)
		return viewBinding.root
	}
	
	override fun onViewCreated(iView: View, savedInstanceState: Bundle?) {
		super.onViewCreated(iView, savedInstanceState)

        // FashionCheckout View Collector
        lifecycleScope.launch {
            // The state collector restarts each time the lifecycle reaches STARTED and is
            // cancelled on STOP.
            repeatOnLifecycle(Lifecycle.State.STARTED, CollectConfirmationState(this@FashionCheckoutConfirmationFragment))
        }

        // These collectors live in the fragment's lifecycleScope and are not repeated by lifecycle
        // state. collectLatest cancels a still-running action when a newer value arrives.
        lifecycleScope.launch { viewModel.toastMsgBehavior.collectLatest(ShowMessageAction(this@FashionCheckoutConfirmationFragment)) }

        lifecycleScope.launch()
        {
            viewModel.validationStateBehavior.collectLatest(ShowCouponFieldAction(this@FashionCheckoutConfirmationFragment))
        }

        lifecycleScope.launch { viewModel.completeBehavior.collectLatest(OrderPlacedAction(this@FashionCheckoutConfirmationFragment)) }

        viewBinding.txtBasketDetails.setOnClickListener(BasketDetailsClickListener(this))

        // Pass coupon text changes to the view model
        viewBinding.containerCoupon.ediCoupon.addTextChangedListener(object : TextWatcher
                                                                     {
                                                                         override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)
                                                                         {
                                                                         }

                                                                         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
                                                                         {
                                                                         }

                                                                         override fun afterTextChanged(s: Editable?)
                                                                         {
                                                                             // Every edit is forwarded, including an emptied
                                                                             // field, which is sent as "".
                                                                             viewModel.onCouponCode(s.toString())
                                                                         }
                                                                     })
	}
	
	fun scrollToView(iView: View)
	{
		with(viewBinding.nestedScrollView) {
			// The target is the scroll view's top plus the child's top within its parent. For
			// example, a top of 40 and a child top of 300 scroll to 340.
			val lY = top + iView.top
			smoothScrollTo(0, lY)
		}
	}
}
