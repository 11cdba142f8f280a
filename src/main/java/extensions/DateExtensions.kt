package extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date as shown to the shopper, with the time of day when [withTime]. */
fun Date.formatDate(withTime: Boolean = true): String =
    SimpleDateFormat(if (withTime) "dd MMM yyyy, hh:mm a" else "dd MMM yyyy", Locale.getDefault()).format(this)
