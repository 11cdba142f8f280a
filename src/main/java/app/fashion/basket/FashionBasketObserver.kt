/*
 * Sends each LiveData emission of the basket screen to a fragment action chosen by kind. The
 * actions are showing the total price, navigating to guest login or checkout, showing a
 * product-changes bottom sheet, and toggling loading. Each branch casts the emitted value to the
 * type it expects, so each instance must be registered on a source of matching type.
 */
package app.fashion.basket

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.fashion.productchanges.ProductChangesBottomSheet
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import com.elnevik.storefrontapp.data.basket.models.IssueMessage
import com.elnevik.storefrontapp.fashion.basket.FashionBasketFragment

// One observer class serves several LiveData sources of the basket screen; [kind] selects the source.
public class FashionBasketObserver(val fragment: FashionBasketFragment, val kind: Int) : Observer<Any?> {

    public override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                fragment.showTotalPrice(t as String)
            }
            1 -> {
                fragment.findNavController().navigate(FashionBasketDirections.GuestLoginAction(true))
            }
            2 -> {
                fragment.findNavController().navigate(
                    R.id.action_fashionBasketFragment_to_fashionCheckoutFragment,
                    Bundle(),
                    null
                )
            }
            // Opens the bottom sheet with the response's items and issue messages, and attaches a
            // close listener that switches the loading state off.
            3 -> {
                val response = t as CartResponse
                val bottomSheet = ProductChangesBottomSheet.newInstance(
                    response.items as ArrayList<CartItem>,
                    response.issuesMessages as ArrayList<IssueMessage>
                )
                bottomSheet.setOnCloseListener(ProductChangesCloseListener(fragment))
                bottomSheet.show(fragment.childFragmentManager, "FashionTrackProductsChangesBot")
            }
            4 -> {
                fragment.handleLoading(t as Boolean)
            }
            else -> {
                // Any kind above 4 lands here, and only a true value switches loading on; false is
                // ignored.
                if (t as Boolean) {
                    fragment.viewModel.setLoading(true)
                }
            }
        }
    }
}
