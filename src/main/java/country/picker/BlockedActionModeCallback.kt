package country.picker

/** The code boxes' callback that blocks paste ([app.fashion.auth.NoPasteActionModeCallback]). */
typealias BlockedActionModeCallback = app.fashion.auth.NoPasteActionModeCallback
