package app.checkout.customfields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import com.google.android.material.datepicker.MaterialDatePicker
import extensions.formatDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The order's custom fields in the payment step: the fields the store asks for the chosen delivery and
 * payment methods (text, date, dropdown, check boxes, radio buttons), each with its error; the answers
 * are kept by [OrderCustomFieldsViewModel].
 */
class FashionOrderCustomFieldsFragment : BaseFragment() {

    internal val viewModel: OrderCustomFieldsViewModel by viewModel()

    override fun getViewModel(): OrderCustomFieldsViewModel = viewModel

    private lateinit var layout: LinearLayout
    private var rendered: List<CustomField>? = null
    private val optionViews = mutableMapOf<Option, CompoundButton>()
    private val errorViews = mutableMapOf<String, TextView>()
    private val dateViews = mutableMapOf<CustomField, TextView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onRefresh.observe(viewLifecycleOwner) { fields ->
            if (fields !== rendered) render(fields.orEmpty()) else {
                optionViews.forEach { (option, button) -> button.isChecked = option.isSelected }
                dateViews.forEach { (field, view) -> view.text = displayDate(field) }
            }
            rendered = fields
        }
        viewModel.onValidationResult.observe(viewLifecycleOwner) { errors ->
            errorViews.forEach { (id, view) ->
                view.text = errors?.get(id)
                view.visibility = if (errors?.get(id) == null) View.GONE else View.VISIBLE
            }
        }
    }

    private fun render(fields: List<CustomField>) {
        layout.removeAllViews()
        optionViews.clear()
        errorViews.clear()
        dateViews.clear()
        fields.filter { it.enabled != false }.forEach { field ->
            layout.addView(TextView(requireContext()).apply {
                text = listOfNotNull(field.title + if (field.required == true) " *" else "", field.minAndMaxHint).joinToString("  ")
            })
            val options = field.options.orEmpty().filter { it.enabled != false }
            when (field.enumFieldsType) {
                EnumCustomFields.UI_CHECKBOX -> options.forEach { option ->
                    layout.addView(CheckBox(requireContext()).apply {
                        text = option.name
                        isChecked = option.isSelected
                        setOnClickListener { viewModel.toggleOption(field, option, isChecked) }
                        optionViews[option] = this
                    })
                }
                EnumCustomFields.UI_RADIO, EnumCustomFields.UI_DROPDOWN -> layout.addView(RadioGroup(requireContext()).apply {
                    options.forEach { option ->
                        addView(RadioButton(requireContext()).apply {
                            id = View.generateViewId()
                            text = option.name
                            isChecked = option.isSelected
                            setOnClickListener {
                                if (field.enumFieldsType == EnumCustomFields.UI_DROPDOWN) viewModel.selectOption(field, option)
                                else viewModel.selectRadioOption(field, option, true)
                            }
                            optionViews[option] = this
                        })
                    }
                })
                EnumCustomFields.UI_DATE_PICK -> layout.addView(TextView(requireContext()).apply {
                    text = displayDate(field)
                    hint = field.title
                    setOnClickListener { showDatePicker(field) }
                    dateViews[field] = this
                })
                else -> layout.addView(EditText(requireContext()).apply {
                    setText(field.userValue)
                    hint = field.title
                    doAfterTextChanged {
                        field.userValue = it?.toString()
                        viewModel.scheduleSave(true)
                    }
                })
            }
            layout.addView(TextView(requireContext()).apply {
                setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
                visibility = View.GONE
                errorViews[field.id.orEmpty()] = this
            })
        }
    }

    /** A date field's answer as the app shows dates. */
    private fun displayDate(field: CustomField): String? = field.userValue?.let {
        runCatching { OrderCustomFieldsViewModel.createDateFormat().parse(it)?.formatDate(withTime = false) }.getOrNull()
    }

    private fun showDatePicker(field: CustomField) {
        if (childFragmentManager.findFragmentByTag(DATE_PICKER) != null) return
        val picker = MaterialDatePicker.Builder.datePicker().build()
        picker.addOnPositiveButtonClickListener { selection -> viewModel.setDateValue(field, selection) }
        picker.show(childFragmentManager, DATE_PICKER)
    }

    companion object {
        const val DATE_PICKER = "customFieldDatePicker"
    }
}
