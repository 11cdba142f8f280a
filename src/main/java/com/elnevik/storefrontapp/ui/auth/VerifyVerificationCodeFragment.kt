/*
 * Runs a four-box code entry screen, sends the joined digits to a shared AuthViewModel and routes
 * on the verification result. Observers on the view model's phone number, result and countdown are
 * tied to the view lifecycle. Each digit box's text stream highlights that box and moves focus
 * forward, and filling the last box submits. A null result clears the boxes, while a store mode
 * either navigates to a checkout screen in the email flow or pops the login screens in the phone
 * flow.
 */
package com.elnevik.storefrontapp.ui.auth

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import app.databinding.FragmentVerifyVerificationCodeBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import country.picker.AuthViewModel
import country.picker.BlockedActionModeCallback
import country.picker.CheckoutDirections
import extensions.textChanges
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

class VerifyVerificationCodeFragment : BaseFragment() {
    override fun getViewModel(): BaseViewModel = verificationViewModel
    /**
     * Activity-scoped through Koin, so the phone number and timer state are shared with the other
     * fragments of the same activity.
     */
    val verificationViewModel by sharedViewModel<AuthViewModel>()
    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentVerifyVerificationCodeBinding
    /**
     * isEmailFlow chooses the navigation after success, the guest flag on submit and the flag sent
     * with a resend.
     */
    val args: VerifyVerificationCodeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerifyVerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sharedState = appContextWrapper

        verificationViewModel.phoneNumber.observe(viewLifecycleOwner) {
            binding.phone.text = it
        }

        // A null mode is treated as a rejected code; any non-null mode counts as success.
        verificationViewModel.verificationSuccess.observe(viewLifecycleOwner) { mode ->
            if (mode == null)
                invalidText()
            else {
                val fragmentNavController = findNavController()
                if (args.isEmailFlow) {
                    // popUpTo with inclusive removes loginByEmailFragment and every screen above
                    // it, this one included, so back from checkout does not return here.
                    fragmentNavController.navigate(
                        if (mode == EnumStoreMode.STANDARD) {
                            // The analytics event is logged only on the STANDARD branch.
                            appContextWrapper.analyticsManager.logEvent("initial_checkout")
                            CheckoutDirections.actionVerifyVerificationCodeFragmentToStandardCheckoutFragment()
                        } else CheckoutDirections.actionVerifyVerificationCodeFragmentToCheckoutFragment(),
                        navOptions {
                            popUpTo(R.id.loginByEmailFragment) {
                                inclusive = true
                            }
                        }
                    )
                } else {
                    // popBackStack returns false when the destination is not on the stack, so the
                    // phone login screen is tried next; both pops are inclusive.
                    if (!fragmentNavController.popBackStack(R.id.loginByEmailFragment, true))
                        fragmentNavController.popBackStack(R.id.loginByPhoneNumberFragment, true)
                }
            }
        }

        binding.continueBtn.setOnClickListener {
            submitCode()
        }
        // One callback instance is shared by num2 to num4; num1 is left without it and is the box
        // whose multi-character input is spread below.
        BlockedActionModeCallback().let { custom ->
            binding.num2.run {
                setCustomSelectionActionModeCallback(custom)
                setCustomInsertionActionModeCallback(custom)
            }
            binding.num3.run {
                setCustomSelectionActionModeCallback(custom)
                setCustomInsertionActionModeCallback(custom)
            }
            binding.num4.run {
                setCustomSelectionActionModeCallback(custom)
                setCustomInsertionActionModeCallback(custom)
            }
        }


        binding.num1.textChanges().observe(viewLifecycleOwner) {
            // a pasted code is spread over the digit fields
            if (it.length > 1) {
                // Example: "4821" in num1 sets num1 to "4", num2 "8", num3 "2", num4 "1". Setting
                // num1 fires this observer again with one character.
                when (it.length) {
                    1 -> binding.num1.setText(it[0].toString())
                    2 -> {
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                    }
                    3 -> {
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                        binding.num3.setText(it[2].toString())
                    }
                    4 -> {
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                        binding.num3.setText(it[2].toString())
                        binding.num4.setText(it[3].toString())
                    }
                }
            }
            // Filled box turns pink and hands focus to the next box; an emptied box goes back to
            // the plain background.
            if (it.isNotEmpty()) {
                binding.num1.setBackgroundResource(R.drawable.rect_rounded_pink_7_dp)
                binding.num2.requestFocus()
            } else binding.num1.setBackgroundResource(R.drawable.rect_rounded_7_dp)
        }

        binding.num2.textChanges().observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.num2.setBackgroundResource(R.drawable.rect_rounded_pink_7_dp)
                binding.num3.requestFocus()
            } else binding.num2.setBackgroundResource(R.drawable.rect_rounded_7_dp)
        }

        binding.num3.textChanges().observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.num3.setBackgroundResource(R.drawable.rect_rounded_pink_7_dp)
                binding.num4.requestFocus()
            } else binding.num3.setBackgroundResource(R.drawable.rect_rounded_7_dp)
        }

        binding.num4.textChanges().observe(viewLifecycleOwner) {
            // num4 has no next box, so it submits instead, but only if all four are filled, since
            // an earlier box may have been cleared.
            if (it.isNotEmpty()) {
                binding.num4.setBackgroundResource(R.drawable.rect_rounded_pink_7_dp)
                if (binding.num1.text.isNotEmpty() && binding.num2.text.isNotEmpty() && binding.num3.text.isNotEmpty() && binding.num4.text.isNotEmpty()) {
                    submitCode()
                }
            } else binding.num4.setBackgroundResource(R.drawable.rect_rounded_7_dp)
        }

        // The observer is built once with the message string resolved here; each emitted value is
        // the remaining seconds.
        verificationViewModel.smsTimeoutTimer.observe(
            viewLifecycleOwner,
            updateResendTimer(getString(R.string.didn_t_receive_a_verification_code))
        )

        binding.resendCode.setOnClickListener {
            verificationViewModel.sendVerificationCodeToPhoneNumber(args.isEmailFlow, null)
        }
        binding.toolbarLayout.btnBack.setOnClickListener {
            activity?.onBackPressed()
        }
        // Returns to loginByEmailFragment while keeping it; if it is not on the stack, or the
        // current destination is still the email verify screen, the activity's back handling runs
        // instead.
        binding.changePhone.setOnClickListener {
            if (!findNavController().popBackStack(
                    R.id.loginByEmailFragment,
                    false
                ) || findNavController().currentDestination?.id == R.id.emailVerifyVerificationCodeFragment
            )
                activity?.onBackPressed()
        }

    }

    /**
     * Clearing each box fires its text observer with empty text, which restores the plain
     * backgrounds before focus returns to num1.
     */
    private fun invalidText() {
        binding.num1.text.clear()
        binding.num2.text.clear()
        binding.num3.text.clear()
        binding.num4.text.clear()
        binding.num1.requestFocus()
    }

    fun submitCode() {
        // Boxes are joined in order, e.g. "4","8","2","1" gives "4821".
        verificationViewModel.verifyPhoneVerificationCode(
            asGuest = args.isEmailFlow,
            verificationCode = "${binding.num1.text}${binding.num2.text}${binding.num3.text}${binding.num4.text}"
        )
    }

    private fun updateResendTimer(
        didNotReceiveMessage: String
    ) = Observer<Int> {
        // Zero means the countdown is over, so resend is enabled; any other value keeps it
        // disabled.
        if (it == 0) {
            binding.timer.setText(R.string.didn_t_receive_a_verification_code)
            binding.resendCode.isEnabled = true
        } else {
            binding.resendCode.isEnabled = false
            // A cleared Calendar with SECOND set lets the formatter split seconds into minutes and
            // seconds, e.g. 75 gives 01:15.
            val dateTimeFormat = SimpleDateFormat("mm:ss", Locale.ENGLISH)
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar[Calendar.SECOND] = it
            val textTimer = dateTimeFormat.format(calendar.time)
            val spannable = SpannableString.valueOf("$didNotReceiveMessage $textTimer")
            // The bold span starts after the message and its space: for a message of length L it
            // covers L+1 to L+6 for the five-character timer.
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                didNotReceiveMessage.length + 1,
                didNotReceiveMessage.length + 1 + textTimer.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.timer.text = spannable
        }
    }

}
