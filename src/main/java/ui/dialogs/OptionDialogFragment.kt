package ui.dialogs

/** The options sheet, written once in app.dialog. */
typealias OptionDialogFragment = app.dialog.OptionDialogFragment
