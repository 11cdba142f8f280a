/*
 * Forgotten-password screen of the fashion auth flow. It hands the trimmed e-mail to the auth view
 * model it shares with the other auth screens and shows that model's e-mail validation message on
 * the input. When the model reports that the mail was sent, it opens a dialog whose listener
 * navigates back.
 */
package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentFashionForgetPasswordBinding
import app.fashion.auth.FashionAuthViewModel
import app.fashion.auth.ForgetPasswordClickListener
import app.fashion.auth.NavigateBackListener
import com.elnevik.storefrontapp.ui.auth.SignUpField
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment
import ui.dialog.GenericDialogFragment

/** Forgotten password (fashion theme): the server mails a reset link to the e-mail; the user is told to check it. */
class FashionForgetPasswordFragment : BaseFragment() {

    /**
     * sharedViewModel takes the activity-scoped instance, so state set here is also seen by the
     * sibling login and sign-up screens.
     */
    private val authViewModel by sharedViewModel<FashionAuthViewModel>()
    private lateinit var binding: FragmentFashionForgetPasswordBinding

    override fun getViewModel(): FashionAuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionForgetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgIcon.setOnClickListener(ForgetPasswordClickListener(this, 0))
        binding.sendBtn.setOnClickListener(ForgetPasswordClickListener(this, 1))
        // Only messages for the EMAIL field are shown, because it is the only input on this
        // screen.
        authViewModel.validationMessage.observe(viewLifecycleOwner) { (field, message) ->
            if (field == SignUpField.EMAIL) binding.emailInput.error = message
        }
        authViewModel.forgetPasswordSent.observe(viewLifecycleOwner) {
            // The dialog is shown on the child fragment manager, so it is tied to this fragment's
            // lifetime.
            GenericDialogFragment.newInstance(getString(R.string.check_your_email), getString(R.string.check_email_message), R.string.ok).apply {
                setListener(NavigateBackListener(this))
                show(this@FashionForgetPasswordFragment.childFragmentManager, "FashionGenericDialog")
            }
        }
    }

    fun onSendClick(view: View) {
        // The previous error is cleared first so that a new attempt shows no stale message. Null
        // text is passed on as an empty string.
        binding.emailInput.error = null
        authViewModel.forgetPassword(binding.emailEdit.text?.toString()?.trim().orEmpty())
    }
}
