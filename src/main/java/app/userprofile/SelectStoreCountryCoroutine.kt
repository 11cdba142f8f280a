/*
 * Preselects the country whose iso matches the store's country, using store info that is not
 * refreshed.
 */
package app.userprofile

import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse

internal class SelectStoreCountryCoroutine(private val viewModel: EditProfileViewModel) {

  suspend fun selectStoreCountry() {
    val storeInfo = viewModel.storeDataSource.getStoreInfo(
      refresh = false
    )
    if (storeInfo is RepoSuccessResponse) {
      val store = storeInfo.body.data
      val country = store.country
      viewModel.countriesList?.apply {
        val selectedCountry = this.firstOrNull { it.iso == country }
        // Only fills an empty selection: a country already chosen is kept, and no match leaves the
        // selection null.
        if (selectedCountry != null && viewModel.mutableSelectedCountry.value == null) {
          viewModel.mutableSelectedCountry.value = selectedCountry
        }
      }
    }
  }
}
