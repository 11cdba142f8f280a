/*
 * Runs a four-digit phone verification screen that moves focus from field to field as digits are
 * typed and submits the code once all four are filled. It shares FashionAuthViewModel with the
 * host activity. From it the screen observes the phone number, the verification result and an SMS
 * countdown, and it calls back to verify or resend with the asGuest navigation argument. A
 * non-null result navigates away and a null one clears the fields. The binding is created in
 * onCreateView and must exist before onViewCreated or onResume touch it.
 */
package com.elnevik.storefrontapp.fashion.auth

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
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ui.base.BaseFragment
import ui.base.BaseViewModel

import com.makane.sotcafe.R

import databinding.FragmentFashionVerifyVerificationCodeBinding

import app.extensions.hideKeyboard
import extensions.showKeyboard
import extensions.textChanges

import app.fashion.auth.FashionAuthViewModel
import app.fashion.auth.FashionVerifyVerificationCodeFragmentArgs
import fashionauth.FashionVerifyVerificationCodeFragmentDirections
import app.fashion.auth.NoPasteActionModeCallback

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FashionVerifyVerificationCodeFragment : BaseFragment() {
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    companion object {
        const val HIDE_REQUIRED_IN_MOBILE_FRAGMENT =
            "HIDE_REQUIRED_IN_MOBILE_FRAGMENT"
    }

    // The view model is shared with the hosting activity
    private val viewModel: FashionAuthViewModel by sharedViewModel()
    /**
     * asGuest from these arguments is passed to both the verify and resend calls and decides where
     * a successful verification leads.
     */
    private val args: FashionVerifyVerificationCodeFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFashionVerifyVerificationCodeBinding

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.clearFocus()

        viewModel.phoneNumber.observe(viewLifecycleOwner, Observer {
            binding.phone.text = it
        })

        // A null value is treated as a failed attempt: all four fields are emptied and focus
        // returns to the first so the code can be retyped. Any other value counts as success.
        viewModel.verificationSuccess.observe(viewLifecycleOwner, Observer { mode->
            if(mode==null){
                binding.num1.text.clear()
                binding.num2.text.clear()
                binding.num3.text.clear()
                binding.num4.text.clear()
                binding.num1.requestFocus()
            }else {
                val navController=findNavController()
                if(args.asGuest){
                    // Popping up to loginByEmailFashionFragment inclusively removes that login
                    // screen and everything above it, so Back from checkout does not return to the
                    // login flow.
                    val navOptions=NavOptions.Builder().setPopUpTo(R.id.loginByEmailFashionFragment, true).build()
                    appContextWrapper.getAnalyticsManager().logEvent("initial_checkout")
                    navController.navigate(FashionVerifyVerificationCodeFragmentDirections.actionVerifyVerificationCodeFashionFragmentToFashionCheckoutFragment(), navOptions)
                }else if(!navController.popBackStack(R.id.loginByEmailFashionFragment, true)){
                    // Reached only when the email login destination was not on the back stack,
                    // because popBackStack returned false; the phone login screen is then removed
                    // instead.
                    navController.popBackStack(R.id.loginByPhoneNumberFashionFragment,true)
                }
            }
        })

        binding.continueBtn.setOnClickListener {
            submitCode()
        }
        // Paste menus are blocked on num2 to num4 only, so a whole code can be pasted only into
        // num1, where its observer spreads it out.
        val noPasteActionModeCallback=NoPasteActionModeCallback()
        binding.num2.customSelectionActionModeCallback=noPasteActionModeCallback
        binding.num2.customInsertionActionModeCallback=noPasteActionModeCallback
        binding.num3.customSelectionActionModeCallback=noPasteActionModeCallback
        binding.num3.customInsertionActionModeCallback=noPasteActionModeCallback
        binding.num4.customSelectionActionModeCallback=noPasteActionModeCallback
        binding.num4.customInsertionActionModeCallback=noPasteActionModeCallback
        binding.num1.textChanges().observe(viewLifecycleOwner, Observer {
            // A pasted code is spread over the digit fields
            if(it.length>1){
                // For example, pasting "1234" puts one digit in each field, and the num4 observer
                // then submits. Text longer than four characters matches no branch and stays in
                // num1.
                when(it.length){
                    1->{
                        binding.num1.setText(it[0].toString())
                    }
                    2->{
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                    }
                    3->{
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                        binding.num3.setText(it[2].toString())
                    }
                    4->{
                        binding.num1.setText(it[0].toString())
                        binding.num2.setText(it[1].toString())
                        binding.num3.setText(it[2].toString())
                        binding.num4.setText(it[3].toString())
                    }
                }
            }
            // Any text advances focus to the next field; clearing a field only resets its flag and
            // does not move focus back.
            if(it.isNotEmpty()){
                binding.num2.requestFocus()
                binding.num1Filled=true
            }else{
                binding.num1Filled=false
            }
        })

        binding.num2.textChanges().observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                binding.num3.requestFocus()
                binding.num2Filled=true
            }else{
                binding.num2Filled=false
            }
        })

        binding.num3.textChanges().observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                binding.num4.requestFocus()
                binding.num3Filled=true
            }else{
                binding.num3Filled=false
            }
        })

        binding.num4.textChanges().observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                binding.num4Filled=true
                // Checks every field, not just this one, so filling num4 while an earlier field is
                // still empty does not submit a partial code.
                if(binding.num1.text.length>0&&
                        binding.num2.text.length>0&&
                        binding.num3.text.length>0&&
                        binding.num4.text.length>0){
                    submitCode()
                }
            }else{
                binding.num4Filled=false
            }
        })
        val didNotReceiveMessageText=
            getString(R.string.didn_t_receive_a_verification_code)
        viewModel.smsTimeoutTimer.observe(viewLifecycleOwner, Observer { timeout->

            if(timeout!=0){
                // Resend stays disabled for as long as the countdown is non-zero.
                binding.resendCode.isEnabled =false
                val sdf = SimpleDateFormat("mm:ss", Locale.ENGLISH)
                val calendar = Calendar.getInstance()
                // The calendar is cleared and only SECOND is set, and lenient Calendar rolls
                // overflow into minutes. For example, 75 seconds formats as "01:15".
                calendar.clear()
                calendar[Calendar.SECOND] = timeout

                val timeString= sdf.format(calendar.time)

                val spannable: Spannable =
                    SpannableString.valueOf(
                        "$didNotReceiveMessageText $timeString"
                    )
                // The bold span starts at the separating space and runs through the time. With a
                // 30-character message and "01:15", it covers indices 30 to 36.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    didNotReceiveMessageText.length,
                    didNotReceiveMessageText.length+ 1 + timeString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                binding.timer.text=spannable
            }else{
                // At zero the plain message replaces the bolded countdown, and resend becomes
                // available again.
                binding.timer.setText(
                    R.string.didn_t_receive_a_verification_code
                )
                binding.resendCode.isEnabled=true
            }
        })
        binding.resendCode.setOnClickListener {
            viewModel.sendVerificationCodeToPhoneNumber(args.asGuest, null)
        }
        // The toolbar icon and the change-phone link both go back through the activity.
        binding.toolbarLayout.imgIcon.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.changePhone.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFashionVerifyVerificationCodeBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen always refocuses the first digit and
        // shows the keyboard.
        binding.num1.requestFocus()
        requireActivity().showKeyboard()
    }

    private fun submitCode(){
        // The code is the four fields joined in order, so "1", "2", "3", "4" are sent as "1234".
        viewModel.verifyPhoneVerificationCode(
            args.asGuest,
            "${binding.num1.text}${binding.num2.text}${binding.num3.text}${binding.num4.text}"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard shown in onResume when the fragment is destroyed.
        requireActivity().hideKeyboard()
    }
}
