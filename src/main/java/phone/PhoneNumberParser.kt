package phone

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil

/** libphonenumber's parser, as the payment code takes it (from a context). */
object PhoneNumberParser {
    fun getInstance(context: Context): PhoneNumberUtil = PhoneNumberUtil.getInstance()
}
