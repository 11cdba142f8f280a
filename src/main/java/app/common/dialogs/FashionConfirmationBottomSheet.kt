/*
 * Builds a confirmation sheet whose texts, button labels and optional icon travel in the
 * fragment's arguments Bundle, while the Listener is a plain field. Create it through newInstance,
 * because onViewCreated calls requireArguments and reads every key from there. A tap on either
 * button dismisses the sheet first and then calls the listener.
 */
package app.common.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.makane.sotcafe.R
import ui.base.BaseBottomSheet

/**
 * The fashion theme's confirmation sheet: a title, a message and two buttons; the [callback] hears
 * which one was tapped (a tap on either closes the sheet).
 */
class FashionConfirmationBottomSheet : BaseBottomSheet() {

    /** Hears the user's answer. */
    interface Listener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Not kept in the arguments, so after the sheet is recreated this is null until set again, and
     * taps then only close the sheet.
     */
    var callback: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_fashion_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.txtTitle).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.txtMessage).text = args.getString(MESSAGE)
        view.findViewById<ImageView>(R.id.imgIcon).apply {
            // The icon key is written only when an icon was passed, so a missing key hides the
            // image.
            if (args.containsKey(ICON)) setImageResource(args.getInt(ICON)) else visibility = View.GONE
        }
        view.findViewById<Button>(R.id.btnPositive).apply {
            // newInstance always puts both label ids; getInt would give 0 for a missing key.
            setText(args.getInt(POSITIVE))
            setOnClickListener {
                // dismissAllowingStateLoss lets the tap close the sheet even after the host has
                // saved its state.
                dismissAllowingStateLoss()
                callback?.onConfirm()
            }
        }
        view.findViewById<Button>(R.id.btnNegative).apply {
            setText(args.getInt(NEGATIVE))
            setOnClickListener {
                dismissAllowingStateLoss()
                callback?.onCancel()
            }
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"
        private const val ICON = "icon"

        /**
         * JvmOverloads gives Java callers overloads without icon and cancellable. A null
         * cancellable leaves isCancelable at its default.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String?,
            message: String?,
            @StringRes positiveText: Int,
            @StringRes negativeText: Int,
            @DrawableRes icon: Int? = null,
            cancellable: Boolean? = null
        ): FashionConfirmationBottomSheet = FashionConfirmationBottomSheet().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putInt(POSITIVE, positiveText)
                putInt(NEGATIVE, negativeText)
                icon?.let { putInt(ICON, it) }
            }
            cancellable?.let { isCancelable = it }
        }
    }
}
