package ui.base

import androidx.lifecycle.Observer

/**
 * Observes the common events of a BaseFragment's view model: 0 loading, 1 loading more,
 * 2 a message resource, 3 a message, 4 the screen state.
 */
class FragmentObserver(private val fragment: BaseFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.notifyLoadingChanged(value == true)
            1 -> fragment.onStateChanged(value == true)
            2 -> (value as Pair<*, *>).let { fragment.showMessageRes(it.first as Int, it.second == true) }
            3 -> (value as Pair<*, *>).let { fragment.showMessage(it.first as String?, it.second == true) }
            4 -> when (value as BaseFragment.ErrorType) {
                BaseFragment.ErrorType.NOTHING -> fragment.hideStateView()
                BaseFragment.ErrorType.NO_INTERNET -> fragment.showNoInternetState()
                BaseFragment.ErrorType.GENERAL -> fragment.showErrorState()
                BaseFragment.ErrorType.EMPTY -> fragment.hideScreenState()
            }
        }
    }
}
