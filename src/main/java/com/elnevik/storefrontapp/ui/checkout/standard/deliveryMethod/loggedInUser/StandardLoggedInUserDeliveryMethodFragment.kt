/*
 * Lists the logged-in user's delivery methods at checkout and, when one is chosen, shows a date
 * picker where the method needs one. The view model loads the methods, the list fills the adapter,
 * and item clicks go back to the view model's selection. Each selection, and whether any methods
 * exist, is written into the current back stack entry's SavedStateHandle for other screens to
 * read. An address written into that same handle, or a selection of StoreDelivery or InStore,
 * shows the content area. Validation errors switch on the error flag and pass any time error down
 * to the child date picker.
 */
package com.elnevik.storefrontapp.ui.checkout.standard.deliveryMethod.loggedInUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import app.checkout.deliverymethod.DeliveryButtonStateToggle
import app.checkout.deliverymethod.DeliveryButtonToggle
import app.checkout.deliverymethod.StandardLoggedInUserDeliveryMethodViewModel
import app.databinding.StandardLoggedInUserDeliveryMethodBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.InStore
import com.elnevik.storefrontapp.data.checkout.models.StoreDelivery
import com.elnevik.storefrontapp.data.checkout.models.StorePickup
import com.elnevik.storefrontapp.data.checkout.models.StoreVisit
import com.elnevik.storefrontapp.data.remote.ValidationException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import deliverymethod.DeliveryMethodsAdapter
import deliverymethod.SelectDateFragment
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

class StandardLoggedInUserDeliveryMethodFragment  : BaseFragment() {
    companion object {
        /**
         * Keys under which the selected method and the "no methods" flag are written into the back
         * stack entry's SavedStateHandle.
         */
        const val DELIVERY_METHOD_DATA = "DELIVERY_METHOD_DATA"
        const val DELIVERY_METHOD_UNAVAILABLE = "DELIVERY_METHOD_UNAVAILABLE"
    }

    /**
     * Child fragment chosen for the current method: null for StoreDelivery and InStore, a
     * SelectDateFragment for StoreVisit and StorePickup. Its tag decides whether the picker is
     * reused or rebuilt.
     */
    private var fragment: Fragment? = null
    lateinit var myBinding: StandardLoggedInUserDeliveryMethodBinding
    private val viewModel: StandardLoggedInUserDeliveryMethodViewModel by viewModel()
    private val adapter by inject<DeliveryMethodsAdapter>()

    override fun getViewModel(): BaseViewModel = viewModel
    override fun notifyLoadingChanged(loading: Boolean) {
        // Mirrors the base class's loading state into the layout's loading variable.
        myBinding.loading = loading
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myBinding = StandardLoggedInUserDeliveryMethodBinding.inflate(inflater, container, false)
        return myBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myBinding.stringsProvider = appContextWrapper
        myBinding.recyclerOptions.adapter = adapter
        viewModel.fetchDeliveryMethods()
        // The handle is read once here, then used both to observe an address and to publish the
        // "no methods" flag for each list update.
        val navBackStackEntry: NavBackStackEntry? = findNavController().currentBackStackEntry
        navBackStackEntry?.savedStateHandle?.let {
            it.getLiveData<Pair<AppAddress?, Any?>>("ADDRESS_DATA").observe(
                viewLifecycleOwner, Observer(::onAddressChanged)
            )
        }
        adapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener<DeliveryMethodInterface> {
            override fun onItemClick(view: View, item: DeliveryMethodInterface?, position: Int) {
                // Clicks on positions with no item are ignored.
                val dmi = item ?: return
                viewModel.selectDeliveryMethod(dmi)
            }
        })
        myBinding.layoutTitle.setOnClickListener{
            toggleExpanded(it)
        }

        viewModel.deliveryMethods.observe(viewLifecycleOwner, Observer {
            onDeliveryMethodsLoaded(navBackStackEntry?.savedStateHandle, it)
        })
        viewModel.onDeliveryMethodsSelected.observe(viewLifecycleOwner, Observer(::onDeliveryMethodChanged))
    }

    /**
     * Errors are shown when the map has a delivery method or delivery time key, or when
     * getAddressErrorMsg returns a message; showing an error also hides the content area.
     */
    fun showValidationErrors(error: HashMap<ValidationException.EnumFormValidation, String>?) {
        val showError =
            error?.containsKey(ValidationException.EnumFormValidation.DELIVERY_METHOD) == true ||
                    error?.containsKey(ValidationException.EnumFormValidation.DELIVERY_TIME) ==true ||
                    ValidationException.EnumFormValidation.getAddressErrorMsg(error) != null

        if(showError){
            myBinding.showContent = false
            myBinding.showError = true
        }else{
            myBinding.showError = false
        }
        // Applies the binding changes at once rather than on the next frame.
        myBinding.executePendingBindings()

        (childFragmentManager.findFragmentByTag("SelectDateFragment") as SelectDateFragment?)?.showTimeError(
            error?.get(ValidationException.EnumFormValidation.DELIVERY_TIME)
        )

    }

    private fun onDeliveryMethodsLoaded(
        navBackStackEntry: SavedStateHandle?,
        data: List<DeliveryMethodInterface>?
    ) {
        // Null and empty lists both show the empty state and store true under
        // DELIVERY_METHOD_UNAVAILABLE.
        myBinding.showEmptyState = data.isNullOrEmpty()
        navBackStackEntry?.set(
            DELIVERY_METHOD_UNAVAILABLE, data.isNullOrEmpty())
        // The list is replaced on each emission, not appended to.
        adapter.clearItems()
        adapter.addItems(data!!)
    }

    private fun onDeliveryMethodChanged(method: DeliveryMethodInterface?){
        method ?: return
        val navController = findNavController()
        // Each non-null selection overwrites the value stored under DELIVERY_METHOD_DATA.
        navController.currentBackStackEntry?.savedStateHandle?.set(DELIVERY_METHOD_DATA, method)
        // Passing 0 for all four sides removes every compound drawable from the title.
        myBinding.titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        var tag: String = ""

        if(method is StoreDelivery){
            fragment = null
            myBinding.showContent = true
            myBinding.showError = false
            myBinding.fragmentSelectedContainer.removeAllViews()
        }else if(method is StoreVisit){
            // Reuse the date picker already shown, only refreshing its schedule
            if(fragment?.tag != "SelectDateFragment") {
                val mFragment = SelectDateFragment.newInstance("TYPE_BOOK_TIME", method.schedule, method.earliest)
                mFragment.setToggleListener(
                    DeliveryButtonToggle(this)
                )
                fragment = mFragment
            }else{
                (fragment as SelectDateFragment).updateSchedule("TYPE_BOOK_TIME", method.schedule)
                (fragment as SelectDateFragment).setToggleListener(DeliveryButtonToggle(this))
            }
            tag = "SelectDateFragment"
        }else if(method is StorePickup){
            // The tag check does not look at the picker type, so switching from StoreVisit to
            // StorePickup reuses the same picker. updateSchedule then changes it to pick-up mode
            // and installs the state toggle listener.
            if(fragment?.tag != "SelectDateFragment") {
                val mFragment = SelectDateFragment.newInstance("TYPE_PICK_UP", method.schedule, method.earliest)
                mFragment.setToggleListener(
                    DeliveryButtonStateToggle(this)
                )
                fragment = mFragment
            }else{
                (fragment as SelectDateFragment).updateSchedule("TYPE_PICK_UP", method.schedule)
                (fragment as SelectDateFragment).setToggleListener(DeliveryButtonStateToggle(this))
            }
            tag = "SelectDateFragment"

        }else if (method is InStore){
            fragment = null
            myBinding.fragmentSelectedContainer.removeAllViews()
            myBinding.showContent = true
            myBinding.showError = false
        }

        // Runs only for StoreVisit and StorePickup. The tag "SelectDateFragment" lets the reuse
        // check and showValidationErrors find the picker. Each swap is also added to the back
        // stack.
        if (fragment != null) {
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentSelectedContainer, fragment!!, tag)
                addToBackStack(null)
                commit()
            }
        }
    }

    private fun toggleExpanded(view: View) {
        // A null value counts as collapsed, so the first tap expands the section.
        val isExpanded = myBinding.isExpanded ?: false
        myBinding.isExpanded = !isExpanded
    }

    /**
     * Only a non-null address shows the content area; a null pair or null address leaves it
     * unchanged.
     */
    private fun onAddressChanged(pair: Pair<AppAddress?, Any?>?) {
        pair?.first?.also {
            myBinding.showContent = true
        }
    }
}
