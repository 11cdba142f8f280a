/*
 * Rebuilds the address add/edit screen's navigation arguments from a Bundle. fromBundle reads each
 * key in turn and throws IllegalArgumentException as soon as a required key is absent, so the
 * order of the checks decides which error is reported first. Only ShowBottomNavigationBar is
 * optional, and it falls back to true, the same as the constructor default.
 */
package app.addressedit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import java.io.Serializable

data class AddEditAddressFragmentArgs(
        val modeType: EnumAddressMode,
        val addressData: Address?,
        val fromCheckOut :Boolean,
        val ShowBottomNavigationBar:Boolean = true
        ) : NavArgs {

    companion object {
@JvmStatic
fun fromBundle(bundle: Bundle): AddEditAddressFragmentArgs {
            // Unparcelling a custom Parcelable such as Address needs a class loader that knows the
            // app's classes, so it is set before any get call.
            bundle.classLoader = AddEditAddressFragmentArgs::class.java.classLoader
            val __modeType : EnumAddressMode?
            if (bundle.containsKey("modeType")) {
                // The cast is attempted only for types that a Bundle can store; any other type is
                // rejected as unsupported.
                if (Parcelable::class.java.isAssignableFrom(EnumAddressMode::class.java) || Serializable::class.java.isAssignableFrom(EnumAddressMode::class.java)) {
                    __modeType = bundle.get("modeType") as EnumAddressMode?
                } else {
                    throw UnsupportedOperationException(EnumAddressMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key that holds null is still rejected, because modeType is non-null in
                // the constructor.
                if (__modeType == null) {
                    throw IllegalArgumentException("Argument \"modeType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"modeType\" is missing and does not have an android:defaultValue")
            }
            // Unlike modeType, this key must exist but its value may be null, which passes
            // straight through as a null addressData.
            val __addressData : Address?
            if (bundle.containsKey("addressData")) {
                if (Parcelable::class.java.isAssignableFrom(Address::class.java) || Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    __addressData = bundle.get("addressData") as Address?
                } else {
                    throw UnsupportedOperationException(Address::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressData\" is missing and does not have an android:defaultValue")
            }
            val  __fromCheckOut :Boolean
            if (bundle.containsKey("fromCheckOut")){
                __fromCheckOut = bundle.getBoolean("fromCheckOut")
            }else{
                throw IllegalArgumentException("Required argument \"fromCheckOut\" is missing and does not have an android:defaultValue")
            }
            val __ShowBottomNavigationBar : Boolean
            __ShowBottomNavigationBar = if (bundle.containsKey("ShowBottomNavigationBar")) {
                bundle.getBoolean("ShowBottomNavigationBar")
            } else {
                true
            }

            return AddEditAddressFragmentArgs(__modeType, __addressData, __fromCheckOut ,__ShowBottomNavigationBar)


        }
    }
}
