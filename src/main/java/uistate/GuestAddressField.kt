package uistate

/** The fields of the checkout's contact and address forms (guest address, store pickup, book a visit). */
enum class GuestAddressField {
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    PHONE,
    DATE,
    ZIP_CODE,
    ADDRESS_LINE_1,
    ADDRESS_LINE_2,
    ADDRESS_COUNTRY,
    ADDRESS_CITY
}
