package ui.base

import android.view.View

/** Retry buttons of a BaseFragment's error states (0 the standard state, 1 the fashion state). */
class BaseClickListener(private val fragment: BaseFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0, 1 -> fragment.resetScreenState()
        }
    }
}
