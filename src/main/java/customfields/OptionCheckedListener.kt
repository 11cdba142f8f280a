package customfields

import android.widget.CompoundButton
import app.databinding.CheckboxFieldBinding
import app.databinding.RadioFieldBinding
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.Option
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment

/**
 * An option of a checkbox field (any number chosen) or of a radio field (one chosen) checked or
 * unchecked: the choice goes to the fields' view model.
 */
class OptionCheckedListener private constructor(
    private val fragment: FashionCustomFieldsFragment,
    private val field: CustomField,
    private val single: Boolean
) : CompoundButton.OnCheckedChangeListener {

    constructor(fragment: FashionCustomFieldsFragment, field: CustomField, binding: CheckboxFieldBinding) : this(fragment, field, false)

    constructor(fragment: FashionCustomFieldsFragment, field: CustomField, binding: RadioFieldBinding) : this(fragment, field, true)

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val option = button.tag as Option? ?: return
        if (!single) {
            fragment.viewModel.setOptionSelected(field, option, isChecked)
        } else if (isChecked && !option.isSelected) {
            fragment.viewModel.selectSingleOption(field, option)
        }
    }
}
