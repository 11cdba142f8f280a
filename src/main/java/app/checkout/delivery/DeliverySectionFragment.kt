/*
 * Runs the checkout's delivery step from FaCheckoutDeliveryViewModel.uiState. Each state draws the
 * method radio buttons, sets the error line and places the form of the chosen method in the form
 * container. A tap on a method goes to selectMethod, and the next state that comes back drives the
 * rest of the screen. Each form is a child fragment with a fixed tag, so an emission that changes
 * nothing leaves the current form, and whatever the user has entered in it, alone.
 */
package app.checkout.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.checkout.booktime.FashionCheckoutBookTimeFragment
import app.checkout.storepickup.FaCheckoutStorePickupFragment
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.elnevik.storefrontapp.fashion.checkout.delivery.instore.FaCheckoutInStoreSelectionFragment
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * The delivery step of the fashion checkout: the store's delivery methods, and under them the form of
 * the chosen one (home delivery as a guest or from the address book, store pickup, a visit, in store),
 * added as a child fragment under the tag the checkout looks it up by.
 */
class DeliverySectionFragment : BaseFragment() {

    /**
     * Public, because outside code reaches it by this name.
     */
    val deliveryViewModel: FaCheckoutDeliveryViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = deliveryViewModel

    /**
     * Set in onViewCreated and used by showMethods on every state.
     */
    private lateinit var methodsGroup: RadioGroup
    private lateinit var errorText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fashion_checkout_delivery_section, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        methodsGroup = view.findViewById(R.id.deliveryMethodsGroup)
        errorText = view.findViewById(R.id.txtDeliveryError)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts whenever the view returns to STARTED, and the current state
                // is drawn again each time.
                deliveryViewModel.uiState.collect { state ->
                    showMethods(state.methods, state.selectedMethod)
                    errorText.text = state.errorMessage
                    errorText.visibility = if (state.errorMessage == null) View.GONE else View.VISIBLE
                    // With no method selected, the form shown earlier stays in place.
                    state.selectedMethod?.let { showForm(it, state.isGuest) }
                }
            }
        }
    }

    private fun showMethods(methods: List<DeliveryMethodInterface>, selected: DeliveryMethodInterface?) {
        // The buttons are rebuilt only when the number of methods changes. Each button stores its
        // method as a tag, so the selected method can be found later with findViewWithTag.
        if (methodsGroup.childCount != methods.size) {
            methodsGroup.removeAllViews()
            methods.forEach { method ->
                methodsGroup.addView(RadioButton(requireContext()).apply {
                    id = View.generateViewId()
                    text = method.displayName
                    tag = method
                    // A tap only reports the choice; the check and the form follow from the next
                    // state.
                    setOnClickListener { deliveryViewModel.selectMethod(method) }
                })
            }
        }
        // the group keeps one button checked: checking each button in turn would undo the chosen one
        methodsGroup.check(methodsGroup.findViewWithTag<View>(selected)?.id ?: View.NO_ID)
    }

    // the form of the chosen method; the others are removed
    private fun showForm(method: DeliveryMethodInterface, isGuest: Boolean) {
        // A home delivery form depends on whether the shopper is a guest: guests get the address
        // entry form, everyone else gets the address book form. A method of any other type returns
        // early and leaves the current form.
        val (tag, type) = when (method) {
            is StoreDelivery -> if (isGuest) "FashionGuestAddressFragment" to FaCheckoutGuestAddressFragment::class.java
            else "FashionUserAddressFragment" to FashionUserAddressFragment::class.java
            is StorePickup -> "FashionStorePickupFragment" to FaCheckoutStorePickupFragment::class.java
            is StoreVisit -> "FashionBookTimeFragment" to FashionCheckoutBookTimeFragment::class.java
            is InStore -> "FashionInStoreFragment" to FaCheckoutInStoreSelectionFragment::class.java
            else -> return
        }
        // If the form with this tag is already there, it stays, and repeated emissions don't
        // re-create it or lose what was typed.
        if (childFragmentManager.findFragmentByTag(tag) != null) return
        childFragmentManager.commit {
            setReorderingAllowed(true)
            // replace removes the previous method's form. For example, going from store pickup to
            // a visit swaps out the pickup form for the book-time form.
            replace(R.id.deliveryFormContainer, type as Class<out Fragment>, null, tag)
        }
    }
}
