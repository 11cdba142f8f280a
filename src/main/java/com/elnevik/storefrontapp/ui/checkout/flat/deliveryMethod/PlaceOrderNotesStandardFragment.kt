/*
 * Shows a note field on the standard checkout and writes each edit into the current back-stack
 * entry's saved state under "note". After a failed order, the host calls showValidationErrors to
 * show or hide the note error.
 */
package com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.elnevik.storefrontapp.data.remote.ValidationException.EnumFormValidation
import com.makane.sotcafe.R

/**
 * The standard checkout's order note: what the shopper types is handed to the checkout as "note"
 * on its back-stack entry.
 */
open class PlaceOrderNotesStandardFragment : Fragment() {

    /**
     * Set in onViewCreated, so calling showValidationErrors before the view exists throws because
     * the field is lateinit.
     */
    private lateinit var errorTxt: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_place_order_notes_standard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorTxt = view.findViewById(R.id.noteError)
        // Each change hides the error and overwrites the stored note. A null text is stored as an
        // empty string, so the key always holds a String.
        view.findViewById<EditText>(R.id.noteEditText).doAfterTextChanged { text ->
            errorTxt.visibility = View.GONE
            findNavController().currentBackStackEntry?.savedStateHandle?.set("note", text?.toString().orEmpty())
        }
    }

    fun showValidationErrors(errorMap: HashMap<EnumFormValidation, String>?) {
        // Only NOTE_TOO_LONG shows the text; a null map or any other error hides it.
        errorTxt.visibility =
            if (errorMap?.containsKey(EnumFormValidation.NOTE_TOO_LONG) == true) View.VISIBLE else View.GONE
    }
}
