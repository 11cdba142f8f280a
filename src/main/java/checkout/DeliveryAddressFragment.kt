/*
 * Shows the home-delivery address and passes it on to the delivery method. A tap anywhere on the
 * view opens the map picker. The pick comes back through the saved-state handle of the navigation
 * entry that is current when the view is made, and this fragment writes the address for the
 * delivery method into that same handle. showValidationErrors toggles the error line and needs the
 * views that onViewCreated binds.
 */
package checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.elnevik.storefrontapp.ui.checkout.flat.address.PickAddressFragment
import com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod.DeliveryMethodFragment
import com.makane.sotcafe.R

/**
 * The flat checkout's delivery address (home delivery): a tap picks it on the map; the address picked
 * ([PickAddressFragment.ADDRESS_RESULT] on the checkout's back-stack entry) is shown and handed to the
 * delivery method as [DeliveryMethodFragment.ADDRESS_DATA].
 */
class DeliveryAddressFragment : Fragment() {

    /**
     * Both views are set in onViewCreated; calling showValidationErrors before that throws,
     * because they are lateinit.
     */
    private lateinit var addressTxt: TextView
    private lateinit var addressError: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_delivery_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addressTxt = view.findViewById(R.id.addressTxt)
        addressError = view.findViewById(R.id.addressError)
        view.setOnClickListener { findNavController().navigate(R.id.action_checkoutFragment_to_pickAddressFragment) }

        // With no current back-stack entry the picked address is never observed, though a tap
        // still navigates to the picker.
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle ?: return
        savedStateHandle.getLiveData<Pair<AppAddress, List<String>>>(PickAddressFragment.ADDRESS_RESULT)
            .observe(viewLifecycleOwner) { picked ->
                addressTxt.text = picked.first.line1
                addressError.visibility = View.GONE
                // Writes the picked address, paired with true, under the delivery method's key in
                // the handle the result came from.
                savedStateHandle.set(DeliveryMethodFragment.ADDRESS_DATA, Pair<AppAddress?, Boolean?>(picked.first, true))
            }
    }

    fun showValidationErrors(errors: HashMap<EnumFormValidation, String>?) {
        // Null errors make the containsKey test false, so the outcome then rests on
        // getAddressErrorMsg alone.
        addressError.visibility = if (EnumFormValidation.getAddressErrorMsg(errors) != null ||
            errors?.containsKey(EnumFormValidation.ADDRESS) == true) View.VISIBLE else View.GONE
    }
}
