/*
 * Handles taps on the custom-field inputs of FashionCustomFieldsFragment. The constructor used
 * decides the mode: the one given a CalendarFieldBinding opens a date picker, and the one given a
 * currency opens an options dialog. The tapped view's tag must hold its CustomField. Each choice
 * is written to the fragment's view model and then shown in the field's text.
 */
package customfields

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.databinding.CalendarFieldBinding
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import extensions.formatDate
import java.util.Date

/**
 * A tap on a date field (opens a date picker from today on) or on a dropdown field (opens the list of
 * its enabled options, each with its price in [currency]); the choice goes to the fields' view model.
 */
class FieldClickListener private constructor(
    private val fragment: FashionCustomFieldsFragment,
    private val calendarBinding: CalendarFieldBinding?,
    private val currency: String?
) : View.OnClickListener {

    constructor(fragment: FashionCustomFieldsFragment, calendarBinding: CalendarFieldBinding) : this(fragment, calendarBinding, null)

    constructor(currency: String?, fragment: FashionCustomFieldsFragment) : this(fragment, null, currency)

    override fun onClick(view: View) {
        // A view without a CustomField tag is ignored.
        val field = view.tag as CustomField? ?: return
        // In option mode the tapped view must be an EditText, or the cast throws.
        if (calendarBinding != null) pickDate(field) else pickOption(view as EditText, field)
    }

    private fun pickDate(field: CustomField) {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build())
            .build()
        picker.addOnPositiveButtonClickListener { selection ->
            fragment.viewModel.setDateValue(field, selection)
            // The selection is the picker's UTC milliseconds; it is shown as a date without the
            // time.
            calendarBinding!!.editText.setText(Date(selection).formatDate(withTime = false))
        }
        picker.show(fragment.childFragmentManager, "date_picker")
    }

    private fun pickOption(editText: EditText, field: CustomField) {
        val options = field.options.orEmpty().filter { it.enabled == true }
        val labels = options.map { option ->
            val price = option.price.takeUnless { it.isNullOrEmpty() } ?: field.getDefaultOptionPrice()
            // Example: option "Large" with price "1.5" and currency "USD" gives "Large (+1.5
            // USD)". A price that is zero, negative or not a number shows only the name.
            if ((price.toDoubleOrNull() ?: 0.0) > 0.0) "${option.name} (+$price ${currency.orEmpty()})".trim() else option.name.orEmpty()
        }
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(field.title)
            .setItems(labels.toTypedArray()) { _, which ->
                fragment.viewModel.selectSingleOption(field, options[which])
                editText.setText(options[which].name)
            }
            .show()
    }
}
