/*
 * Collects a four-box verification code for an e-mail and hands it to the shared AuthViewModel,
 * which also owns the resend countdown and the outcome of the check. The e-mail comes from the
 * arguments and is stored in the view model and shown on screen. Typing fills the boxes left to
 * right, and a full last box submits, as does the continue button. The verificationSuccess answer
 * either clears the boxes or pops back past the sign-in screen. smsTimeoutTimer drives the
 * countdown text and the resend button, and the timer is started only on a first creation.
 */
package com.elnevik.storefrontapp.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentEmailVerificationCodeBinding
import com.makane.sotcafe.R
import country.picker.AuthViewModel
import country.picker.BlockedActionModeCallback
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/**
 * Confirms a new account's e-mail (standard theme, argument "email") with the 4-digit code mailed to it,
 * which signs the user in; a new code can be asked for when the 60 s timer ends.
 */
class EmailVerificationCodeFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the e-mail, timer and results it holds are the same ones the
     * other auth screens see.
     */
    private val authViewModel by sharedViewModel<AuthViewModel>()
    private lateinit var binding: FragmentEmailVerificationCodeBinding

    override fun getViewModel(): AuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEmailVerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, which is still stored, shown and used by the
        // resend button.
        val email = requireArguments().getString("email").orEmpty()
        authViewModel.setEmail(email)
        binding.email.text = email
        binding.imgIcon.setOnClickListener { findNavController().navigateUp() }
        binding.resendCode.setOnClickListener { authViewModel.resendVerifyEmail(email) }

        // paste is blocked in the code's boxes; a digit moves on to the next box, the last one submits
        val boxes = listOf(binding.num1, binding.num2, binding.num3, binding.num4)
        // One callback instance serves all four boxes, for both the selection and the insertion
        // menus.
        val noPaste = BlockedActionModeCallback()
        boxes.forEachIndexed { index, box ->
            box.customSelectionActionModeCallback = noPaste
            box.customInsertionActionModeCallback = noPaste
            box.doAfterTextChanged { text ->
                if (!text.isNullOrEmpty()) {
                    // Focus only moves forward, and emptying a box does nothing. The last box
                    // (index 3) submits only when all four hold text, so filling it first does not
                    // send a partial code.
                    if (index < boxes.lastIndex) boxes[index + 1].requestFocus()
                    else if (boxes.all { it.text.isNotEmpty() }) submitCode()
                }
            }
        }
        binding.continueBtn.setOnClickListener { submitCode() }

        // A null result means the code was rejected. Clearing the boxes fires their listeners with
        // empty text, which triggers nothing, and focus returns to the first box.
        authViewModel.verificationSuccess.observe(viewLifecycleOwner) { mode ->
            if (mode == null) {
                boxes.forEach { it.text.clear() }
                binding.num1.requestFocus()
            } else if (!findNavController().popBackStack(R.id.loginByEmailFragment, true)) {
                findNavController().popBackStack(R.id.signUpFragment, true)
            }
        }
        val didNotReceive = getString(R.string.didn_t_receive_a_verification_code)
        authViewModel.smsTimeoutTimer.observe(viewLifecycleOwner) { left ->
            binding.resendCode.isEnabled = left == 0
            // left is in seconds. For example, 75 shows the message followed by 01:15, and at 0
            // only the message shows while the resend button is enabled.
            binding.timer.text = if (left == 0) didNotReceive
            else String.format(Locale.ENGLISH, "%s %02d:%02d", didNotReceive, left / 60, left % 60)
        }
        // Skipped on recreation, so a rotation does not restart the countdown held in the view
        // model.
        if (savedInstanceState == null) authViewModel.startSmsTimer()
    }

    /**
     * Joins the boxes in order; an empty box adds nothing, so the continue button can send fewer
     * than four characters.
     */
    private fun submitCode() {
        authViewModel.verifyEmailVerificationCode(
            "${binding.num1.text}${binding.num2.text}${binding.num3.text}${binding.num4.text}"
        )
    }
}
