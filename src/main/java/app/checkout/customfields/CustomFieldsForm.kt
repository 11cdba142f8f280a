/*
 * Builds custom fields as plain views in a LinearLayout and connects them to an Actions
 * implementation. show decides whether to rebuild every view or just refresh the answers. render
 * keeps maps from options, field ids and date fields to their views, and those maps let later
 * calls update the views in place. showErrors fills each field's error line by its id, and a date
 * field opens a single MaterialDatePicker in the host fragment.
 */
package app.checkout.customfields

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * Custom fields as a form in [layout] (text, date, dropdown, check boxes, radio buttons), each with its
 * error line; what the shopper enters goes to [actions], a date field's day through the date picker
 * shown by [fragment].
 */
class CustomFieldsForm(private val fragment: Fragment, private val layout: LinearLayout, private val actions: Actions) {

    /** What the form hands on, and how a date field's answer reads. */
    interface Actions {
        /**
         * Reports a check box's new state after the tap toggled it.
         */
        fun onOptionChecked(field: CustomField, option: Option, checked: Boolean)
        /**
         * Reports a tap on a radio or dropdown option; exclusivity within the field is left to the
         * receiver and the RadioGroup.
         */
        fun onOptionSelected(field: CustomField, option: Option)
        fun onDateSelected(field: CustomField, millis: Long)
        fun onTextChanged(field: CustomField, text: String?)
        fun displayDate(field: CustomField): String?
    }

    /**
     * The list that was last drawn, compared by reference rather than by content.
     */
    private var rendered: List<CustomField>? = null
    /**
     * The views of the option buttons, keyed by the Option objects they were made from, so checked
     * states can be set again without rebuilding.
     */
    private val optionViews = mutableMapOf<Option, CompoundButton>()
    /**
     * The error lines, keyed by field id; every field whose id is null shares the empty-string
     * key, and the one drawn last holds it.
     */
    private val errorViews = mutableMapOf<String, TextView>()
    private val dateViews = mutableMapOf<CustomField, TextView>()

    /** Draws [fields]; the fields drawn already only show their answers again. */
    fun show(fields: List<CustomField>?) {
        // A new list instance rebuilds everything. The same instance only syncs check states and
        // date text, and text boxes keep what was typed. A first call with null matches the
        // starting null, so nothing is drawn.
        if (fields !== rendered) render(fields.orEmpty()) else {
            optionViews.forEach { (option, button) -> button.isChecked = option.isSelected }
            dateViews.forEach { (field, view) -> view.text = actions.displayDate(field) }
        }
        rendered = fields
    }

    /** Each field's error line: the message [errorOf] gives for its id, none when null. */
    fun showErrors(errorOf: (String) -> String?) {
        // The message decides the text and the visibility: a null message hides the line and
        // clears it.
        errorViews.forEach { (id, view) ->
            view.text = errorOf(id)
            view.visibility = if (errorOf(id) == null) View.GONE else View.VISIBLE
        }
    }

    private fun render(fields: List<CustomField>) {
        val context = layout.context
        layout.removeAllViews()
        optionViews.clear()
        errorViews.clear()
        dateViews.clear()
        // A field counts as enabled unless enabled is false, so null shows it; options follow the
        // same rule.
        fields.filter { it.enabled != false }.forEach { field ->
            layout.addView(TextView(context).apply {
                // For example, the title "Gift note" on a required field with no min/max hint
                // becomes "Gift note *"; a hint that is present is added after two spaces.
                text = listOfNotNull(field.title + if (field.required == true) " *" else "", field.minAndMaxHint).joinToString("  ")
            })
            val options = field.options.orEmpty().filter { it.enabled != false }
            when (field.enumFieldsType) {
                EnumCustomFields.UI_CHECKBOX -> options.forEach { option ->
                    layout.addView(CheckBox(context).apply {
                        text = option.name
                        isChecked = option.isSelected
                        // The click listener runs after the toggle, so isChecked is already the
                        // new state.
                        setOnClickListener { actions.onOptionChecked(field, option, isChecked) }
                        optionViews[option] = this
                    })
                }
                // Dropdowns are drawn as radio groups too; each button needs its own generated id
                // so that the group keeps only one checked.
                EnumCustomFields.UI_RADIO, EnumCustomFields.UI_DROPDOWN -> layout.addView(RadioGroup(context).apply {
                    options.forEach { option ->
                        addView(RadioButton(context).apply {
                            id = View.generateViewId()
                            text = option.name
                            isChecked = option.isSelected
                            setOnClickListener { actions.onOptionSelected(field, option) }
                            optionViews[option] = this
                        })
                    }
                })
                // The text comes from Actions.displayDate, so how the date looks is up to the
                // host.
                EnumCustomFields.UI_DATE_PICK -> layout.addView(TextView(context).apply {
                    text = actions.displayDate(field)
                    hint = field.title
                    setOnClickListener { showDatePicker(field) }
                    dateViews[field] = this
                })
                else -> layout.addView(EditText(context).apply {
                    setText(field.userValue)
                    hint = field.title
                    doAfterTextChanged { actions.onTextChanged(field, it?.toString()) }
                })
            }
            // Each field's error line comes after its input and stays hidden until showErrors
            // gives it a message.
            layout.addView(TextView(context).apply {
                setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
                visibility = View.GONE
                errorViews[field.id.orEmpty()] = this
            })
        }
    }

    private fun showDatePicker(field: CustomField) {
        // If a picker is already showing under the tag, the tap does nothing, so a double tap
        // can't open two pickers.
        if (fragment.childFragmentManager.findFragmentByTag(DATE_PICKER) != null) return
        val picker = MaterialDatePicker.Builder.datePicker().build()
        // The selection is MaterialDatePicker's chosen day in UTC milliseconds, and it is passed
        // on without conversion.
        picker.addOnPositiveButtonClickListener { selection -> actions.onDateSelected(field, selection) }
        picker.show(fragment.childFragmentManager, DATE_PICKER)
    }

    companion object {
        const val DATE_PICKER = "customFieldDatePicker"
    }
}
