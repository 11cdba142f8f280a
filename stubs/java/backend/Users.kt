/*
 * The stand-in's shoppers: their accounts, passwords, the codes it "sends" by e-mail or SMS and the
 * bearer tokens it issues, all in memory. No mail or SMS service can be had here: a message the
 * stand-in sends is written to its log (System.out) and kept, so a test reads the code from here.
 */
package backend

import java.security.SecureRandom
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.UUID

class Users {

    class User(
        var email: String?,
        var password: String?,
        var firstName: String?,
        var lastName: String?,
        var phone: String?,
        /** Whether the e-mail has been confirmed with its code (phone users need no e-mail). */
        var verified: Boolean
    ) {
        /** The profile as the API answers it. */
        fun profile(): Map<String, Any?> = mapOf(
            "email" to email, "first_name" to firstName, "last_name" to lastName,
            "phone" to phone, "is_guest" to false
        )
    }

    /** A message the stand-in sent: to an e-mail address or a phone number. */
    class Message(val to: String, val text: String, val code: String?)

    private val users = mutableListOf<User>()
    private val emailCodes = mutableMapOf<String, String>()
    private val phoneCodes = mutableMapOf<String, String>()
    private val guestCodes = mutableMapOf<String, String>()
    /** Tokens and when each stops serving: an access token after [ACCESS_LIFETIME], a refresh token after [REFRESH_LIFETIME]. */
    private class Issued(val user: User, val expires: Instant)

    private val accessTokens = mutableMapOf<String, Issued>()
    private val refreshTokens = mutableMapOf<String, Issued>()

    /** The stand-in's clock, by which tokens expire (a test moves it on to see a token expire). */
    @Volatile
    var clock: Clock = Clock.systemUTC()
    private val sent = mutableListOf<Message>()
    private val random = SecureRandom()

    /** The messages sent so far, oldest first. */
    val messages: List<Message>
        @Synchronized get() = sent.toList()

    /** The code of the last message sent to [to] (an e-mail address or a phone number), null if none. */
    @Synchronized
    fun lastCodeSentTo(to: String): String? = sent.lastOrNull { it.to.equals(to, ignoreCase = true) && it.code != null }?.code

    /**
     * The user of a request's Authorization header ("Bearer <token>"), null without a header or
     * for a token the stand-in didn't issue or that has expired. The other routes find their user with this.
     */
    @Synchronized
    fun userFor(authorizationHeader: String?): User? {
        val token = authorizationHeader?.trim()?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return accessTokens[token]?.takeIf { clock.instant().isBefore(it.expires) }?.user
    }

    /** users/signup/: a new unconfirmed account; the e-mail gets a code to confirm it. */
    @Synchronized
    fun signUp(body: Map<String, Any?>): Result {
        val email = (body["email"] as String?)?.trim().orEmpty()
        val password = body["password"] as String?
        val firstName = (body["first_name"] as String?)?.trim().orEmpty()
        val lastName = (body["last_name"] as String?)?.trim().orEmpty()
        val invalid = mutableMapOf<String, List<String>>()
        if (firstName.isEmpty()) invalid["first_name"] = listOf(REQUIRED)
        if (lastName.isEmpty()) invalid["last_name"] = listOf(REQUIRED)
        if (!EMAIL.matches(email)) invalid["email"] = listOf("Enter a valid email address.")
        else if (userByEmail(email) != null) invalid["email"] = listOf("A user with this email already exists.")
        if (password == null || password.length < MIN_PASSWORD) invalid["password"] = listOf("Ensure this field has at least $MIN_PASSWORD characters.")
        if (invalid.isNotEmpty()) return Result.Invalid(invalid)
        users += User(email, password, firstName, lastName, null, verified = false)
        sendEmailCode(email)
        return Result.Ok(mapOf("first_name" to firstName, "last_name" to lastName, "password" to password, "email" to email))
    }

    /** users/resend_verify_email/: a new code for an account whose e-mail is not confirmed yet. */
    @Synchronized
    fun resendVerifyEmail(body: Map<String, Any?>): Result {
        val email = (body["email"] as String?)?.trim().orEmpty()
        val user = userByEmail(email) ?: return Result.Error(404, "No account with this email.")
        if (user.verified) return Result.Error(400, "This email is already verified.")
        sendEmailCode(user.email!!)
        return Result.Ok(mapOf("email" to user.email))
    }

    /** users/forget_password/: mails a link to reset the password of the account of the e-mail. */
    @Synchronized
    fun forgetPassword(body: Map<String, Any?>): Result {
        val email = (body["email"] as String?)?.trim().orEmpty()
        if (!EMAIL.matches(email)) return Result.Invalid(mapOf("email" to listOf("Enter a valid email address.")))
        val user = userByEmail(email) ?: return Result.Error(404, "No account with this email.")
        val link = "https://reset.example/password/${UUID.randomUUID()}"
        send(user.email!!, "Reset your password: $link", null)
        return Result.Ok(mapOf("email" to user.email))
    }

    /** token/code/: sends a sign-in code by SMS to the phone number. */
    @Synchronized
    fun sendPhoneCode(body: Map<String, Any?>): Result = phoneOf(body)?.let { phone ->
        phoneCodes[phone] = send(phone, "Your sign-in code is %s", newCode())
        Result.Ok(mapOf("phone" to phone))
    } ?: Result.Invalid(mapOf("phone" to listOf(INVALID_PHONE)))

    /** users/guest_verify_phone/: sends a guest (who won't sign in) a code by SMS to check the phone number. */
    @Synchronized
    fun sendGuestCode(body: Map<String, Any?>): Result = phoneOf(body)?.let { phone ->
        guestCodes[phone] = send(phone, "Your verification code is %s", newCode())
        Result.Ok(mapOf("phone" to phone))
    } ?: Result.Invalid(mapOf("phone" to listOf(INVALID_PHONE)))

    /** users/guest_verify_code/: checks a code sent to a guest's phone; a code serves once. */
    @Synchronized
    fun verifyGuestCode(body: Map<String, Any?>): Result {
        val code = body["code"]?.toString()?.trim()
        val phone = guestCodes.entries.firstOrNull { it.value == code }?.key ?: return Result.Error(400, INVALID_CODE)
        guestCodes.remove(phone)
        return Result.Ok(mapOf("phone" to phone, "verified" to true))
    }

    /**
     * token/: the tokens and profile of a user, by login_method: "email" with the e-mail and the
     * password, "verify_email" with the e-mail and the code it was sent (confirms it), "phone" with
     * the phone number and the code it was sent (a new phone number gets a new account).
     */
    @Synchronized
    fun token(body: Map<String, Any?>): Result {
        val username = (body["username"] as String?)?.trim().orEmpty()
        val secret = body["password"]?.toString().orEmpty()
        val user = when (body["login_method"]) {
            LOGIN_EMAIL -> {
                val user = userByEmail(username)
                if (user == null || user.password != secret) return Result.Error(401, WRONG_CREDENTIALS)
                if (!user.verified) return Result.Error(400, "Please verify your email first.")
                user
            }
            VERIFY_EMAIL -> {
                val user = userByEmail(username)
                if (user == null || emailCodes[user.email!!.lowercase()] != secret) return Result.Error(400, INVALID_CODE)
                emailCodes.remove(user.email!!.lowercase())
                user.verified = true
                user
            }
            LOGIN_PHONE -> {
                if (phoneCodes[username] != secret) return Result.Error(400, INVALID_CODE)
                phoneCodes.remove(username)
                users.firstOrNull { it.phone == username }
                    ?: User(null, null, null, null, username, verified = true).also { users += it }
            }
            else -> return Result.Invalid(mapOf("login_method" to listOf("Unknown login method.")))
        }
        return Result.Ok(issueTokens(user) + ("profile" to user.profile()))
    }

    /** token/refresh/: a new access token for a refresh token the stand-in issued. */
    @Synchronized
    fun refresh(body: Map<String, Any?>): Result {
        val refresh = body["refresh"] as String?
        val user = refreshTokens[refresh]?.takeIf { clock.instant().isBefore(it.expires) }?.user
            ?: return Result.Error(401, "Token is invalid or expired")
        val access = UUID.randomUUID().toString()
        accessTokens[access] = Issued(user, clock.instant() + ACCESS_LIFETIME)
        return Result.Ok(mapOf("access" to access, "refresh" to refresh))
    }

    /** user/get_user_info/: the profile of the request's user. */
    @Synchronized
    fun profile(authorizationHeader: String?): Result =
        userFor(authorizationHeader)?.let { Result.Ok(it.profile()) } ?: Result.Error(401, NOT_SIGNED_IN)

    /** user/update_user_info/: changes the names and phone the request sends for the request's user; answers the profile. */
    @Synchronized
    fun updateProfile(authorizationHeader: String?, body: Map<String, Any?>): Result {
        val user = userFor(authorizationHeader) ?: return Result.Error(401, NOT_SIGNED_IN)
        val invalid = mutableMapOf<String, List<String>>()
        if (body.containsKey("first_name") && (body["first_name"] as String?).isNullOrBlank()) invalid["first_name"] = listOf(REQUIRED)
        if (body.containsKey("last_name") && (body["last_name"] as String?).isNullOrBlank()) invalid["last_name"] = listOf(REQUIRED)
        val phone = (body["phone"] as String?)?.replace(" ", "")?.takeIf { it.isNotEmpty() }
        if (phone != null && !PHONE.matches(phone)) invalid["phone"] = listOf(INVALID_PHONE)
        if (invalid.isNotEmpty()) return Result.Invalid(invalid)
        (body["first_name"] as String?)?.let { user.firstName = it.trim() }
        (body["last_name"] as String?)?.let { user.lastName = it.trim() }
        phone?.let { user.phone = it }
        return Result.Ok(user.profile())
    }

    /** user/reset_password/: a new password for the request's user, given the current one. */
    @Synchronized
    fun changePassword(authorizationHeader: String?, body: Map<String, Any?>): Result {
        val user = userFor(authorizationHeader) ?: return Result.Error(401, NOT_SIGNED_IN)
        val newPassword = body["new_password"] as String?
        if (user.password == null || user.password != body["current_password"]) {
            return Result.Invalid(mapOf("current_password" to listOf("Your current password is incorrect.")))
        }
        if (newPassword == null || newPassword.length < MIN_PASSWORD) {
            return Result.Invalid(mapOf("new_password" to listOf("Ensure this field has at least $MIN_PASSWORD characters.")))
        }
        user.password = newPassword
        return Result.Ok(mapOf("email" to user.email))
    }

    /** user/signout/: the request's access token no longer signs anyone in. */
    @Synchronized
    fun signOut(authorizationHeader: String?): Result {
        val user = userFor(authorizationHeader) ?: return Result.Error(401, NOT_SIGNED_IN)
        accessTokens.remove(authorizationHeader!!.trim().removePrefix("Bearer").trim())
        return Result.Ok(mapOf("email" to user.email))
    }

    /** user/delete_user_account/: removes the request's user with all of its tokens. */
    @Synchronized
    fun deleteAccount(authorizationHeader: String?): Result {
        val user = userFor(authorizationHeader) ?: return Result.Error(401, NOT_SIGNED_IN)
        users.remove(user)
        accessTokens.values.removeAll { it.user === user }
        refreshTokens.values.removeAll { it.user === user }
        return Result.Ok(mapOf("deleted" to true))
    }

    /** What a route answers: data, a behavioral error or field validation errors. */
    sealed class Result {
        class Ok(val data: Any?) : Result()
        class Error(val status: Int, val message: String) : Result()
        class Invalid(val fields: Map<String, List<String>>) : Result()
    }

    private fun userByEmail(email: String): User? = users.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun phoneOf(body: Map<String, Any?>): String? =
        (body["phone"] as String?)?.replace(" ", "")?.takeIf { PHONE.matches(it) }

    private fun issueTokens(user: User): Map<String, Any?> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Issued(user, clock.instant() + ACCESS_LIFETIME)
        refreshTokens[refresh] = Issued(user, clock.instant() + REFRESH_LIFETIME)
        return mapOf("access" to access, "refresh" to refresh)
    }

    private fun sendEmailCode(email: String) {
        emailCodes[email.lowercase()] = send(email, "Your email verification code is %s", newCode())
    }

    /** "Sends" [template] (with the code in it) to [to]: writes it to the log and keeps it; returns the code. */
    private fun send(to: String, template: String, code: String?): String {
        val text = if (code == null) template else template.format(code)
        sent += Message(to, text, code)
        println("Backend stand-in sends to $to: $text")
        return code.orEmpty()
    }

    private fun newCode(): String = "%04d".format(random.nextInt(10000))

    companion object {
        const val LOGIN_EMAIL = "email"
        const val VERIFY_EMAIL = "verify_email"
        const val LOGIN_PHONE = "phone"
        const val NOT_SIGNED_IN = "Authentication credentials were not provided."
        private const val WRONG_CREDENTIALS = "No active account found with the given credentials"
        private const val INVALID_CODE = "The code is invalid or expired."
        private const val INVALID_PHONE = "Enter a valid phone number."
        private const val REQUIRED = "This field is required."
        private const val MIN_PASSWORD = 6
        val ACCESS_LIFETIME: Duration = Duration.ofMinutes(5)
        val REFRESH_LIFETIME: Duration = Duration.ofDays(1)
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val PHONE = Regex("\\+[0-9]{7,15}")
    }
}
