package app.fashion.auth;

import android.widget.EditText;

public final class TextFieldUtilsKt {
    public static final void setCharacter(String str, int i, EditText editText) {
        editText.setText(String.valueOf(str.charAt(i)));
    }
}
