package com.elnevik.storefrontapp.ui.common

/** The options sheet, written once in app.dialog. */
typealias OptionDialogFragment = app.dialog.OptionDialogFragment
