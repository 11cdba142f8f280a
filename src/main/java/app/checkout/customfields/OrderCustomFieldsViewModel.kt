/*
 * Holds a checkout order's custom fields and saves the user's answers through
 * SaveOrderCustomFieldsUseCase. The loaded field list lives in _onRefresh and is reloaded each
 * time the cached payment method emits. Each edit method changes the loaded field and option
 * objects in place and re-assigns the same list so observers redraw; every accepted edit then
 * schedules a save. Each save first runs validateFields, which builds a map from field id to error
 * text; that map is published to onValidationResult only for saves that are not on-the-spot.
 */
package app.checkout.customfields

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import checkout.GetCachedPaymentMethodUseCase
import checkout.SaveOrderCustomFieldsUseCase
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CustomFieldsRequest
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.elnevik.storefrontapp.data.product.models.Option
import common.GetExceptionMessageUseCase
import livedata.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import domain.checkout.GetOrderCustomFieldsUseCase
import domain.common.UseCaseResult

class OrderCustomFieldsViewModel(
    context: AppContextWrapper,
    private val saveOrderCustomFieldsUseCase: SaveOrderCustomFieldsUseCase,
    internal val getOrderCustomFieldsUseCase: GetOrderCustomFieldsUseCase,
    private val getCachedPaymentMethodUseCase: GetCachedPaymentMethodUseCase,
    internal val getExceptionMessage: GetExceptionMessageUseCase
) : BaseViewModel(context) {

    /**
     * Holds the pending save; scheduleSave cancels it before starting a new one, so at most one
     * save runs from this view model.
     */
    private var saveJob: Job? = null
    /**
     * Options and values are changed inside these objects, so the same list is assigned again to
     * notify observers.
     */
    internal val _onRefresh = MutableLiveData<List<CustomField>>()
    val onRefresh: LiveData<List<CustomField>> = _onRefresh
    /**
     * Maps a field id to the error text shown under that field; an empty map means no errors.
     */
    private val _onValidationResult = SingleLiveEvent<HashMap<String, String>>()
    val onValidationResult: LiveData<HashMap<String, String>> = _onValidationResult

    init {
        // Reload the custom fields every time the cached payment method changes
        viewModelScope.launch {
            // collectLatest drops the work for an older payment method if a newer one arrives
            // before it finishes.
            getCachedPaymentMethodUseCase().collectLatest {
                initData()
            }
        }
    }

    companion object {
        fun createDateFormat(): SimpleDateFormat {
            val simpleDateFormat =
                SimpleDateFormat(
                    "MM/dd/yyyy",
                    Locale.ENGLISH
                )
            // Dates are formatted in UTC, so a picker time of 0 always becomes "01/01/1970"
            // whatever the device zone.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return simpleDateFormat
        }
    }

    fun toggleOption(field: CustomField?, option: Option?, selected: Boolean) {
        // The count is taken before this option changes, so it holds only the options that were
        // already selected.
        val selectedOptionCount = field!!.options?.filter { it.isSelected }?.size ?: 0
        if (selected) {
            // A maxSelectionNum that is null or 0 means no limit. With a max of 2 and two options
            // already selected, checking a third is undone here and nothing is saved.
            if (selectedOptionCount >= (field.maxSelectionNum ?: 0) &&
                (field.maxSelectionNum ?: 0) > 0
            ) {
                option!!.isSelected = false
                // update UI
                _onRefresh.value = _onRefresh.value
                _onValidationResult.value = _onValidationResult.value
                return
            }
        }
        option!!.isSelected = selected
        // update UI
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value

        scheduleSave(true)
    }

    fun setDateValue(field: CustomField?, timeValue: Long) {
        // A new formatter is made on each call rather than shared.
        val formatted = createDateFormat().format(Date(timeValue))
        field!!.userValue = formatted
        // update UI
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
        scheduleSave(true)
    }

    fun selectOption(field: CustomField?, option: Option?) {
        // Every parameter is null-tolerant. With a null option, all options end up cleared and
        // userValue becomes null, and a save is still scheduled.
        field?.options?.forEach { it.isSelected = false }
        option?.isSelected = true
        field?.userValue = option?.name
        // update UI
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
        scheduleSave(true)
    }

    fun selectRadioOption(field: CustomField?, option: Option?, selected: Boolean) {
        // Unchecking events are ignored, so the old choice is cleared only when a new one is
        // checked.
        if (!selected) return
        field!!.options?.forEach { it.isSelected = false }
        option!!.isSelected = selected
        // update UI
        _onRefresh.value = _onRefresh.value
        _onValidationResult.value = _onValidationResult.value
        scheduleSave(true)
    }

    /** Keeps the answers for the order; from Next ([isFromOnClick] false) at once and showing the errors. */
    fun saveCustomFields(isFromOnClick: Boolean) = scheduleSave(isFromOnClick)

    fun scheduleSave(isOnSpotValidation: Boolean) {

        // Cancelling the previous job debounces edits: rapid changes end in one save 500 ms after
        // the last one.
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            if (isOnSpotValidation)
                delay(500)

            // fields that could not be loaded are not known, so none are kept and the step can't go on
            if (_onRefresh.value == null || !validateFields(isOnSpotValidation)) {
                saveOrderCustomFieldsUseCase.execute(null)
                return@launch
            }

            // Option fields send the selected option ids, other fields the user's value
            val fields = mutableListOf<CustomFieldsRequest>()
            (_onRefresh.value ?: emptyList()).forEach { field ->
                val options = field.options
                // Fields with options send their ids even when userValue was also set, as
                // selectOption does.
                if (!options.isNullOrEmpty()) {
                    // With options "1" and "2" both selected, the value is ["1","2"]. A selected
                    // option with no id adds "".
                    val codes = options.filter { it.isSelected }
                        .map { it.id ?: "" }
                        .toMutableList()
                    if (codes.isEmpty()) {
                        // With nothing selected, the value is [""], so the field is still sent.
                        codes.add("")
                    }
                    fields.add(
                        CustomFieldsRequest(
                            value = codes,
                            id = field.id ?: ""
                        )
                    )
                } else {
                    fields.add(
                        CustomFieldsRequest(
                            value = listOf(field.userValue ?: ""),
                            id = field.id ?: ""
                        )
                    )
                }
            }
            saveOrderCustomFieldsUseCase.execute(fields)
        }
    }

    fun validateFields(isOnSpotValidation: Boolean): Boolean {
        // Only fields that are both required and enabled are checked. With no loaded list, nothing
        // is checked and the method returns true.
        val requiredFields =
            (_onRefresh.value)?.filter { it.required == true && it.enabled == true }
        val result = hashMapOf<String, String>()

        requiredFields?.forEach { field ->
            if (!field.options.isNullOrEmpty()) {
                val selected = field.options?.firstOrNull { it.isSelected }
                if (selected == null) {
                    result[field.id ?: ""] = getContext().getString(R.string.required_field_msg)
                }
            } else {
                if (field.userValue.isNullOrEmpty()) {
                    result[field.id ?: ""] = getContext().getString(R.string.required_field_msg)
                }
            }
        }

        // Checkbox bounds are checked only when at least one option is selected. An empty checkbox
        // field fails only through the required check above.
        val checkBoxFieldValidation =
            (_onRefresh.value)
                ?.filter{ it.enumFieldsType == EnumCustomFields.UI_CHECKBOX && it.enabled == true}

        checkBoxFieldValidation?.forEach {field ->
            val selected = field.options?.filter { it.isSelected } ?: arrayListOf()
            // A null or non-positive bound counts as absent.
            val isMaxSelected = (field.maxSelectionNum ?: -1) > 0
            val isMiniSelected = (field.minSelectionNum ?: -1) > 0
            if (selected.size > 0) {
                // An upper bound alone gives the required message, not a max message.
                if (isMaxSelected && !isMiniSelected && selected.size > (field.maxSelectionNum ?: -1)) {
                    result[field.id ?: ""] =
                        getContext().getString(R.string.required_field_msg)
                } else if (!isMaxSelected && isMiniSelected && selected.size < (field.minSelectionNum ?: -1)) {
                    result[field.id ?: ""] =
                        getContext().getString(R.string.checkout_selections_are_less_than_min)
                } else if (isMaxSelected && isMiniSelected && (selected.size < (field.minSelectionNum ?: -1)
                    || selected.size > (field.maxSelectionNum ?: -1))){
                    result[field.id ?: ""] = if (selected.size < (field.minSelectionNum ?: -1))
                        getContext().getString(R.string.checkout_selections_are_less_than_min)
                    else getContext().getString(R.string.validation_max, field.maxSelectionNum ?: -1)
                }
            }
        }

        // On-the-spot saves validate silently, so errors do not appear while the user is still
        // editing.
        if (!isOnSpotValidation)
            _onValidationResult.setValue(result)

        return result.isEmpty()
    }
}

/**
 * A second name for the same class; both names refer to one type.
 */
typealias FaOrderCustomFieldsViewModel = OrderCustomFieldsViewModel
