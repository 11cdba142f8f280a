package checkout.validation

class OrderNoteValidator {

    /** Whether [note] may be sent with the order: none, or at most [MAX_NOTE_LENGTH] characters. */
    operator fun invoke(note: String?): Boolean = note.isNullOrBlank() || note.length <= MAX_NOTE_LENGTH

    companion object {
        /**
         * Blank notes pass at any length; the limit applies only to non-blank notes.
         */
        private const val MAX_NOTE_LENGTH = 115
    }


}
