package country.picker

/** The code boxes' callback that blocks paste, written once as NoPasteActionModeCallback. */
typealias BlockedActionModeCallback = app.fashion.auth.NoPasteActionModeCallback
