/*
 * Maps a selection flag onto the delivery button's two binding states: false turns the selected
 * state on, true turns it off, and the unselected state is set false in both branches.
 */
package app.checkout.deliverymethod

import com.elnevik.storefrontapp.ui.checkout.standard.deliveryMethod.loggedInUser.StandardLoggedInUserDeliveryMethodFragment

class DeliveryButtonStateToggle(private val fragment :StandardLoggedInUserDeliveryMethodFragment) :  Function1<Boolean, Unit> {
    override fun invoke(selected: Boolean) {
        if (!selected) {

            fragment.myBinding.isSelectedButtonState = true
            fragment.myBinding.isUnselectedButtonState = false
        } else {
            fragment.myBinding.isSelectedButtonState = false
            fragment.myBinding.isUnselectedButtonState = false
        }
    }
}
