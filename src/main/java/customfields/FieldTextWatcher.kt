package customfields

import android.text.Editable
import android.text.TextWatcher
import app.databinding.EditTextFieldBinding
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment

/** Keeps a text field's value (and price) in the custom fields' view model as the shopper types. */
class FieldTextWatcher(private val fragment: FashionCustomFieldsFragment, private val binding: EditTextFieldBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel.setTextValue(binding.editText.tag as CustomField?, s?.toString().orEmpty())
    }
}
