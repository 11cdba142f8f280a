/*
 * Loads the order custom fields for the selected delivery and payment methods and pre-fills them
 * with values the user entered earlier. The selections come from the replay caches of the data
 * source's flows. Until both a delivery and a payment method have been emitted, nothing is fetched
 * and an empty list is returned.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryRules
import com.elnevik.storefrontapp.data.product.models.CustomField
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.UseCaseResult

class GetOrderCustomFieldsUseCase(
    private val checkoutDataSource: CheckoutDataSource
) {
    suspend operator fun invoke(): UseCaseResult<List<CustomField>> {
        val deliveryMethod = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()
        val paymentMethod = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull()
        if (deliveryMethod == null || paymentMethod == null) return UseCaseResult.Success(mutableListOf())
        // A null or false isOnline both select the manual payment key, and only true selects the
        // online key.
        val paymentMethodApiRef = when (paymentMethod.isOnline) {
            true -> DeliveryRules.PaymentOptionsEnum.ONLINE.apiKey()
            else -> DeliveryRules.PaymentOptionsEnum.MANUAL.apiKey()
        }
        return when (
            val response = checkoutDataSource.getCustomFields(
                deliveryMethod.apiRef, paymentMethodApiRef
            )
        ) {
            is RepoSuccessResponse -> {
                val dataList = response.body.data
                // Restore values the user already entered, keyed by field id
                val selectedLabels = checkoutDataSource.onOrderCustomField.replayCache.firstOrNull()
                    ?.associate { it.id to it.value }
                // If ids repeat in the stored values, associate keeps the last one. Fields without
                // options get the stored values joined, so ["a", "b"] becomes "a, b". For option
                // fields, each matching option is marked selected, and userValue ends up as the
                // name of the last match.
                dataList?.forEach { field ->
                    selectedLabels?.get(field.id)?.let { selectedValues ->
                        if (field.options.isNullOrEmpty()) {
                            field.userValue = selectedValues.joinToString()
                        } else {
                            field.options.forEach { option ->
                                if (selectedValues.find { option.id == it } != null) {
                                    option.isSelected = true
                                    field.userValue = option.name
                                }
                            }
                        }
                    }
                }
                // A successful response whose data is null still yields an empty list.
                UseCaseResult.Success(data = dataList ?: mutableListOf())
            }
            is RepoErrorResponse -> {
                // Unlike the other cases, an error response passes its own error through as a
                // failure. Any other response type, such as an empty one, still succeeds with an
                // empty list.
                UseCaseResult.Failure(response.error)
            }
            else -> UseCaseResult.Success(mutableListOf())
        }
    }
}
