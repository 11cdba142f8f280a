package dialog

/** The app's message dialog, written once in ui.dialog; AlertDialogFragment is the same dialog. */
typealias GenericDialogFragment = ui.dialog.GenericDialogFragment
typealias AlertDialogFragment = ui.dialog.GenericDialogFragment
