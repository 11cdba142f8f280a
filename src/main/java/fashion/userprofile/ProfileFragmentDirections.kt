/*
 * Typed navigation actions leaving the user profile fragment, each pairing a navigation action id
 * with a Bundle holding that destination's arguments.
 */
package fashion.userprofile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.makane.sotcafe.R

class ProfileFragmentDirections private constructor() {
    /**
     * Defaults to true, so building this action with no argument yields a Bundle holding
     * hasGuestLogin=true.
     */
    data class ActionFashionUserProfileFragmentToLoginByEmailFashionFragment(val hasGuestLogin: Boolean = true) : NavDirections {
      override fun getActionId() : Int = R.id.action_fashionUserProfileFragment_to_loginByEmailFashionFragment

      override fun getArguments() : Bundle{
        val result = Bundle()
        // Bundle keys must spell the destination's argument names exactly, including the
        // capitalised ShowBottomNavigationBar key below.
        result.putBoolean("hasGuestLogin" , this.hasGuestLogin)
        return result
      }
    }

    /**
     * For example, fromCheckOut=false and addressID=5 put those two values plus
     * ShowBottomNavigationBar=true into the Bundle.
     */
    data class ActionFashionUserProfileFragmentToFashionMyAddressesFragment(
      val fromCheckOut: Boolean, val addressID: Int, val ShowBottomNavigationBar: Boolean =
      true) : NavDirections {
      override fun getActionId() : Int =
          R.id.action_fashionUserProfileFragment_to_fashionMyAddressesFragment

      override fun getArguments() : Bundle{
        val result = Bundle()
        result.putBoolean("fromCheckOut" , this.fromCheckOut)
        result.putInt("addressID" , this.addressID)
        result.putBoolean("ShowBottomNavigationBar" , this.ShowBottomNavigationBar)
        return result
      }
    }

    companion object
}
