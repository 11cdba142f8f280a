/*
 * Backs a profile edit screen. On creation it parses the bundled countries JSON into a list sorted
 * by name. Loading the profile uses that list to split the stored phone into a country and a local
 * number. validateAndUpdateProfile either posts per-field errors or builds a UserProfile with a
 * normalized phone and hands it to updateProfile. Screen state is exposed as read-only LiveData
 * backed by mutable fields; some mutable ones are internal, so other code in this package can set
 * them.
 */
package app.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.squareup.moshi.Types
import json.MoshiExtensions
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import phone.PhoneNumberFormatter
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class EditProfileViewModel(
  appContextWrapper: AppContextWrapper,
  internal val authDataSource: AuthDataSource,
  internal val storeDataSource: StoreDataSource
) : BaseViewModel(appContextWrapper) {

  private val mutableUserProfile = MutableLiveData<UserProfile>()
  val userProfile: LiveData<UserProfile> = mutableUserProfile

  /**
   * Stays null if the countries JSON parses to null; lookups against it then fall back to the
   * selected country.
   */
  internal var countriesList: List<Country>? = null

  private val mutableCountries = MutableLiveData<List<Country>>()
  private val countries: LiveData<List<Country>> = mutableCountries

  internal val mutableSelectedCountry = MutableLiveData<Country>()
  val selectedCountry: LiveData<Country> = mutableSelectedCountry

  private val mutableUpdateProfileStatus = MutableLiveData<Boolean>()
  val updateProfileStatus: LiveData<Boolean> = mutableUpdateProfileStatus

  /**
   * Each pair is a view id and the string resource id of the error shown for it; an empty list
   * means every field passed.
   */
  private val mutableFieldsValidation = MutableLiveData<ArrayList<Pair<Int, Int>>>()
  val fieldsValidation: LiveData<ArrayList<Pair<Int, Int>>> = mutableFieldsValidation

  internal val mutableOnDeleteAccount = SingleLiveEvent<Boolean>()
  val onDeleteAccount: LiveData<Boolean> = mutableOnDeleteAccount


  /**
   * Reads the whole raw resource synchronously during construction; use closes the reader even if
   * parsing throws.
   */
  init {
    getContext().resources.openRawResource(R.raw.countries).bufferedReader()
      .use {
        val countries =
          MoshiExtensions.moshi.adapter<List<Country>>(
            Types.newParameterizedType(
              List::class.java, Country::class.java
            )
          )
            .fromJson(it.readText())
        countries?.let {

          countriesList = it.sortedWith(CountryNameComparator(this@EditProfileViewModel))
          mutableCountries.value = countriesList
          // Launched only when parsing succeeded, and only after countriesList is assigned and
          // published.
          viewModelScope.launch { SelectStoreCountryCoroutine(this@EditProfileViewModel).selectStoreCountry() }
        }
      }
  }

  fun loadUserProfile() {
    viewModelScope.launch {
      showProgress.value = true
      val response = authDataSource.getUserProfile(
        skipCache = true,
        branchId = storeDataSource.getCurrentBranchId()
      )
      if (response is RepoSuccessResponse) {
        val profile = response.body.data
        // Pick the country whose dialing code prefixes the stored phone, else the selected one
        val countryCode = countriesList?.find {
          // The first match in name order wins, so if two codes both prefix the phone, such as
          // "+1" and "+12", the country whose name sorts first is chosen.
          profile?.phone?.startsWith(it.countryCode) == true
        } ?: mutableSelectedCountry.value
        profile?.phoneCountry = countryCode
        // With code "+44" and phone "+447700900" this gives "7700900"; with no country the prefix
        // is empty and the whole phone is kept.
        profile?.phoneWithoutCountry = profile?.phone?.removePrefix(countryCode?.countryCode ?: "")
        countryCode?.let { mutableSelectedCountry.value = it }
        mutableUserProfile.value = profile
        hideAllProgress()
      } else if (response is RepoErrorResponse) {
        handleError(response.error, false)
      }
    }
  }

  fun selectCountry(country: Country) {
    mutableSelectedCountry.value = country
  }

  /**
   * Blank input yields "". A leading "00" becomes "+", so "0044123" returns "+44123". Otherwise
   * the selected code is prepended unless already present, so "123" with "+44" becomes "+44123".
   * With no selected country the empty prefix always matches and the input comes back unchanged.
   */
  fun formatPhoneNumber(phoneNumber: String): String {
    if (phoneNumber.isBlank())
      return ""

    var formattedNumber = phoneNumber
    if (formattedNumber.startsWith("00")) {
      formattedNumber = "+" + formattedNumber.substring(2)
      return formattedNumber
    }

    if (formattedNumber.startsWith(mutableSelectedCountry.value?.countryCode.orEmpty()))
      return formattedNumber

    // Only this branch trims, so surrounding spaces survive the earlier returns.
    formattedNumber =
      "${mutableSelectedCountry.value?.countryCode}${formattedNumber.trim()}"
    return formattedNumber
  }

  fun updateProfile(userProfile: UserProfile) {
    viewModelScope.launch {
      showLoading()
      val response = authDataSource.updateUserProfile(userProfile, storeDataSource.getCurrentBranchId())
      if (response is RepoSuccessResponse) {
        hideAllProgress()
        mutableUpdateProfileStatus.value = true
      } else if (response is RepoErrorResponse) {
        // Passes true here, where loadUserProfile passes false for the same kind of error.
        handleError(response.error, true)
      }
    }
  }


  fun validateAndUpdateProfile(firstName: String?, lastName: String?, phoneNumber: String?) {
    viewModelScope.launch {
      // A fresh list on each call clears errors from the previous attempt.
      mutableFieldsValidation.value = arrayListOf()
      firstName.orEmpty().let {
        // Only an empty string fails; a name of only spaces passes.
        if (it.isEmpty()) {
          fieldsValidation.value?.add(Pair(R.id.firstName, R.string.this_field_is_required))
          // Adding to the list alone does not notify observers; reassigning the value does.
          mutableFieldsValidation.value = fieldsValidation.value
        }
      }
      lastName.orEmpty().let {
        if (it.isEmpty()) {
          fieldsValidation.value?.add(Pair(R.id.lastName, R.string.this_field_is_required))
          mutableFieldsValidation.value = fieldsValidation.value
        }
      }

      // Any recorded error stops here, before a request is made.
      if (!fieldsValidation.value.orEmpty().isNullOrEmpty()) return@launch

      updateProfile(
        UserProfile(
          null,
          firstName = firstName,
          lastName = lastName,
          phone = phoneNumber?.let { PhoneNumberFormatter.format(it) }?.let { formatPhoneNumber(it) }
        )
      )
    }
  }

}
