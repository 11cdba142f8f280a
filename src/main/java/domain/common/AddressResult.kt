package domain.common

/** The outcome of a use case: its [Success.data] or the [Failure.throwable] that stopped it. */
sealed class AddressResult<out T> {

    data class Success<out T>(val data: T) : AddressResult<T>() {
        val value: T get() = data
    }

    data class Failure(val throwable: Throwable) : AddressResult<Nothing>() {
        val exception: Throwable get() = throwable
    }
}
