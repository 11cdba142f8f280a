package address

import android.content.DialogInterface

/** "Cancel" of a dialog: closes it. */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
