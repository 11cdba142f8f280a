package com.elnevik.storefrontapp.ui.auth

/** The sign-up form's fields, named by a validation message. */
enum class SignUpField {
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    PASSWORD
}
