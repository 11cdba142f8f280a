/*
 * Shows the current full name in an edit field, saves the trimmed text through
 * EditProfileViewModel when Save is tapped, and goes back once the view model reports a successful
 * update; the back icon goes back without saving. The observers are set up before loadUserProfile
 * is called, and the loaded profile fills the field.
 */
package com.elnevik.storefrontapp.ui.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.userprofile.EditProfileViewModel
import app.userprofile.updateFullName
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/** The standard theme's profile edit: the full name (first and last). */
class EditProfileFragment : BaseFragment() {

    private val editProfileViewModel: EditProfileViewModel by viewModel()

    override fun getViewModel(): EditProfileViewModel = editProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fullName = view.findViewById<EditText>(R.id.edtFullName)
        view.findViewById<View>(R.id.imgBack).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            // The text is trimmed first, so "  abc " is saved as "abc"; the save runs in the view
            // model's scope, which outlives this view.
            editProfileViewModel.viewModelScope.launch { editProfileViewModel.updateFullName(fullName.text.toString().trim()) }
        }
        // Each new profile value overwrites whatever is typed in the field.
        editProfileViewModel.userProfile.observe(viewLifecycleOwner) { fullName.setText(it.fullName) }
        // Only true leaves the screen; false or null keep it open.
        editProfileViewModel.updateProfileStatus.observe(viewLifecycleOwner) { if (it == true) findNavController().navigateUp() }
        editProfileViewModel.loadUserProfile()
    }
}
