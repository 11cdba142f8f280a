/*
 * Receives each cart response from a flow, turns every cart item's product attributes and custom
 * fields into one readable details string, and stores it on the item. For each item it first
 * copies the cart item's chosen custom field values onto the matching product custom fields, then
 * formats them, so the two loops must run in that order. After formatting, it asks the view model
 * to recompute the item's price. Finally it publishes the item list through the view model's
 * internal live data, which the view model exposes to the UI.
 */
package app.fashion.cart

import android.text.SpannableStringBuilder
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import kotlinx.coroutines.flow.FlowCollector

class CartItemsCollector(private val cartViewModel: CartViewModel) : FlowCollector<CartResponse?> {
    override suspend fun emit(value: CartResponse?) {
        processCart(value)
    }

    // Builds each item's readable details from its attributes and chosen custom fields
    private suspend fun processCart(response: CartResponse?) {

        // A null response or null item list skips this loop entirely, and the publish step below
        // then posts an empty list.
        response?.items?.forEach {
            val strippedProperties = StringBuilder("")
            it.product?.attributes?.forEach { attribute ->
                strippedProperties.append(attribute.key + ": " + attribute.value)
                strippedProperties.append(", ")
            }

            // Overwrites the product field's value with the cart item's value of the same id, so
            // the next loop formats what the shopper chose; fields with no match keep the
            // product's own value.
            it.product?.customFields?.forEach { customField ->
                val cartItemCustomField = it.customFields?.firstOrNull { cartCustomField -> cartCustomField.id == customField.id }
                if (cartItemCustomField != null) {
                    customField.value = cartItemCustomField.value
                }
            }

            it.product?.customFields?.forEach { customField ->
                if (customField.options?.isEmpty() == false) {
                    val text: SpannableStringBuilder = SpannableStringBuilder()
                    text.append(cartViewModel.wrapUnicode(customField.title ?: ""))
                    text.append(": ")
                    customField.value?.forEach { customValue ->
                        if (!customValue.isNullOrBlank()) {
                            val customFieldValue = customField.options.firstOrNull { customOption ->
                                customOption.id == customValue
                            }
                            if (customFieldValue != null) {
                                text.append(cartViewModel.wrapUnicode(customFieldValue.name ?: ""))
                                text.append(", ")
                            }
                        }
                    }
                    // Skips a field whose value list is empty or holds one blank entry such as
                    // [""], so no bare title is added.
                    if (!customField.value.isNullOrEmpty() && !(customField.value?.size == 1 && customField.value?.get(0).isNullOrBlank()))
                        strippedProperties.append(text)
                } else {
                    if (!customField.value.isNullOrEmpty() && !(customField.value?.size == 1 && customField.value?.get(0).isNullOrBlank())) {
                        val text: SpannableStringBuilder = SpannableStringBuilder()
                        text.append(cartViewModel.wrapUnicode(customField.title ?: ""))
                        text.append(": ")
                        // joinToString uses ", " by default, so values ["S", "M"] show as "S, M".
                        text.append(cartViewModel.wrapUnicode(customField.value?.joinToString() ?: ""))
                        text.append(", ")
                        strippedProperties.append(text)
                    }
                }
            }
            // Removes the last two characters, the trailing separator. For example, "Color: Red, "
            // has length 12, so characters 10 to 12 are deleted, leaving "Color: Red".
            if (strippedProperties.length > 1)
                strippedProperties.delete(strippedProperties.length - 2, strippedProperties.length)
            it.fullDetails = strippedProperties.toString()
            cartViewModel.calculateNewPrice(it.product)
        }
        // Replaces the whole published list on every emission.
        cartViewModel._cartItems.value = response?.items ?: mutableListOf()
    }
}
