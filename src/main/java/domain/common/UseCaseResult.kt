package domain.common

/** The outcome of a use case: its [Success.data] or the [Failure.throwable] that stopped it. */
sealed class UseCaseResult<out T> {

    /**
     * [value] reads the same [data]; either name may be used.
     */
    data class Success<out T>(val data: T) : UseCaseResult<T>() {
        val value: T get() = data
    }

    data class Failure(val throwable: Throwable) : UseCaseResult<Nothing>() {
        /**
         * Another name for [throwable].
         */
        val exception: Throwable get() = throwable
    }
}
