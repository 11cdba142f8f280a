/*
 * Shows the checkout's custom fields in a CustomFieldsForm and passes each user action to
 * CustomFieldsViewModel. Text edits are the exception: they are written straight to the field's
 * userValue. Done asks the view model to validate. validationResult names the missing field ids,
 * and resultList carries the accepted answers, which are copied into the checkout view model and
 * emitted, and then the sheet closes.
 */
package app.cynovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.checkout.customfields.CustomFieldsForm
import checkout.checkoutViewModel
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The standard checkout's order custom fields (a dialog destination over the checkout): the fields the
 * checkout loaded; Done checks the required ones and hands the answers to the checkout.
 */
class OrderCustomFieldsBottomSheet : CynoVoBottomSheet(), CustomFieldsForm.Actions {

    private val viewModel: CustomFieldsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_order_custom_fields, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkoutViewModel = checkoutViewModel()
        val form = CustomFieldsForm(this, view.findViewById(R.id.customFieldsLayout), this)
        viewModel.fields.observe(viewLifecycleOwner) { form.show(it) }
        viewModel.validationResult.observe(viewLifecycleOwner) { missing ->
            form.showErrors { id -> if (id in missing.orEmpty()) getString(R.string.this_field_is_required) else null }
        }
        viewModel.resultList.observe(viewLifecycleOwner) { result ->
            checkoutViewModel.setInStoreCustomFields(result.toMutableList())
            checkoutViewModel.emitOrderCustomFields()
            dismiss()
        }
        view.findViewById<View>(R.id.btnDone).setOnClickListener { viewModel.validate() }
        // Called after every observer is attached, so the first fields and results are shown.
        viewModel.applyUserSelections(checkoutViewModel.customFieldsList, null)
    }

    override fun onOptionChecked(field: CustomField, option: Option, checked: Boolean) {
        viewModel.setOptionSelected(field, option, checked)
    }

    override fun onOptionSelected(field: CustomField, option: Option) {
        // A dropdown goes through selectSingleOption; every other single-choice field goes through
        // setExclusiveOption with selected true.
        if (field.enumFieldsType == EnumCustomFields.UI_DROPDOWN) viewModel.selectSingleOption(field, option)
        else viewModel.setExclusiveOption(field, option, true)
    }

    override fun onDateSelected(field: CustomField, millis: Long) {
        viewModel.setDateValue(field, millis)
    }

    override fun onTextChanged(field: CustomField, text: String?) {
        // Text skips the view model: the CustomField object itself holds the answer that
        // validation later reads from it.
        field.userValue = text
    }

    /**
     * Returns the stored userValue unchanged, with no date formatting here.
     */
    override fun displayDate(field: CustomField): String? = field.userValue
}
