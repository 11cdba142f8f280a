package validation

import android.util.Patterns

/** The e-mail address check of the forms. */
object EmailValidator {

    /** Whether [email] has the form of an e-mail address. */
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isValidEmail(email: String): Boolean = isValid(email)
}
