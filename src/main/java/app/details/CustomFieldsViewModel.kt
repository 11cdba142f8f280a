/*
 * Keeps the state behind a product's custom fields: it applies user input (option picks, dates,
 * text) to CustomField and Option objects in place, keeps an extra price per field id, and
 * validates required and limited fields. refreshProductFields comes first: it sets the min/max
 * hints, posts the fields with the userId on onRefreshProduct and empties the price map. The
 * setters then change the fields, update the shared _customFieldsPricesHashMap and post it again.
 * They also re-post the current values so observers redraw. validateCustomFields reads the field
 * list back from onRefreshProduct and posts the ids of failing fields.
 */
package app.details

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class CustomFieldsViewModel(private val context: AppContextWrapper) : BaseViewModel(context) {
    companion object {
        /**
         * A new formatter is built on each call. Because it formats in UTC, the stored day is the
         * UTC calendar day of the millis; for example, 0L gives 01/01/1970 whatever the device
         * zone.
         */
        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        }
    }

    /**
     * Holds the fields with the userId; validateCustomFields also reads its fields back from here.
     */
    private val _onRefreshProduct = MutableLiveData<Pair<List<CustomField>, String?>>()
    val onRefreshProduct: LiveData<Pair<List<CustomField>, String?>> = _onRefreshProduct

    /**
     * Ids of fields that failed validation; an empty list means every checked field passed.
     */
    private val _onValidationResult = SingleLiveEvent<List<String>>()
    val onValidationResult: LiveData<List<String>> = _onValidationResult

    /**
     * Holds whether a checkbox minimum is still unmet, the coloured message, and the field id.
     */
    private val _onShowCheckBoxMinSelectionMessage =
        SingleLiveEvent<Triple<Boolean, SpannableStringBuilder, String?>>()
    val onShowCheckBoxMinSelectionMessage:
            LiveData<Triple<Boolean, SpannableStringBuilder, String?>> =
        _onShowCheckBoxMinSelectionMessage


    private val _onCustomFieldsChanged = SingleLiveEvent<Boolean>()
    val onCustomFieldsChanged: LiveData<Boolean> = _onCustomFieldsChanged

    private val _onCustomFieldsPriceChangedHM = MutableLiveData<HashMap<String?, Double?>>()
    val onCustomFieldsPriceChangedHM: LiveData<HashMap<String?, Double?>> =
        _onCustomFieldsPriceChangedHM
    /**
     * Extra price per field id. The key can be null because field ids are nullable. The same
     * instance is mutated and posted again by most setters.
     */
    private var _customFieldsPricesHashMap: HashMap<String?, Double?> = HashMap<String?, Double?>()

    fun updateCustomFieldsPrices(fields: List<CustomField>) {
        val localCustomFieldsPricesHashMap: HashMap<String?, Double?> = HashMap<String?, Double?>()
        fields.forEach { field ->
            if (field.options?.isNotEmpty() == true) {
                field.options!!.forEach { option ->
                    if (option.isSelected) {
                        // The first selected option of a field sets the entry; each later one adds
                        // to it.
                        if (localCustomFieldsPricesHashMap.containsKey(field.id)) {
                            localCustomFieldsPricesHashMap[field.id] =
                                localCustomFieldsPricesHashMap[field.id]
                                    ?.plus(
                                        option.price.takeUnless { it.isNullOrEmpty() }?.toDouble()
                                            ?: 0.0
                                    ) ?: 0.0
                        } else
                            localCustomFieldsPricesHashMap[field.id] =
                                option.price.takeUnless { it.isNullOrEmpty() }?.toDouble()
                                    ?: 0.0
                    }

                }

            } else if (!field.value.isNullOrEmpty()) {
                // A value made only of blank entries joins to a blank string, so that field gets
                // no price.
                val joinedValue: String? = field.value?.let { it.joinToString() }

                if (joinedValue != null && !joinedValue.isBlank()) {
                    localCustomFieldsPricesHashMap[field.id] =
                        if (field.getPrice().isEmpty()) 0.0 else field.getPrice().toDouble()
                }
            }
        }

        // If nothing was priced, the old map and the last posted value stay as they were.
        if (localCustomFieldsPricesHashMap.isNotEmpty()) {
            _customFieldsPricesHashMap = localCustomFieldsPricesHashMap
            _onCustomFieldsPriceChangedHM.value = localCustomFieldsPricesHashMap
        }
    }

    /**
     * A null list returns at once, so hints, the posted fields and prices are all left untouched.
     */
    fun refreshProductFields(fields: List<CustomField>?, userId: String?) {
        if (fields == null) return

        // A null min or max counts as -1, that is, no limit; only enabled checkbox fields with a
        // positive min or max get a hint.
        val limitedCheckboxFields = fields.filter { field ->
            field.enabled == true
                    && field.enumFieldsType == EnumCustomFields.UI_CHECKBOX
                    && ((field.minSelectionNum ?: -1) > 0 || (field.maxSelectionNum
                ?: -1) > 0)
        }

        limitedCheckboxFields.forEach { field ->
            // Fields without any enabled option get no hint
            var allOptionsDisabled = true
            field.options?.forEach { option ->
                if (option.enabled == true) allOptionsDisabled = false
            }

            if (allOptionsDisabled) return@forEach

            val max = field.maxSelectionNum ?: -1
            val min = field.minSelectionNum ?: -1
            val maxEnabled = (max > 0)
            val minEnabled = (min > 0)


            // Example: max 3 with no min gives validation_max with 3; min 1 with max 3 gives
            // validation_min_max with 1 and 3.
            if (maxEnabled && !minEnabled) {
                field.minAndMaxHint =
                    getContext().getString(R.string.validation_max, max)
            } else if (!maxEnabled && minEnabled) {
                field.minAndMaxHint =
                    getContext().getString(R.string.validation_min, min)
            } else if (maxEnabled && minEnabled) {
                field.minAndMaxHint =
                    getContext().getString(R.string.validation_min_max, min, max)
            }
        }

        // The fields are posted before the prices are cleared, so observers see the new list with
        // the old prices for one moment.
        _onRefreshProduct.value = fields to userId

        // Clearing in place and posting the same instance resets all extra prices to empty until a
        // setter or updateCustomFieldsPrices fills them.
        _customFieldsPricesHashMap.clear()
        _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
    }

    // Adds the field id to errorFieldIds when the selection breaks the field's limits;
    // for fields with a minimum it also posts whether that minimum is still unmet.
    fun checkSelectionLimits(
        field: CustomField,
        option: List<Option>,
        errorFieldIds: MutableList<String>
    ) {
        val max = field.maxSelectionNum ?: -1
        val min = field.minSelectionNum ?: -1
        val maxEnabled = (max > 0)
        val minEnabled = (min > 0)
        val actualSize = option.size

        // Example with min 2 and max 4: 1 or 5 selected adds the id, while 3 adds nothing. A null
        // id is recorded as "".
        if (maxEnabled && !minEnabled && actualSize > (field.maxSelectionNum ?: -1)) {
            errorFieldIds.add(field.id ?: "")
        } else if (!maxEnabled && minEnabled && actualSize < (field.minSelectionNum ?: -1)) {
            errorFieldIds.add(field.id ?: "")
        } else if (maxEnabled && minEnabled) {
            if (actualSize < (field.minSelectionNum ?: -1))
                errorFieldIds.add(field.id ?: "")
            else if ((actualSize > (field.maxSelectionNum ?: -1))) {
                errorFieldIds.add(field.id ?: "")
            }
        }

        // Posted for every field with a minimum, including when it is met (false), so the view can
        // hide the message. Within one validation the last field checked wins.
        if (minEnabled) {
            _onShowCheckBoxMinSelectionMessage.value = Triple(
                (field.minSelectionNum ?: 0) > option.size,
                SpannableStringBuilder().apply {
                    val errorText = getContext().resources.getString(
                        R.string.selections_are_less_than_min
                    )
                    append(" ")
                    append(errorText)
                    // The colour covers the whole text, leading space included.
                    setSpan(
                        ForegroundColorSpan(context.getColorScheme().primaryColor),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                },
                field.id ?: ""
            )
        }
    }

    /**
     * Toggles one option of a field where several can be chosen. The option's own price is used,
     * or the field's default when that price is empty.
     */
    fun setOptionSelected(field: CustomField?, option: Option?, isSelected: Boolean) {
        option!!.isSelected = isSelected
        option.let {
            val price = option.price.takeUnless { it.isNullOrEmpty() } ?: field!!.getDefaultOptionPrice()

            // A null price becomes "null" here, which does not parse, so the field's entry is
            // removed below.
            val priceNumber = price.toString().toDoubleOrNull()
            priceNumber?.let {
                val priceDouble = priceNumber.toDouble()
                // isSelected is already updated, so the total covers the selection after this
                // toggle. For example, options "2" and "" with default "1", both selected, give
                // 3.0.
                if (_customFieldsPricesHashMap.containsKey(field!!.id)) {
                    // Sum of all selected options, falling back to the field's default price
                    val newTotalPrice = field.options?.filter { it.isSelected }?.map { option ->
                        option.price
                    }?.sumOf {
                        (if (it.isNullOrEmpty()) field.getDefaultOptionPrice() else it).toDouble()
                    } ?: 0.0
                    _customFieldsPricesHashMap[field.id] = newTotalPrice

                } else {
                    _customFieldsPricesHashMap[field.id] = priceDouble
                }
                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }

            if (priceNumber == null) {
                _customFieldsPricesHashMap.remove(field!!.id)

                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }
        }
        // Setting the current values again makes observers fire with the same, mutated, data.
        _onRefreshProduct.value = _onRefreshProduct.value
        _onValidationResult.value = _onValidationResult.value
        _onShowCheckBoxMinSelectionMessage.value = _onShowCheckBoxMinSelectionMessage.value
        notifyCustomFieldsChanged()
    }

    /**
     * Sets the field's price only when getPrice parses; otherwise it removes the entry. It then
     * stores the date as MM/dd/yyyy text in userValue.
     */
    fun setDateValue(field: CustomField?, date: Long) {
        field!!.getPrice().let {
            val priceNumber = it.toDoubleOrNull()
            priceNumber?.let {
                val priceDouble = priceNumber.toDouble()
                _customFieldsPricesHashMap[field.id] = priceDouble
                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }
            if (priceNumber == null) {
                _customFieldsPricesHashMap.remove(field.id)
                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }
        }

        val formatter = createDateFormat()
        field.userValue = formatter.format(Date(date))
        _onRefreshProduct.value = _onRefreshProduct.value
        _onValidationResult.value = _onValidationResult.value
        notifyCustomFieldsChanged()
    }

    /**
     * Works like a radio group: it prices the chosen option or the default, clears every option
     * and then marks only this one. The option's name becomes userValue. A null field uses a null
     * map key.
     */
    fun selectSingleOption(field: CustomField?, option: Option?) {
        val price = option?.price.takeUnless { it.isNullOrEmpty() }
            ?: field?.getDefaultOptionPrice()

        val priceNumber = price.toString().toDoubleOrNull()
        priceNumber?.let {
            val priceDouble = priceNumber.toDouble()
            _customFieldsPricesHashMap[field?.id] = priceDouble
            _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
        }
        if (priceNumber == null) {
            _customFieldsPricesHashMap.remove(field?.id)
            _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
        }


        field?.options?.forEach {
            it.isSelected = false
        }
        option?.isSelected = true
        field?.userValue = option?.name

        _onRefreshProduct.value = _onRefreshProduct.value
        _onValidationResult.value = _onValidationResult.value
        notifyCustomFieldsChanged()
    }

    /**
     * Non-empty text adds the field price when it parses; a non-numeric price leaves any earlier
     * entry in place. Empty text removes the entry. Unlike the other setters, this one does not
     * post the fields or the validation result again.
     */
    fun setTextValue(field: CustomField?, text: String) {
        if (!TextUtils.isEmpty(text)) {
            field!!.getPrice().let {
                val priceNumber = it.toDoubleOrNull()
                priceNumber?.let {
                    val priceDouble = priceNumber.toDouble()
                    _customFieldsPricesHashMap[field.id] = priceDouble
                    _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
                }

            }
        } else {
            _customFieldsPricesHashMap.remove(field!!.id)
            _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
        }

        field.userValue = text
        notifyCustomFieldsChanged()
    }

    fun setCheckboxOption(field: CustomField?, option: Option?, isSelected: Boolean) {
        option!!.let {
            val useOptionPrice = option.price.isNullOrEmpty().not()
            val price = if (useOptionPrice) option.price
            else field!!.getDefaultOptionPrice()


            // takeIf makes a deselection give null, so unchecking removes the field's price.
            val priceNumber = price.toString().toDoubleOrNull()?.takeIf { isSelected }
            priceNumber?.let {
                val priceDouble = priceNumber.toDouble()
                _customFieldsPricesHashMap[field!!.id] = priceDouble
                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }
            if (priceNumber == null) {
                _customFieldsPricesHashMap.remove(field!!.id)
                _onCustomFieldsPriceChangedHM.value = _customFieldsPricesHashMap
            }
        }
        // Clearing before setting allows at most one checked option. Reversed, the clear would
        // undo this selection; deselecting clears only this option.
        if (isSelected) field!!.options?.forEach {
            it.isSelected = false
        }
        option.isSelected = isSelected

        _onRefreshProduct.value = _onRefreshProduct.value
        _onValidationResult.value = _onValidationResult.value
        notifyCustomFieldsChanged()
    }

    fun postRefreshProduct(data: Pair<List<CustomField>, String?>) {
        // Wraps the data in a new Pair before posting it.
        _onRefreshProduct.value = Pair(data.first, data.second)
    }

    fun notifyCustomFieldsChanged() {
        _onCustomFieldsChanged.value = true
    }

    /**
     * First pass: each required, enabled field. For option fields, a non-checkbox needs one
     * selection and the limits are checked; fields with no options need a non-empty userValue.
     */
    fun validateCustomFields() {
        val requiredFields = _onRefreshProduct.value?.first?.filter { field ->
            field.required == true && field.enabled == true
        }

        val errorFieldIds = ArrayList<String>()

        requiredFields?.forEach { requiredField ->
            if (requiredField.options?.isNotEmpty() == true) {

                // Fields without any enabled option are not validated
                var allOptionsDisabled = true
                requiredField.options?.forEach { option ->
                    if (option.enabled == true) allOptionsDisabled = false
                }
                // Fields whose options are all disabled are skipped entirely, limits included.
                if (allOptionsDisabled && requiredField.enabled == true) return@forEach

                val selectedOptions = requiredField.options!!.filter { it.isSelected }

                if ((requiredField.enumFieldsType != EnumCustomFields.UI_CHECKBOX)
                    && selectedOptions.isEmpty()
                ) {
                    errorFieldIds.add(requiredField.id ?: "")
                }

                checkSelectionLimits(requiredField, selectedOptions, errorFieldIds)

            } else {
                if (requiredField.userValue.isNullOrEmpty()) {
                    errorFieldIds.add(requiredField.id ?: "")
                }
            }
        }

        // Second pass: limits for every enabled checkbox field with at least one selection,
        // required or not. An optional checkbox with nothing selected is never flagged. Required
        // checkbox fields are checked twice, so an id can appear twice in the result.
        val optionsFields = _onRefreshProduct.value?.first?.filter { field ->
            field.enumFieldsType == EnumCustomFields.UI_CHECKBOX && field.enabled == true
        }

        optionsFields?.forEach { optionsField ->
            val selectedOptions = optionsField.options?.filter { it.isSelected }

            if ((selectedOptions?.size ?: 0) > 0)
                checkSelectionLimits(
                    optionsField,
                    selectedOptions ?: ArrayList<Option>(),
                    errorFieldIds
                )
        }

        // Posted even when empty, which signals that every checked field passed.
        _onValidationResult.value = errorFieldIds
    }
}
