package app.details

/** Told by the custom fields screen of the fields' prices (by field id) and when the fields were validated. */
interface SelectionListener {
    fun onResult(resultData: HashMap<String?, Double?>)
    fun onConfirm()
}
