package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Tells the shopper an action is done, with one button: [Listener.refreshProfile] on it (the screen
 * behind shows the changed data), [Listener.onDismiss] when the dialog is closed another way.
 */
class ActionDialog : DialogFragment() {

    interface Listener {
        fun refreshProfile()
        fun onDismiss()
    }

    var listener: Listener? = null
    private var acted = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getInt(ARG_MESSAGE))
            .setPositiveButton(requireArguments().getInt(ARG_ACTION)) { _, _ ->
                acted = true
                listener?.refreshProfile()
            }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!acted) listener?.onDismiss()
    }

    companion object {
        const val TAG = "ActionDialog"
        private const val ARG_MESSAGE = "message"
        private const val ARG_ACTION = "action"

        fun newInstance(@StringRes message: Int, @StringRes action: Int) =
            ActionDialog().apply { arguments = bundleOf(ARG_MESSAGE to message, ARG_ACTION to action) }
    }
}
