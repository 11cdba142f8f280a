/*
 * Shows the order's custom fields as a CustomFieldsForm inside a vertical LinearLayout made in
 * code, and acts as that form's Actions. The view model's field lists and validation maps come
 * down into the form. Taps and edits go back up as view model calls, and text edits are written
 * into the field object before a save is scheduled. Dates are shown by parsing the stored value
 * with the view model's date format.
 */
package app.checkout.customfields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import extensions.formatDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The order's custom fields in the payment step: the fields the store asks for the chosen delivery and
 * payment methods (text, date, dropdown, check boxes, radio buttons), each with its error; the answers
 * are kept by [OrderCustomFieldsViewModel].
 */
class FashionOrderCustomFieldsFragment : BaseFragment(), CustomFieldsForm.Actions {

    /**
     * Created by Koin for this fragment; getViewModel exposes it to BaseFragment.
     */
    internal val viewModel: OrderCustomFieldsViewModel by viewModel()

    override fun getViewModel(): OrderCustomFieldsViewModel = viewModel

    private lateinit var form: CustomFieldsForm

    /**
     * The form is made here, not in onViewCreated, so it exists before the observers below call
     * into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        form = CustomFieldsForm(this, layout, this)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form rebuilds only for a new list instance; a list that is posted again just
        // refreshes the answers.
        viewModel.onRefresh.observe(viewLifecycleOwner) { fields -> form.show(fields) }
        // The errors map is keyed by field id; a null map hides every error line.
        viewModel.onValidationResult.observe(viewLifecycleOwner) { errors -> form.showErrors { errors?.get(it) } }
    }

    override fun onOptionChecked(field: CustomField, option: Option, checked: Boolean) {
        viewModel.toggleOption(field, option, checked)
    }

    /**
     * Dropdown and radio fields both arrive here from the form's radio groups, but the view model
     * handles them through different calls.
     */
    override fun onOptionSelected(field: CustomField, option: Option) {
        if (field.enumFieldsType == EnumCustomFields.UI_DROPDOWN) viewModel.selectOption(field, option)
        else viewModel.selectRadioOption(field, option, true)
    }

    override fun onDateSelected(field: CustomField, millis: Long) {
        viewModel.setDateValue(field, millis)
    }

    /**
     * The answer is written straight into the field object, so the view model's list sees it
     * before the save it schedules.
     */
    override fun onTextChanged(field: CustomField, text: String?) {
        field.userValue = text
        viewModel.scheduleSave(true)
    }

    /** A date field's answer as the app shows dates. */
    override fun displayDate(field: CustomField): String? = field.userValue?.let {
        // A null value, or one that the view model's format can't parse, shows as no date.
        runCatching { OrderCustomFieldsViewModel.createDateFormat().parse(it)?.formatDate(withTime = false) }.getOrNull()
    }
}
