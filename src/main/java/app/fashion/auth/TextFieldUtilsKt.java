/*
 * Puts a single character of a string into a text field.
 */
package app.fashion.auth;

import android.widget.EditText;

public final class TextFieldUtilsKt {
    public static final void setCharacter(String text, int index, EditText editText) {
        // Throws StringIndexOutOfBoundsException when index is outside the text.
        editText.setText(String.valueOf(text.charAt(index)));
    }
}
