/*
 * On save, sends the three trimmed password entries to the view model and shows its results. Field
 * errors come back as pairs of field id and message resource. A true save status shows a success
 * message and goes back.
 */
package com.elnevik.storefrontapp.ui.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import app.userprofile.ChangePasswordViewModel
import com.google.android.material.textfield.TextInputLayout
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/** The standard theme's password change: the current password and the new one twice; errors show on their fields. */
class ChangePasswordFragment : BaseFragment() {

    private val viewModel: ChangePasswordViewModel by viewModel()
    /**
     * The fields that can show an error; each validation result clears all of them first.
     */
    private val fields = listOf(R.id.currentPassword, R.id.newPassword, R.id.confirmPassword)

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.imgBack).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            // Values are trimmed, so surrounding spaces never reach the view model.
            viewModel.changePassword(
                view.findViewById<EditText>(R.id.edtCurrentPassword).text.toString().trim(),
                view.findViewById<EditText>(R.id.edtNewPassword).text.toString().trim(),
                view.findViewById<EditText>(R.id.edtConfirmPassword).text.toString().trim()
            )
        }
        viewModel.fieldsValidation.observe(viewLifecycleOwner) { errors ->
            fields.forEach { id -> view.findViewById<TextInputLayout>(id).error = null }
            // Each id must belong to a TextInputLayout in this layout, or the lookup fails.
            errors.forEach { (id, message) -> view.findViewById<TextInputLayout>(id).error = getString(message) }
        }
        viewModel.saveStatus.observe(viewLifecycleOwner) {
            // False or null changes nothing on screen.
            if (it == true) {
                showMessageRes(R.string.password_changes_successfully, true)
                findNavController().navigateUp()
            }
        }
    }
}
