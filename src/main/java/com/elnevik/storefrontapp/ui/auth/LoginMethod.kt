package com.elnevik.storefrontapp.ui.auth

/** How a token request (apis/token/) proves the user: its login_method. */
enum class LoginMethod(val apiName: String) {
    /** the e-mail and its password */
    LOGIN_BY_EMAIL("email"),

    /** the e-mail of a new account and the code mailed to confirm it */
    REGISTER_BY_EMAIL("verify_email"),

    /** the phone number and the code sent to it by SMS */
    PHONE("phone")
}
