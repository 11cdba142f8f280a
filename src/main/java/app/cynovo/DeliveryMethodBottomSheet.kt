/*
 * Lists the delivery methods and, on a tap, fills in the chosen method's payload. choose() then
 * records the method in both this sheet's view model and the checkout's, and dismisses the sheet.
 * Pickups and visits get a time from TimePickerHandler. A home delivery without a payload mounts
 * the guest address form into guestAddressContainer and waits for the Save button. The first load
 * passes the checkout's current delivery method to getDeliveryMethods.
 */
package app.cynovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.delivery.FaCheckoutGuestAddressFragment
import checkout.checkoutViewModel
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseRecyclerAdapter

/**
 * A guest's delivery methods: the one tapped is the checkout's; a pickup or a visit asks its time first,
 * a home delivery its address.
 */
class DeliveryMethodBottomSheet : CynoVoBottomSheet() {

    private val viewModel: StandardDeliveryMethodViewModel by viewModel()
    private val adapter = DeliveryMethodAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_delivery_methods, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.deliveryMethodsRecycler).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<DeliveryMethodInterface> {
            override fun onItemClick(view: View, obj: DeliveryMethodInterface?, position: Int) {
                when {
                    // The picked Date becomes the payload; closing the picker without setting a
                    // time chooses nothing.
                    obj is StorePickup || obj is StoreVisit -> TimePickerHandler(this@DeliveryMethodBottomSheet) { time ->
                        obj.payload = time.time
                        choose(obj)
                    }.show()
                    // A delivery that already has a payload skips the form and is chosen as it is.
                    obj is StoreDelivery && obj.payload == null -> askAddress(obj)
                    else -> choose(obj)
                }
            }
        })
        // Each emitted list replaces all rows.
        viewModel.deliveryMethods.observe(viewLifecycleOwner) { methods ->
            adapter.clearItems()
            adapter.addItems(methods)
        }
        viewModel.getDeliveryMethods(checkoutViewModel().getDeliveryMethod())
    }

    // a home delivery: the guest's address form of the checkout; its Save checks it and hands the address on
    private fun askAddress(method: StoreDelivery) {
        val form = FaCheckoutGuestAddressFragment()
        // commitNow makes the form's view model and view exist before the Save button is wired.
        // replace swaps in a fresh form if the address is asked for again.
        childFragmentManager.beginTransaction().replace(R.id.guestAddressContainer, form).commitNow()
        requireView().findViewById<View>(R.id.btnSaveAddress).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Launched in the form view model's scope, so the work belongs to that view model
                // rather than to this sheet's view.
                form.viewModel.viewModelScope.launch {
                    // Any non-null value in the result map is a field error. In that case
                    // forceSave is called instead of choosing, and the sheet stays open.
                    if (form.viewModel.validateForm().values.any { it != null }) form.viewModel.forceSave()
                    else {
                        // The payload is the address last held in the saved-address flow's replay
                        // cache, or null when that cache is empty.
                        method.payload = form.viewModel.getSavedAppAddressUseCase.execute().replayCache.firstOrNull()
                        choose(method)
                    }
                }
            }
        }
    }

    /**
     * Both view models learn the method before the sheet closes.
     */
    private fun choose(method: DeliveryMethodInterface?) {
        viewModel.selectDeliveryMethod(method)
        checkoutViewModel().selectDeliveryMethod(method)
        dismiss()
    }
}
