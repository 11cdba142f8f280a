package utils

import android.widget.EditText
import app.fashion.auth.textValue

/** The text typed in [editText], without surrounding blanks. */
fun getText(editText: EditText): String = editText.textValue()
