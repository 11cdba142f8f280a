/*
 * Builds the navigation action that opens the add/edit address screen from the address list,
 * packing its arguments into a Bundle. Callers use the companion factory, which returns the data
 * class as a NavDirections; the navigation component then reads getActionId for the destination
 * and getArguments for the Bundle.
 */
package app.addressedit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.address.models.EnumAddressMode
import java.io.Serializable

class MyAddressesFragmentDirections private constructor() {
  data class ActionMyAddressesFragmentToAddEditAddressFragment(
    val modeType: EnumAddressMode,
    val addressData: Address?,
    val fromCheckOut: Boolean,
    val ShowBottomNavigationBar: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_myAddressesFragment_to_addEditAddressFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs against the declared class, not the value. Whichever interface it
      // implements picks the put method, and a class implementing neither makes every call throw.
      if (Parcelable::class.java.isAssignableFrom(EnumAddressMode::class.java)) {
        result.putParcelable("modeType", this.modeType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EnumAddressMode::class.java)) {
        result.putSerializable("modeType", this.modeType as Serializable)
      } else {
        throw UnsupportedOperationException(EnumAddressMode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
        // addressData may be null, so the nullable cast lets a null address be stored under its
        // key.
        result.putParcelable("addressData", this.addressData as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
        result.putSerializable("addressData", this.addressData as Serializable?)
      } else {
        throw UnsupportedOperationException(Address::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("fromCheckOut", this.fromCheckOut)
      // The default of true applies when the caller omits this flag.
      result.putBoolean("ShowBottomNavigationBar", this.ShowBottomNavigationBar)
      return result
    }
  }

  companion object {
    /**
     * The concrete data class is hidden behind the NavDirections return type.
     */
    fun actionToAddEditAddressFragment(
      modeType: EnumAddressMode,
      addressData: Address?,
      fromCheckOut: Boolean,
      ShowBottomNavigationBar: Boolean = true
    ): NavDirections = ActionMyAddressesFragmentToAddEditAddressFragment(modeType, addressData, fromCheckOut, ShowBottomNavigationBar)
  }
}
