/*
 * Splits a name on runs of whitespace: the first word becomes the first name and the rest, joined
 * by single spaces, the last name. For example, "Ann  Marie Lee" gives "Ann" and "Marie Lee".
 */
package app.userprofile

import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.models.UserProfile

suspend fun EditProfileViewModel.updateFullName(name: String) {
  val fullName = name.trim().split(Regex("\\s+"))
  // Blank input trims to "", which splits into one empty part, so it fails here too.
  if (fullName.size < 2) {
    toastRid.value = Pair(R.string.full_name_error, false)
    return
  }
  updateProfile(UserProfile(null, firstName = fullName[0], lastName = fullName.drop(1).joinToString(" "), phone = null))

}
