package customfields

/** The custom fields screen's view model: [app.details.CustomFieldsViewModel] under the name the fashion screen imports. */
typealias CartViewModel = app.details.CustomFieldsViewModel
