/*
 * Shows the store's delivery methods in a list, lets the user pick one and swaps a child fragment
 * under the list to match the pick. In onViewCreated a row click goes to the view model's
 * selectDeliveryMethod, and the view model's onDeliveryMethodsSelected LiveData calls back into
 * onDeliveryMethodSelected for each non-null value. That method records the pick in the current
 * back stack entry's SavedStateHandle and shows a schedule or address fragment for it. The list,
 * address results and validation errors only set binding flags (showContent, showError, empty,
 * expanded) that the layout reads.
 */
package com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel
import checkout.DeliveryAddressFragment
import checkout.PickupTimeListener
import checkout.ScheduleTimeHandler
import checkout.VisitTimeListener
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import databinding.FragmentDeliveryMethodBinding
import app.checkout.deliverymethod.StandardLoggedInUserDeliveryMethodViewModel
import deliverymethod.DeliveryMethodsAdapter as DeliveryMethodAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeliveryMethodFragment : BaseFragment() {

    /**
     * Child fragment built for the last pick. Its tag is compared with the wanted tag to decide
     * whether to reuse it or build a new one.
     */
    private var fragment: Fragment? = null
    private lateinit var viewBinding: FragmentDeliveryMethodBinding
    private val viewModel: StandardLoggedInUserDeliveryMethodViewModel by viewModel()
    private val adapter: DeliveryMethodAdapter by inject()

    companion object {
        // These keys are written to or read from the SavedStateHandle of the current back stack
        // entry, so code reading that entry sees this screen's state.
        const val DELIVERY_METHOD_DATA = "DELIVERY_METHOD_DATA"
        const val DELIVERY_METHOD_UNAVAILABLE = "DELIVERY_METHOD_UNAVAILABLE"
        const val IN_STORE_ORDER = "IN_STORE_ORDER"
        const val ADDRESS_DATA = "ADDRESS_DATA"
    }

    fun onDeliveryMethodSelected(deliveryMethod: DeliveryMethodInterface){
        val navHostFragment = NavHostFragment.findNavController(this)
        navHostFragment.currentBackStackEntry?.savedStateHandle?.set(DELIVERY_METHOD_DATA, deliveryMethod)
        // Stays empty only for InStore, where fragment is null and the transaction below is
        // skipped.
        var tag = ""
        // Zero for all four sides removes any drawable on the title.
        viewBinding.titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        when (deliveryMethod) {
            is InStore -> {
                // With fragment null, the transaction below is skipped. The next non-InStore pick
                // builds a new fragment because a null tag matches neither check.
                fragment = null
                viewBinding.fragmentSelectedContainer.removeAllViews()
                // the shown option's fragment goes too, not only its view
                childFragmentManager.findFragmentById(R.id.fragmentSelectedContainer)?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                }
                viewBinding.showContent = true
                viewBinding.showError = false
                val inStore = NavHostFragment.findNavController(this)
                // Writes null under IN_STORE_ORDER, so an observer of that key is notified with a
                // null value.
                inStore.currentBackStackEntry?.savedStateHandle?.set(IN_STORE_ORDER, null)
            }
            is StorePickup -> {
                tag = "SelectDateFragment"
                // A fragment's tag is only the one passed to replace below, so one that was never
                // committed has no tag and is rebuilt. Reuse passes only the new type and
                // schedule, not earliest or a new listener.
                if (fragment?.tag != "SelectDateFragment") {
                    val bookTimeFragment = ScheduleTimeHandler.newInstance(
                        "TYPE_PICK_UP",
                        deliveryMethod.schedule,
                        deliveryMethod.earliest
                    )
                    bookTimeFragment.setToggleListener(PickupTimeListener(this))
                    fragment = bookTimeFragment
                } else (fragment as ScheduleTimeHandler).updateSchedule("TYPE_PICK_UP", deliveryMethod.schedule)
            }
            is StoreVisit -> {
                tag = "SelectDateFragment"
                if (fragment?.tag != "SelectDateFragment") {
                    val bookTimeFragment = ScheduleTimeHandler.newInstance(
                        "TYPE_BOOK_TIME",
                        deliveryMethod.schedule,
                        deliveryMethod.earliest
                    )
                    bookTimeFragment.setToggleListener(VisitTimeListener(this))
                    fragment = bookTimeFragment
                } else (fragment as ScheduleTimeHandler).updateSchedule("TYPE_BOOK_TIME", deliveryMethod.schedule)
            }
            is StoreDelivery -> {
                tag = "DeliveryAddressFragment"
                if (fragment?.tag != "DeliveryAddressFragment") {
                    val addressFragment = DeliveryAddressFragment()
                    addressFragment.arguments = Bundle()
                    fragment = addressFragment
                }
            }
        }

        // Every pick that leaves a fragment, reused or new, runs a replace and pushes one entry
        // onto the child back stack.
        fragment?.let {
            childFragmentManager.beginTransaction()
                .run {
                    replace(R.id.fragmentSelectedContainer, it, tag)
                    addToBackStack(null)
                    commit()
                }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentDeliveryMethodBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun notifyLoadingChanged(state: Boolean) {
        viewBinding.loading = state
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerOptions.adapter = adapter
        // The list starts expanded only in FLAT store mode. onTitleClicked toggles it after that.
        viewBinding.expanded = appContextWrapper.getStoreMode() == EnumStoreMode.FLAT
        // The fetch runs before the observers below are registered. LiveData still hands an
        // observer the latest value once it is active, so an early result is not lost.
        viewModel.fetchDeliveryMethods()

        val navHostFragment = NavHostFragment.findNavController(this)
        // This is null when there is no current entry. In that case listChanged writes nothing and
        // the address observer is never set up.
        val savedStateHandle = navHostFragment.currentBackStackEntry?.savedStateHandle
        viewModel.onDeliveryMethodsSelected
            .observe(viewLifecycleOwner, { it?.let { method -> onDeliveryMethodSelected(method) } })

        // The Boolean half of the pair is not read here. addressChanged looks only at the address.
        savedStateHandle?.getLiveData<Pair<AppAddress?, Boolean?>>(ADDRESS_DATA)
            ?.observe(viewLifecycleOwner, { addressChanged(it) })


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<DeliveryMethodInterface> {
            override fun onItemClick(view: View, item: DeliveryMethodInterface?, pos: Int) {
                // The item is cast to a non-null type, so a click with a null item throws.
                viewModel.selectDeliveryMethod(item as DeliveryMethodInterface)
            }
        })

        viewBinding.layoutTitle.setOnClickListener { onTitleClicked(it) }
        viewModel.deliveryMethods.observe(viewLifecycleOwner, { listChanged(savedStateHandle, it) })
    }

    /**
     * A null or empty list sets empty and DELIVERY_METHOD_UNAVAILABLE to true. The adapter is
     * cleared first, so it holds only the latest list.
     */
    fun listChanged(savedStateHandle: SavedStateHandle?, methods: List<DeliveryMethodInterface>?) {
        viewBinding.empty = methods.isNullOrEmpty()
        savedStateHandle?.set(DELIVERY_METHOD_UNAVAILABLE, methods.isNullOrEmpty())
        adapter.clearItems()
        adapter.addItems(methods!!)
    }

    private fun onLoadingChanged(loading: Boolean?) {
        // true shows the content, false shows the error and null hides both.
        // executePendingBindings then applies the flags at once instead of on the next frame.
        when (loading) {
            true -> {
                viewBinding.showContent = true
                viewBinding.showError = false
            }
            false -> {
                viewBinding.showContent = false
                viewBinding.showError = true
            }
            else -> {
                viewBinding.showContent = false
                viewBinding.showError = false
            }
        }
        viewBinding.executePendingBindings()
    }

    fun onTitleClicked(view: View) {
        // A null flag counts as collapsed, so the first click expands the list.
        viewBinding.expanded = !(viewBinding.expanded ?: false)
    }

    private fun addressChanged(address: Pair<AppAddress?, Boolean?>?) {
        // Only a non-null address shows the content. A null pair or null address leaves the flags
        // as they are.
        if(address?.first != null){
            viewBinding.showContent = true
        }
    }

    fun showValidationErrors(errors: HashMap<ValidationException.EnumFormValidation, String>?) {
        // With a null map each containsKey check yields null, which is not equal to true. The
        // result then rests only on getAddressErrorMsg.
        val error = errors?.containsKey(ValidationException.EnumFormValidation.DELIVERY_METHOD) == true
                || errors?.containsKey(ValidationException.EnumFormValidation.ORDER_FIELDS) == true
                || errors?.containsKey(ValidationException.EnumFormValidation.DELIVERY_TIME) == true
                || ValidationException.EnumFormValidation.getAddressErrorMsg(errors) != null
        if(error) {
            viewBinding.showContent = false
            viewBinding.showError = true
        } else {
            // Without an error, showContent is left as it was.
            viewBinding.showError = false
        }
        viewBinding.executePendingBindings()
        // Found by the tag given at replace time. It receives the delivery time message, or null
        // when there is none.
        val dateSelector = childFragmentManager.findFragmentByTag("SelectDateFragment")
        if(dateSelector != null)
            (dateSelector as ScheduleTimeHandler).showTimeError(errors?.get(ValidationException.EnumFormValidation.DELIVERY_TIME))
    }

}
