package domain.validation

import com.makane.sotcafe.R
import phone.PhoneNumberFormatter
import ui.base.AppContextWrapper
import validation.EmailValidator

/** A form field's value against "required": the required-field message, or null when it is fine. */
class ValidateRequiredFieldWithMessageUseCase(private val appContextWrapper: AppContextWrapper) {

    fun execute(value: Any?, isMandatory: Boolean): String? =
        if (isMandatory && (value == null || value.toString().isBlank())) {
            appContextWrapper.getContext().getString(R.string.required_field_msg)
        } else null

    fun validate(value: Any?, isMandatory: Boolean): String? = execute(value, isMandatory)
}

/** An e-mail address: required when [isMandatory], else only checked when given. */
class ValidateEmailWithMessageUseCase(private val appContextWrapper: AppContextWrapper) {

    fun execute(email: String?, isMandatory: Boolean): String? = when {
        email.isNullOrBlank() ->
            if (isMandatory) appContextWrapper.getContext().getString(R.string.required_field_msg) else null
        !EmailValidator.isValid(email) -> appContextWrapper.getContext().getString(R.string.invalid_email)
        else -> null
    }

    fun validate(email: String?, isMandatory: Boolean): String? = execute(email, isMandatory)
}

/**
 * A mobile number typed without its dialling code ([countryCode]): required when [isRequired];
 * with the code it must make 8 to 15 digits.
 */
class ValidateMobileWithMessageUseCase(private val appContextWrapper: AppContextWrapper) {

    fun execute(countryCode: String?, phone: String?, isRequired: Boolean): String? {
        if (phone.isNullOrBlank()) {
            return if (isRequired) appContextWrapper.getContext().getString(R.string.required_field_msg) else null
        }
        val digits = PhoneNumberFormatter.format(countryCode.orEmpty() + phone).filter { it.isDigit() }
        return if (digits.length in 8..15 && PhoneNumberFormatter.format(phone).trimStart('+').all { it.isDigit() }) null
        else appContextWrapper.getContext().getString(R.string.invalid_mobile_number)
    }

    fun validate(countryCode: String?, phone: String?, isRequired: Boolean): String? =
        execute(countryCode, phone, isRequired)
}
