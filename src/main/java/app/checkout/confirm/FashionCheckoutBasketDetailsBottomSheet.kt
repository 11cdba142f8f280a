/*
 * Shows basket details in a bottom sheet, switches the cart fragment it contains into
 * quantity-editing mode once its view exists, and closes when the close image is tapped.
 */
package app.checkout.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FashionCheckoutBasketDetailsBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.fashion.basket.cart.FashionCartFragment
import ui.base.BaseBottomSheet

class FashionCheckoutBasketDetailsBottomSheet : BaseBottomSheet() {

    companion object {
        const val TAG = "FashionCheckoutBasketDetailsBottomSheetFragment"
    }

    /**
     * Set only in onCreateView, so reading it earlier throws.
     */
    lateinit var viewBinding: FashionCheckoutBasketDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the returned root is attached by the fragment framework.
        viewBinding = FashionCheckoutBasketDetailsBinding.inflate(
            inflater, container, false
        )

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast below throws unless the child fragment manager already holds a
        // FashionCartFragment under fragmentContainer.
        viewBinding.appContextWrapper = appContextWrapper
        (childFragmentManager.findFragmentById(R.id.fragmentContainer) as FashionCartFragment).enableEditQuantity()

        viewBinding.closeImg.setOnClickListener { dismiss() }
    }
}
