package checkout.validation

class OrderNoteValidator {

    companion object {
        private const val MAX_NOTE_LENGTH = 115
    }


}
