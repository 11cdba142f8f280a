package domain.common

import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.makane.sotcafe.R
import ui.base.AppContextWrapper

/** The message to show for a failed call: the backend's own message when it sent one, else a general one. */
class GetExceptionMessageUseCase(private val appContextWrapper: AppContextWrapper) {

    /**
     * ValidationException and UnauthorizedException show the backend's message when they carry
     * one. Any other error, and null, get the general message, so the result is never null.
     */
    operator fun invoke(error: Throwable?): String? = when (error) {
        is ValidationException -> error.localizedMessage ?: appContextWrapper.getContext().getString(R.string.error_general)
        is UnauthorizedException -> error.localizedMessage ?: appContextWrapper.getContext().getString(R.string.error_general)
        else -> appContextWrapper.getContext().getString(R.string.error_general)
    }

    /**
     * Same result as calling the use case as a function.
     */
    fun execute(error: Throwable?): String? = invoke(error)
}
