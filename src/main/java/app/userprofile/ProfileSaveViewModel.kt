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
  private val authDataSource: AuthDataSource
) : BaseViewModel(appContextWrapper) {

  /**
   * saveStatus: (LiveData<Boolean>) Contains a value indicating the success of the save operation
   */
  private val _saveStatus = MutableLiveData<Boolean>()
  val saveStatus: LiveData<Boolean> = _saveStatus

  /**
   * fieldsValidation: (LiveData<ArrayList<Pair<Int, Int>>>) Contains the fields validation results
   */
  private val _fieldsValidation = MutableLiveData<ArrayList<Pair<Int, Int>>>()
  val fieldsValidation: LiveData<ArrayList<Pair<Int, Int>>> = _fieldsValidation
}
