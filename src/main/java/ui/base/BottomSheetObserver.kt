package ui.base

import androidx.lifecycle.Observer

/**
 * Observes the common events of a BaseBottomSheet's view model: 0 loading and 1 loading more (the
 * content is hidden meanwhile), 2 a message resource, 3 a message.
 */
class BottomSheetObserver(private val sheet: BaseBottomSheet, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1 -> sheet.setContentVisible(value != true)
            2 -> (value as Pair<*, *>).let { sheet.showMessageRes(it.first as Int, it.second == true) }
            else -> (value as Pair<*, *>).let { sheet.showMessage(it.first.toString(), it.second == true) }
        }
    }
}
