/*
 * The four string resource ids travel in the fragment arguments set by newInstance, and
 * onCreateDialog reads them back, so the dialog can be rebuilt after the fragment is recreated.
 * The listener is a plain property and is not saved, so after recreation it stays null until it is
 * set again. Closing the dialog by back or by tapping outside calls neither callback.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Asks the shopper to confirm an action: [Listener.onConfirm] on the positive button (the dialog then
 * closes), [Listener.onCancel] on the negative one.
 */
class ConfirmationDialog : DialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment has no arguments, as happens when it is
        // created without newInstance.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt(ARG_TITLE))
            .setMessage(args.getInt(ARG_MESSAGE))
            .setPositiveButton(args.getInt(ARG_POSITIVE)) { _, _ ->
                listener?.onConfirm()
                dismiss()
            }
            .setNegativeButton(args.getInt(ARG_NEGATIVE)) { _, _ -> listener?.onCancel() }
            .create()
    }

    companion object {
        const val TAG = "ConfirmationDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"

        fun newInstance(
            @StringRes title: Int,
            @StringRes message: Int,
            @StringRes positive: Int,
            @StringRes negative: Int
        ) = ConfirmationDialog().apply {
            // Each value is a string resource id that onCreateDialog resolves.
            arguments = bundleOf(ARG_TITLE to title, ARG_MESSAGE to message, ARG_POSITIVE to positive, ARG_NEGATIVE to negative)
        }
    }
}
