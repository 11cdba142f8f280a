package customfields

import android.view.View
import app.databinding.RadioFieldBinding
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment

/** A tap on a radio option's row checks its button (the field then keeps only that option). */
class OptionClickListener(
    private val fragment: FashionCustomFieldsFragment,
    private val field: CustomField,
    private val binding: RadioFieldBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!binding.radio.isChecked) binding.radio.isChecked = true
    }
}
