/*
 * Shows the screen that ends the checkout once the order is placed. Its only action is a button
 * that takes the shopper back to the home screen through a navigation action.
 */
package app.checkout.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.makane.sotcafe.R
import ui.base.BaseFragment

/** The end of the fashion checkout: the order is placed; the shopper goes on shopping from home. */
class FashionCheckoutCompleteFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fashion_checkout_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnContinueShopping).setOnClickListener {
            // The navigation graph action is what defines which entries the move back home clears
            // from the back stack.
            findNavController().navigate(R.id.action_fashionCheckoutCompleteFragment_to_fashionHomeFragment)
        }
    }
}
