package app.dialog

/** The app's message dialog, written once in ui.dialog. */
typealias GenericDialogFragment = ui.dialog.GenericDialogFragment
