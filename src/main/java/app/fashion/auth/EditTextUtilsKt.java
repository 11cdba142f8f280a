/*
 * Reports how many characters an EditText currently holds by measuring its getText() sequence.
 */
package app.fashion.auth;

import android.widget.EditText;

public final class EditTextUtilsKt {
    public static final int getTextLength(EditText editText, String expressionName) {
        CharSequence text = editText.getText();
        return text.length();
    }
}
