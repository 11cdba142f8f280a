package common

import android.view.View
import androidx.navigation.fragment.findNavController
import app.checkout.confirm.FashionCheckoutConfirmationFragment
import com.makane.sotcafe.R

/** The minimum amount message's add button: back to the basket to add more. */
class AddMoreToBasketClickListener(private val owner: FashionCheckoutConfirmationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val navController = owner.findNavController()
        // Returns to the basket already on the back stack and keeps it. Only when there is none is
        // a new basket opened.
        if (!navController.popBackStack(R.id.fashionBasketFragment, false)) navController.navigate(R.id.fashionBasketFragment)
    }
}
