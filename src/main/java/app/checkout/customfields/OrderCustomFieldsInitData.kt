/*
 * Loads the order's custom fields and adds selection-limit hints before publishing them. Only
 * enabled checkbox fields with a positive minimum or maximum are considered, and a field is
 * skipped unless at least one of its options is enabled. The resulting list goes to `_onRefresh`.
 * A failure publishes null and shows a toast.
 */
package app.checkout.customfields

import domain.common.UseCaseResult
import com.elnevik.storefrontapp.data.product.models.EnumCustomFields
import com.makane.sotcafe.R

internal suspend fun FaOrderCustomFieldsViewModel.initData() {
    when (val res = getOrderCustomFieldsUseCase()) {
        is UseCaseResult.Success -> {
            // Enabled checkbox fields with a selection limit get a min/max hint
            res.data?.filter {
                // Because a null limit counts as -1, only limits above zero count as set.
                it.enabled ?: false && it.enumFieldsType == EnumCustomFields.UI_CHECKBOX && ((it.minSelectionNum
                    ?: -1) > 0 || (it.maxSelectionNum ?: -1) > 0)
            }?.forEach { field ->
                var isValid = true
                field.options?.forEach {
                    if (it.enabled == true) {
                        isValid = false
                    }
                }
                // This check stays true, so the field is skipped, only when no option has `enabled
                // == true`. An empty or null option list is also skipped.
                if (isValid)
                    return@forEach

                val isMaxValid = (field.maxSelectionNum ?: -1) > 0
                val isMinValid = (field.minSelectionNum ?: -1) > 0
                // Picks the text by which limits are set. For example, a max of 3 with no min
                // gives the max-only text formatted with 3, and a min of 1 with a max of 3 gives
                // the combined text with 1 and 3.
                if (isMaxValid && !isMinValid) {
                    val message =
                        getContext().getString(R.string.validation_max, field.maxSelectionNum ?: -1)
                    field.minAndMaxHint = message
                } else if (!isMaxValid && isMinValid) {
                    val message =
                        getContext().getString(R.string.validation_min, field.minSelectionNum ?: -1)
                    field.minAndMaxHint = message
                } else if (isMaxValid && isMinValid) {
                    val message = getContext().getString(
                        R.string.validation_min_max,
                        field.minSelectionNum ?: -1,
                        field.maxSelectionNum ?: -1
                    )
                    field.minAndMaxHint = message
                }
            }
            // The hints are written onto the field objects themselves, so the published list
            // carries them.
            _onRefresh.value = res.data
        }

        is UseCaseResult.Failure -> {
            // A null value tells observers that no field list is available.
            _onRefresh.value = null
            toast.value = Pair(getExceptionMessage(res.throwable) ?: getContext().getString(R.string.error_general), false)
        }
    }
}
