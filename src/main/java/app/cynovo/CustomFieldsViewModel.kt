/*
 * Holds a form of custom fields for a view and turns it into request entries once every required
 * field is filled. applyUserSelections seeds the list from earlier requests and publishes it. The
 * setters change the shared CustomField and Option objects in place, then re-emit the same list
 * and the last validation result so observers redraw. validate reads that published list and
 * reports the ids of required fields left empty; only when none are empty does it emit one request
 * per field.
 */
package app.cynovo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.Option
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import livedata.SingleLiveEvent
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class CustomFieldsViewModel(
    context: AppContextWrapper
) : BaseViewModel(context) {

    private val _onRefresh = MutableLiveData<List<CustomField>?>()
    private val onRefresh: LiveData<List<CustomField>?> = _onRefresh

    val fields: LiveData<List<CustomField>?>
        get() = onRefresh

    private val _onValidationResult = SingleLiveEvent<List<String>>()
    val validationResult: LiveData<List<String>>
        get() = _onValidationResult

    private val _onResultList = SingleLiveEvent<List<CustomFieldsRequest>>()
    val resultList: LiveData<List<CustomFieldsRequest>>
        get() = _onResultList

    fun applyUserSelections(fields: List<CustomField>?, requested: List<CustomFieldsRequest>?) {
        // Maps each request id to its values; with a duplicate id, the last entry wins.
        val selectionMap = requested?.associateBy({ it.id }, { it.value })
        fields?.forEach { field ->
            val selectedIds = selectionMap?.get(field.id) ?: return@forEach
            // For fields with options, marks every option whose id is among the requested values,
            // and userValue ends up as the last such option's name. Fields with null or empty
            // options instead store the values joined, e.g. ["a","b"] gives "a, b".
            field.options?.takeIf { it.isNotEmpty() }?.forEach { option ->
                selectedIds.firstOrNull { it == option.id }?.let {
                    option.isSelected = true
                    field.userValue = option.name
                }
            } ?: run {
                field.userValue = selectedIds.joinToString()
            }
        }
        // A null field list leaves the previously published list in place.
        fields?.let { _onRefresh.value = it }
    }

    fun setOptionSelected(field: CustomField?, option: Option?, checked: Boolean) {
        val numOfSelectedOption = field!!.options?.count { it.isSelected } ?: 0
        // Refuses a new check once the selected count reaches maxSelectionNum; a null or zero
        // maximum means no limit. Example: with a maximum of 2 and 2 already selected, checking a
        // third leaves it unselected.
        if (checked && numOfSelectedOption >= (field.maxSelectionNum ?: 0) && (field.maxSelectionNum
                ?: 0) > 0
        ) {
            // Re-emitting lets the view revert the checkbox the user just ticked.
            option!!.isSelected = false
            // Re-emit the current values so observers redraw
            _onRefresh.value = _onRefresh.value
            _onValidationResult.value = _onValidationResult.value
            return
        }
        option!!.isSelected = checked
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
    }

    fun setDateValue(field: CustomField?, millis: Long) {
        val formatUtc =
            SimpleDateFormat(DATE_FORMAT_REQUEST, Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
            }

        // Formats in UTC rather than the device zone, so 0 millis always gives "01/01/1970".
        field!!.userValue = formatUtc.format(Date(millis))
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
    }

    fun selectSingleOption(field: CustomField?, option: Option?) {
        // Clears the other options first so exactly the chosen one stays selected.
        field?.options?.forEach { it.isSelected = false }
        option?.isSelected = true
        field?.userValue = option?.name
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
    }

    fun setExclusiveOption(field: CustomField?, option: Option?, checked: Boolean) {
        // Unchecking is ignored, so the option stays selected; checking clears every other option
        // first.
        if (!checked) return
        field!!.options?.forEach { it.isSelected = false }
        option!!.isSelected = checked
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
    }

    fun validate() {
        // Only fields that are both required and enabled are checked. Option fields need at least
        // one selected option; other fields need a non-empty userValue. A missing id is reported
        // as an empty string.
        val fields = _onRefresh.value?.filter { it.required == true && it.enabled == true }
        var justRefresh = true
        val requiredFields: MutableList<String> = mutableListOf()
        fields?.forEach { field ->
            if (field.options.isNullOrEmpty().not()) {
                if (field.options?.any { it.isSelected } != true) {
                    justRefresh = false
                    requiredFields.add(field.id ?: "")
                }
            } else {
                if (field.userValue.isNullOrEmpty()) {
                    requiredFields.add(field.id ?: "")
                    justRefresh = false
                }
            }
        }
        // Emitted on every call, as an empty list when nothing is missing.
        _onValidationResult.value = requiredFields
        if (justRefresh) {
            val results = mutableListOf<CustomFieldsRequest>()
            // Builds an entry for every field, not only the required ones.
            _onRefresh.value?.forEach { field ->
                if (field.options.isNullOrEmpty().not()) {
                    val selectedIds = mutableListOf<String>()
                    field.options?.forEach { option ->
                        if (option.isSelected) {
                            selectedIds.add(option.id ?: "")
                        }
                    }
                    // An option field with nothing selected still sends a single empty id.
                    if (selectedIds.isEmpty()) {
                        selectedIds.add("")
                    }
                    results.add(
                        CustomFieldsRequest(
                            selectedIds,
                            field.id ?: ""
                        )
                    )

                } else {
                    // A field without options sends its userValue as the only value, or an empty
                    // string if it is null.
                    results.add(
                        CustomFieldsRequest(
                            listOf(field.userValue ?: ""),
                            field.id ?: ""
                        )
                    )
                }
            }
            _onResultList.value = results

        }

    }

    companion object {
        private const val DATE_FORMAT_REQUEST = "MM/dd/yyyy"
        private const val DEFAULT_TIME_ZONE = "UTC"
    }
}
