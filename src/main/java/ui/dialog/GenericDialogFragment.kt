package ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The app's message dialog: a title and/or a message, an optional icon, a positive button and an
 * optional negative one; the buttons call the [AuthNavigationListener] set with [setListener].
 * (The callers import it also as app.dialog, widgets and dialog GenericDialogFragment and as
 * dialog.AlertDialogFragment.)
 */
class GenericDialogFragment : DialogFragment() {

    /** What the dialog's buttons do; a listener overrides the callbacks it needs. */
    interface AuthNavigationListener {
        /** The positive button's action when the listener names it the confirmation. */
        fun onConfirm() = Unit

        /** The positive button: [onConfirm] unless the listener overrides it. */
        fun onPositiveClick() = onConfirm()

        /** The negative button: the dialog just closes unless the listener overrides it. */
        fun onNegativeClick() = Unit
    }

    private var listener: AuthNavigationListener? = null

    fun setListener(listener: AuthNavigationListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(CANCELLABLE, true)
        val builder = AlertDialog.Builder(requireContext())
        args.getString(TITLE)?.let { builder.setTitle(it) }
        args.getString(MESSAGE)?.let { builder.setMessage(it) }
        if (args.containsKey(DRAWABLE)) builder.setIcon(args.getInt(DRAWABLE))
        builder.setPositiveButton(args.getInt(POSITIVE, android.R.string.ok)) { _, _ -> listener?.onPositiveClick() }
        if (args.containsKey(NEGATIVE)) builder.setNegativeButton(args.getInt(NEGATIVE)) { _, _ -> listener?.onNegativeClick() }
        return builder.create().apply { setCanceledOnTouchOutside(args.getBoolean(CANCELLABLE_ON_TOUCH_OUTSIDE, true)) }
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val POSITIVE = "positiveButtonStringRes"
        private const val NEGATIVE = "negativeButtonStringRes"
        private const val DRAWABLE = "drawable"
        private const val CANCELLABLE = "cancellable"
        private const val CANCELLABLE_ON_TOUCH_OUTSIDE = "cancellableOnTouchOutside"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveButtonStringRes: Int? = null,
            negativeButtonStringRes: Int? = null,
            drawable: Int? = null,
            cancellable: Boolean = true,
            cancellableOnTouchOutside: Boolean = true
        ) = GenericDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                positiveButtonStringRes?.let { putInt(POSITIVE, it) }
                negativeButtonStringRes?.let { putInt(NEGATIVE, it) }
                drawable?.let { putInt(DRAWABLE, it) }
                putBoolean(CANCELLABLE, cancellable)
                putBoolean(CANCELLABLE_ON_TOUCH_OUTSIDE, cancellableOnTouchOutside)
            }
        }
    }
}
