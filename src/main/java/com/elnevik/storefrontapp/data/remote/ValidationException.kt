/*
 * Turns a server error body into an exception carrying per-field messages. init first reads the
 * body as a ValidationErrorResponse and flattens its errorValidation map into validation, keyed by
 * EnumFormValidation; only when that yields null does it read an ErrorResponse and keep its
 * message and code. getLocalizedMessage returns validationMessage. A null body makes the
 * constructor throw a plain Exception instead.
 */
package com.elnevik.storefrontapp.data.remote

import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.HashMap
import java.util.Locale

class ValidationException(errorBody: String? = null) : Exception(), KoinComponent {

    var validation: HashMap<EnumFormValidation, String> = hashMapOf()
    override fun getLocalizedMessage(): String? = validationMessage
    var validationMessage: String? = null
    var validationCode: Int? = null

    /**
     * Resolved lazily from Koin on first use in init, so a Moshi must be registered before any
     * instance is built.
     */
    private val moshi: Moshi by inject()

    init {
        errorBody?.apply {

            /* First check if it's a validation error */
            val map = moshi.adapter(ValidationErrorResponse::class.java)
                .fromJson(errorBody)?.errorValidation?.let { validationMap ->

                    createValidationMapping(validationMap)

                    /* Taking the first validation message to be show to the user */
                    if (validation.isNotEmpty()) {
                        // first() follows HashMap iteration order, not the order of keys in the
                        // JSON. A present but empty errorValidation leaves validationMessage null
                        // and skips the simple-error branch.
                        validationMessage = validation.get(validation.keys.first())
                    }

                    validationMap
                }

            /* Then check if it's a simple error */
            if (map == null) {
                moshi.adapter(ErrorResponse::class.java)
                    .fromJson(errorBody)?.error?.run {

                        validationMessage = message
                        validationCode = code

                        /* Packing in to validation object */
                        when (validationCode) {
                            15 -> validation.put(EnumFormValidation.COUPON_CODE, message.orEmpty())
                            17 -> validation.put(EnumFormValidation.DELIVERY_TIME, message.orEmpty())
                            22 -> validation.put(EnumFormValidation.CART_ISSUE, message.orEmpty())
                            30 -> validation.put(EnumFormValidation.MINIMUM_AMOUNT, message.orEmpty())
                            24 -> validation.put(
                                EnumFormValidation.CURRENT_PASSWORD,
                                message.orEmpty()
                            )
                        }
                    }
            }
        } ?: kotlin.run {
            /* If there is no body error, so we it as it is a general error. */
            throw Exception()
        }
    }

    /**
     * Flattens nested objects: {"address": {"line1": ["Required"]}} recurses into the inner map
     * and stores LINE1 -> "Required"; the outer key gets no entry.
     */
    private fun createValidationMapping(validationMap: Map<String, Any>) {
        validationMap.keys.forEach { key ->
            when (val value = validationMap[key]) {
                is MutableList<*> -> {
                    // A list keeps only its first item, so ["Too short", "Invalid"] gives "Too
                    // short"; an empty list gives an empty message.
                    val value = if (value.isEmpty()) "" else "${value.first()}"
                    validation.put(EnumFormValidation.mappingOf(key), value)
                }
                is Map<*, *> -> {
                    createValidationMapping(value as Map<String, Any>)
                }
                else -> {
                    // Scalars are stringified; a JSON null becomes the text "null".
                    validation.put(EnumFormValidation.mappingOf(key), "$value")
                }
            }
        }
    }

    enum class EnumFormValidation {
        NON,
        CART_ISSUE,
        DELIVERY_METHOD,
        PAYMENT_METHOD,
        SHIPPING_RATE,
        DELIVERY_TIME,
        ORDER_FIELDS,
        GEOCODE_REGIONS,
        ADDRESS,
        NAME,
        EMAIL,
        LINE1,
        LINE2,
        COUNTRY,
        CITY,
        POSTCODE,
        TELEPHONE,
        LAT,
        LNG,
        COUPON_CODE,
        DISTANCE,
        NOTE_TOO_LONG,
        PHONE,
        MY_ADDRESS,
        ORDER_CUSTOM_FIELDS,
        CURRENT_PASSWORD,
        NEW_PASSWORD,
        FIRST_NAME,
        LAST_NAME,
        MINIMUM_AMOUNT;

        companion object {
            /**
             * Matching the Enum with the validation value to get the error msg for the address from all
             * type possible errors
             */
            fun getAddressErrorMsg(errorMap: HashMap<EnumFormValidation, String>?): String? {
                // Returns the first address-related value in the map's iteration order; null if
                // the map is null or holds none of these keys.
                errorMap?.entries?.forEach { entry ->
                    when (entry.key) {
                        GEOCODE_REGIONS,
                        ADDRESS,
                        LINE1,
                        LINE2,
                        COUNTRY,
                        CITY,
                        POSTCODE,
                        LAT,
                        LNG,
                        DISTANCE,
                        ->
                            return entry.value
                        else -> Unit
                    }
                }
                return null
            }

            fun mappingOf(value: String?): EnumFormValidation {
                // Exact match on the lowercased name: "line1" gives LINE1, while "Line1", null and
                // unknown keys give NON, so several unknown keys share one entry.
                return values().find { value?.equals(it.name.lowercase(Locale.ROOT)) == true } ?: NON
            }
        }
    }
}
