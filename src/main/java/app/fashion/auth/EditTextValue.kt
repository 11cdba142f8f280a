package app.fashion.auth

import android.widget.EditText

/** The text typed in the field, without surrounding blanks. */
fun EditText.textValue(): String = text?.toString().orEmpty().trim()
