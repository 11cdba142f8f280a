/*
 * Builds a product's custom-field form inside one container, with a title row per field followed
 * by a text input, date or dropdown picker, or a bordered group of checkbox or radio options.
 * Bundle arguments carry the field list and currency, which go to CartViewModel; the fragment then
 * reacts to its LiveData streams. onRefreshProduct rebuilds the form, onCustomFieldsChanged ticks
 * titles that have a value, and onShowCheckBoxMinSelectionMessage edits a title's text. Price maps
 * and validation results are forwarded to the SelectionListener. Views are found again later
 * through tags holding the field id, the CustomField or the option, so render order and tagging
 * must stay consistent.
 */
package com.elnevik.storefrontapp.fashion.addtobasket

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import ui.base.BaseFragment
import ui.base.BaseViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import customfields.CartViewModel
import customfields.CheckboxClickListener
import customfields.FieldClickListener
import customfields.FieldTextWatcher
import customfields.OptionCheckedListener
import customfields.OptionClickListener
import app.databinding.CalendarFieldBinding
import app.databinding.CheckboxFieldBinding
import app.databinding.DropdownFieldBinding
import app.databinding.EditTextFieldBinding
import app.databinding.FragmentCustomFieldsBinding
import app.databinding.MinMaxFieldBinding
import app.databinding.OptionDividerBinding
import app.databinding.RadioFieldBinding
import app.databinding.TitleFieldBinding
import app.details.SelectionListener
import extensions.formatDate
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the form. A host must call setListener to receive price results and confirmations, and
 * must wait until the view exists before calling getFieldYPosition.
 */
class FashionCustomFieldsFragment : BaseFragment() {

    /**
     * Obtained through Koin's viewModel delegate and also returned from getViewModel so the base
     * fragment works with the same instance.
     */
    internal val viewModel: CartViewModel by viewModel()

    /**
     * When null, dispatchResult and onConfirm do nothing, so results are silently dropped.
     */
    private var listener: SelectionListener? = null

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    /**
     * Assigned in onCreateView; touching it earlier, for example through getFieldYPosition, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCustomFieldsBinding

    /**
     * The pair is the field list and the currency. The view model first receives the whole pair
     * for a refresh, and then recalculates prices from the list alone.
     */
    fun loadCustomFields(data: Pair<List<CustomField>, String>) {
        viewModel.postRefreshProduct(data)
        viewModel.updateCustomFieldsPrices(data.first)
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * Runs the view model's validation, then locates the field's title text, which carries the
     * plain tag cf.id, and returns its on-screen Y coordinate in pixels. The field must currently
     * be rendered, so disabled fields and option fields with no enabled option cannot be located.
     */
    fun getFieldYPosition(cf: CustomField): Int? {
        viewModel.validateCustomFields()

        val viewLocationArray = IntArray(2)
        val child = binding.layoutOptions.findViewWithTag<View>(cf.id)
        child.getLocationOnScreen(viewLocationArray)

        // Index 0 of the location array is X and index 1 is Y.
        return viewLocationArray[1]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = FragmentCustomFieldsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appContext = appContextWrapper.appContext

        // Pass the custom fields and currency arguments to the view model to be processed
        arguments?.let { bundle ->
            val list = bundle.getParcelableArrayList<CustomField>(ARG_LIST)
            // Either value may be null, for example when the argument was never put. The view
            // model receives them as they are.
            val currency = bundle.getString(ARG_CURRENCY)

            viewModel.refreshProductFields(list, currency)

        }

        // The emitted value is ignored, and selected ids are recomputed from the current
        // onRefreshProduct value. A field counts as filled when any option is selected or, only
        // when options is null, when userValue is non-empty. An empty options list yields false
        // from any, so its userValue is never consulted.
        viewModel.onCustomFieldsChanged
            .observe(viewLifecycleOwner, Observer {
                updateTitleSelection(viewModel.onRefreshProduct.value?.first
                    ?.filter { cf -> cf.options?.any { o -> o.isSelected } ?: !cf.userValue.isNullOrEmpty() }?.map { cf -> cf.id })
            })

        // Every emission rebuilds the whole form from scratch.
        viewModel.onRefreshProduct
            .observe(viewLifecycleOwner, Observer {
                renderCustomFields(it)
            })
        // Each validation emission ends in the listener's onConfirm.
        viewModel.onValidationResult
            .observe(viewLifecycleOwner, Observer {
                onConfirm(it?.isEmpty())
            })

        // The Triple holds show or hide, the message text, and the target field id.
        viewModel.onShowCheckBoxMinSelectionMessage
            .observe(viewLifecycleOwner, Observer {
                updateTitleMinMax(it)
            })

        // The price map keyed by field id goes straight to the listener.
        viewModel.onCustomFieldsPriceChangedHM
            .observe(viewLifecycleOwner, Observer {
                dispatchResult(it)
            })
    }

    /**
     * A null pair leaves the current views untouched. Otherwise each field adds its title first
     * and then its control, so titles and controls alternate in the container.
     */
    private fun renderCustomFields(data: Pair<List<CustomField>, String?>?) {
        data?.let {
            val list = it.first
            val currency = it.second
            // Clearing first prevents duplicate rows when onRefreshProduct emits again.
            binding.layoutOptions.removeAllViews()
            for (customField in list) {
                // cleared once an enabled option is found
                var hasNoEnabledOption = true
                // check if the option is collection required to check its visibility
                val hasOptions = !customField.options.isNullOrEmpty()
                // For option fields the title price stays visible only when no enabled option has
                // its own price and the default option price is non-empty. For example, one
                // enabled option priced "5" hides it, and an enabled unpriced option with an empty
                // default also hides it.
                var showPriceTitle = true
                var priceTitle = ""
                if (hasOptions) {
                    val options = customField.options
                    priceTitle = customField.getDefaultOptionPrice()
                    options?.forEach {
                        if (it.enabled == true) hasNoEnabledOption = false
                        if (it.enabled == true && !it.price.isNullOrEmpty())
                            showPriceTitle = false
                        if (it.price.isNullOrEmpty() && customField.getDefaultOptionPrice().isEmpty())
                            showPriceTitle = false
                    }
                    // A field that is disabled, or has no enabled option, gets no views at all,
                    // including no title.
                    if (customField.enabled == false || hasNoEnabledOption) continue
                } else {
                    if (customField.enabled == false) continue
                    // For fields without options the title shows the field's own price whenever
                    // that price is non-empty.
                    showPriceTitle = customField.getPrice().isNotEmpty()
                    priceTitle = customField.getPrice()
                }
                val titleBinding: TitleFieldBinding = TitleFieldBinding.inflate(
                    layoutInflater,
                    binding.layoutOptions,
                    false
                )
                titleBinding.appContext = appContextWrapper.appContext
                // The keyed tag on the root is what updateTitleSelection and updateTitleMinMax
                // match on. The plain tag on the name view is what findViewWithTag in
                // getFieldYPosition finds.
                titleBinding.root.setTag(R.id.tag_title_id, customField.id)
                titleBinding.txtFieldName.tag = customField.id
                titleBinding.price = priceTitle
                titleBinding.currency = currency
                titleBinding.customField = customField
                titleBinding.hasPrice = showPriceTitle
                binding.layoutOptions.addView(titleBinding.root)
                // Types outside these five cases get only their title row.
                when (customField.enumFieldsType) {
                    EnumCustomFields.UI_EDIT_TEXT -> {
                        val editTextBinding: EditTextFieldBinding = EditTextFieldBinding.inflate(
                            layoutInflater,
                            binding.layoutOptions,
                            false
                        )
                        editTextBinding.appContext = appContextWrapper.appContext
                        // The CustomField object rides on the input's tag.
                        editTextBinding.editText.tag = customField
                        customField.maxCharacters?.let {
                            // No filter is set when maxCharacters is null. TextView applies
                            // filters inside setText, so a stored value longer than the limit is
                            // shown truncated.
                            editTextBinding.editText.filters = arrayOf(InputFilter.LengthFilter(it))
                        }
                        // The text is filled before the watcher is attached, so restoring the
                        // saved value does not reach FieldTextWatcher.
                        editTextBinding.editText.setText(customField.userValue)
                        editTextBinding.editText.addTextChangedListener(
                            FieldTextWatcher(this, editTextBinding)
                        )
                        binding.layoutOptions.addView(editTextBinding.root)
                    }
                    EnumCustomFields.UI_DATE_PICK -> {
                        var date = customField.userValue
                        try {
                            // A null userValue becomes "", which fails to parse. On any failure
                            // the catch keeps the raw userValue as the displayed text; on success
                            // the date is reformatted without the time part.
                            val dbDate = CartViewModel.createDateFormat().parse(customField.userValue ?: "")
                            date = dbDate?.formatDate(withTime = false)
                        } catch (ex: Exception) {
                            // do nothing
                        }
                        val calendarBinding: CalendarFieldBinding = CalendarFieldBinding.inflate(
                            layoutInflater,
                            binding.layoutOptions,
                            false
                        )
                        calendarBinding.appContext = appContextWrapper.appContext
                        calendarBinding.editText.tag = customField
                        calendarBinding.editText.setText(date)
                        // The date picker and the dropdown use differently shaped
                        // FieldClickListener constructors; the dropdown one receives the currency.
                        calendarBinding.editText.setOnClickListener(
                            FieldClickListener(this, calendarBinding)
                        )
                        binding.layoutOptions.addView(calendarBinding.root)
                    }
                    EnumCustomFields.UI_DROPDOWN -> {
                        val dropdownBinding: DropdownFieldBinding = DropdownFieldBinding.inflate(
                            layoutInflater,
                            binding.layoutOptions,
                            false
                        )
                        dropdownBinding.appContext = appContextWrapper.appContext
                        dropdownBinding.editText.tag = customField
                        dropdownBinding.editText.setText(customField.userValue)
                        dropdownBinding.editText.setOnClickListener(
                            FieldClickListener(currency, this)
                        )
                        binding.layoutOptions.addView(dropdownBinding.root)
                    }
                    EnumCustomFields.UI_CHECKBOX -> {
                        // The hint row appears only when minAndMaxHint is non-null and is keyed by
                        // field id under tag_min_max_id.
                        val minMaxText = customField.minAndMaxHint
                        if (minMaxText != null) {
                            val minMaxBinding: MinMaxFieldBinding = MinMaxFieldBinding.inflate(
                                layoutInflater,
                                binding.layoutOptions,
                                false
                            )
                            minMaxBinding.appContext = appContextWrapper.appContext
                            minMaxBinding.minMaxHint = minMaxText
                            minMaxBinding.root.setTag(R.id.tag_min_max_id, customField.id)
                            binding.layoutOptions.addView(minMaxBinding.root)
                        }
                        // Checkbox options are grouped in one bordered vertical box. setPadding
                        // takes raw pixels, so 16 is not density-scaled.
                        val layout =
                            LinearLayout(requireContext()).apply {
                                orientation = LinearLayout.VERTICAL
                                val shape =
                                    AppCompatResources.getDrawable(
                                        requireContext(),
                                        R.drawable.shape_rectangle_rounded_boardered_gray_bg
                                    )
                                background = shape
                                setPadding(16, 16, 16, 16)
                            }
                        val defaultOptionPrice =
                            customField.getDefaultOptionPrice()
                        // Null options iterate as an empty list, leaving an empty bordered box.
                        // The index is kept for the look-ahead below.
                        for (indexedOption in customField.options?.withIndex() ?: emptyList()) {
                            // This is true when no enabled option follows this one. With [A
                            // enabled, B enabled, C disabled], B counts as last because C is
                            // skipped, so no divider trails B.
                            val isLastItem = customField.options.orEmpty().drop(indexedOption.index + 1).none { it.enabled == true }
                            if (indexedOption.value.enabled == true) {
                                // The divider is inflated for every enabled option but added only
                                // when another enabled option follows.
                                val dividerBinding =
                                    OptionDividerBinding.inflate(
                                        layoutInflater,
                                        binding.layoutOptions,
                                        false
                                    ).apply {
                                        appContext = appContextWrapper.appContext
                                    }
                                val customCheckboxBinding: CheckboxFieldBinding =
                                    CheckboxFieldBinding.inflate(
                                        layoutInflater,
                                        binding.layoutOptions,
                                        false
                                    )
                                customCheckboxBinding.appContext = appContextWrapper.appContext

                                customCheckboxBinding.name = indexedOption.value.name

                                // Only an exact "" price falls back to the default option price.
                                // Any other value is parsed and shown with two decimals in English
                                // format: "3.5" gives "3.50", while null or unparsable text gives
                                // "0.00".
                                customCheckboxBinding.price =
                                    if (indexedOption.value.price == "") defaultOptionPrice else String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        indexedOption.value.price?.toDoubleOrNull() ?: 0.0
                                    )

                                // This is true when both the option price and the default are
                                // empty. Otherwise it is true only for an unpriced option whose
                                // field shows its price in the title, so an option priced "2" gets
                                // false.
                                customCheckboxBinding.hasPrice =
                                    if (indexedOption.value.price.isNullOrEmpty() && customField.getDefaultOptionPrice().isEmpty()) true
                                    else indexedOption.value.price.isNullOrEmpty() && showPriceTitle

                                customCheckboxBinding.currency = currency
                                // The option object rides on the checkbox tag.
                                customCheckboxBinding.checkBox.tag = indexedOption.value
                                // The checked state is restored before the listener is attached,
                                // so the initial state does not fire OptionCheckedListener.
                                customCheckboxBinding.checkBox.isChecked = indexedOption.value.isSelected

                                customCheckboxBinding.checkBox.setOnCheckedChangeListener(
                                    OptionCheckedListener(this, customField, customCheckboxBinding)
                                )
                                // Tapping anywhere on the row is routed through
                                // CheckboxClickListener with the row's binding.
                                customCheckboxBinding.root.setOnClickListener(
                                    CheckboxClickListener(customCheckboxBinding)
                                )
                                layout.addView(customCheckboxBinding.root)
                                // to avoid adding divider in last item
                                if (!isLastItem) layout.addView(dividerBinding.root)
                            }
                        }
                        binding.layoutOptions.addView(layout)
                    }
                    EnumCustomFields.UI_RADIO -> {
                        // Radios sit in a plain LinearLayout rather than a RadioGroup, so the
                        // framework does not uncheck sibling radios.
                        val layout =
                            LinearLayout(requireContext()).apply {
                                orientation = LinearLayout.VERTICAL
                                val shape =
                                    AppCompatResources.getDrawable(
                                        requireContext(),
                                        R.drawable.shape_rectangle_rounded_boardered_gray_bg
                                    )
                                background = shape
                                setPadding(16, 16, 16, 16)
                            }
                        val defaultOptionPrice =
                            customField.getDefaultOptionPrice()
                        // The loop mirrors the checkbox loop: null options give an empty box, and
                        // the index drives the divider look-ahead.
                        for (indexedOption in customField.options?.withIndex() ?: emptyList()) {
                            val isLastItem = customField.options.orEmpty().drop(indexedOption.index + 1).none { it.enabled == true }
                            if (indexedOption.value.enabled == true) {
                                val dividerBinding =
                                    OptionDividerBinding.inflate(
                                        layoutInflater,
                                        binding.layoutOptions,
                                        false
                                    ).apply {
                                        appContext = appContextWrapper.appContext
                                    }
                                val customRadioBinding: RadioFieldBinding = RadioFieldBinding.inflate(
                                    layoutInflater,
                                    binding.layoutOptions,
                                    false
                                )
                                customRadioBinding.appContext = appContextWrapper.appContext
                                customRadioBinding.colorScheme = appContextWrapper.colorScheme

                                customRadioBinding.title = indexedOption.value.name

                                // The price uses the same rule as checkboxes: exactly "" takes the
                                // default, and anything else is formatted to two decimals, with
                                // null or unparsable text becoming "0.00".
                                customRadioBinding.price =
                                    if (indexedOption.value.price == "") defaultOptionPrice else String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        indexedOption.value.price?.toDoubleOrNull() ?: 0.0
                                    )

                                // This uses the same formula as the checkbox hasPrice.
                                customRadioBinding.allOptionsFree =
                                    if (indexedOption.value.price.isNullOrEmpty() && customField.getDefaultOptionPrice().isEmpty()) true
                                    else indexedOption.value.price.isNullOrEmpty() && showPriceTitle

                                customRadioBinding.currency = currency
                                customRadioBinding.radio.tag = indexedOption.value
                                // The saved state is applied before the change listener is
                                // attached, so rendering does not fire it.
                                customRadioBinding.radio.isChecked = indexedOption.value.isSelected

                                customRadioBinding.radio.setOnCheckedChangeListener(
                                    OptionCheckedListener(this, customField, customRadioBinding)
                                )
                                // Row taps go through OptionClickListener, which receives the
                                // fragment, the field and the row binding.
                                customRadioBinding.root.setOnClickListener(
                                    OptionClickListener(this, customField, customRadioBinding)
                                )
                                layout.addView(customRadioBinding.root)
                                // to avoid adding divider in last item
                                if (!isLastItem) layout.addView(dividerBinding.root)
                            }
                        }
                        binding.layoutOptions.addView(layout)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object {

        const val RESULT = "RESULT"

        const val TAG = "CustomFieldsFragment"

        /**
         * The key under which onViewCreated reads the parcelable CustomField list.
         */
        private const val ARG_LIST = "ARG_LIST"

        /**
         * The key under which onViewCreated reads the currency string.
         */
        private const val ARG_CURRENCY = "ARG_CURRENCY"
    }

    /**
     * Walks only the direct children of layoutOptions and acts only on views carrying
     * tag_title_id. A null id list leaves every title unchanged; otherwise a title is checked when
     * its tag equals an id in the list and unchecked when it does not.
     */
    private fun updateTitleSelection(selectedFieldsIds: List<String?>?) {
        binding.layoutOptions.children.forEach { view ->
            if (view.getTag(R.id.tag_title_id) == null) return@forEach
            val binding = DataBindingUtil.getBinding<TitleFieldBinding>(view)
            if (selectedFieldsIds == null) return@forEach
            selectedFieldsIds.find { data -> data == view.getTag(R.id.tag_title_id) }?.let {
                binding?.checked = true
            } ?: binding?.setChecked(false)
        }
    }

    /**
     * Without a listener the map is discarded.
     */
    private fun dispatchResult(resultData: HashMap<String?, Double?>) {
        listener?.onResult(resultData)
    }

    /**
     * Titles whose tag_title_id equals the Triple's third value are updated. When the first value
     * is true the message is appended once, and the contains check stops repeated emissions from
     * stacking it. When false the selections_are_less_than_min string is removed; toString drops
     * any spans in the title text.
     */
    private fun updateTitleMinMax(showMessage: Triple<Boolean, CharSequence, String?>?) {
        binding.layoutOptions.children.forEach { view ->
            if (showMessage != null && view.getTag(R.id.tag_title_id) == showMessage.third) {
                val binding = DataBindingUtil.getBinding<TitleFieldBinding>(view)
                if (showMessage.first) {
                    val currentText = binding?.txtFieldName?.text
                    if (binding != null && currentText != null && !currentText.contains(showMessage.second)) {
                        binding.txtFieldName.setText(
                            TextUtils.concat(
                                binding.txtFieldName.text,
                                showMessage.second
                            ), TextView.BufferType.SPANNABLE
                        )
                        // Marks the title binding's expressions for re-evaluation after the manual
                        // text change.
                        binding.invalidateAll()
                    }
                } else {
                    binding?.txtFieldName?.let {
                        it.text =
                            it.text.toString().replace(getString(R.string.selections_are_less_than_min), "")
                    }
                }
                // This only moves on to the next child; forEach keeps iterating the remaining
                // views.
                return@forEach
            }
        }
    }

    /**
     * Each validation emission is forwarded as onConfirm to the listener, if one is set.
     */
    private fun onConfirm(isDataValid: Boolean?) {
        listener?.onConfirm()
    }

}
