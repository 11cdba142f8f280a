/*
 * Rebuilds the required collection argument from a navigation bundle. fromBundle first sets the
 * class loader so the stored value can be unmarshalled. It then throws if the key is missing, if
 * Collections is neither Parcelable nor Serializable, or if the stored value is null.
 */
package standardhome

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elnevik.storefrontapp.data.product.models.Collections
import java.io.Serializable
import java.lang.IllegalArgumentException
import java.lang.UnsupportedOperationException
import kotlin.jvm.JvmStatic

public data class HomeStandardFragmentArgs(
  public val collection: Collections
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): HomeStandardFragmentArgs {
      bundle.setClassLoader(HomeStandardFragmentArgs::class.java.classLoader)
      val __collection : Collections?
      if (bundle.containsKey("collection")) {
        // The check is on the class itself, not the stored value, so its outcome is the same for
        // every bundle.
        if (Parcelable::class.java.isAssignableFrom(Collections::class.java) ||
            Serializable::class.java.isAssignableFrom(Collections::class.java)) {
          // The cast throws ClassCastException if the key holds a value of another type.
          __collection = bundle.get("collection") as Collections?
        } else {
          throw UnsupportedOperationException(Collections::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__collection == null) {
          throw IllegalArgumentException("Argument \"collection\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"collection\" is missing and does not have an android:defaultValue")
      }
      return HomeStandardFragmentArgs(__collection)
    }
  }
}
