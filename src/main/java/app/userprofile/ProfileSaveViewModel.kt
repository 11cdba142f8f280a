package app.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * Class [ProfileSaveViewModel] has the main profile save data
 * and outputs to set the output data to the view
 *
 * @param appContextWrapper the wrapper for the application context, See [BaseViewModel]
 * @param authDataSource the auth data source, see [AuthDataSource]
 */
internal open class ProfileSaveViewModel(
  appContextWrapper: AppContextWrapper,
  internal val authDataSource: AuthDataSource
) : BaseViewModel(appContextWrapper) {

  /**
   * saveStatus: (LiveData<Boolean>) Contains a value indicating the success of the save operation
   */
  internal val mutableSaveStatus = MutableLiveData<Boolean>()
  val saveStatus: LiveData<Boolean> = mutableSaveStatus

  /**
   * fieldsValidation: (LiveData<ArrayList<Pair<Int, Int>>>) Contains the fields validation results
   */
  internal val mutableFieldsValidation = MutableLiveData<ArrayList<Pair<Int, Int>>>()
  val fieldsValidation: LiveData<ArrayList<Pair<Int, Int>>> = mutableFieldsValidation
}
