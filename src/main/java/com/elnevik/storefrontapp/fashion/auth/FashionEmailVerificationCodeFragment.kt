package com.elnevik.storefrontapp.fashion.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.FragmentFashionEmailVerificationCodeBinding
import app.fashion.auth.FashionAuthViewModel
import app.fashion.auth.FashionEmailVerificationClickListener
import app.fashion.auth.FashionEmailVerificationObserver
import app.fashion.auth.NoPasteActionModeCallback
import com.elnevik.storefrontapp.data.store.models.EnumStoreMode
import com.makane.sotcafe.R
import extensions.textChanges
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.base.BaseFragment

/**
 * Confirms a new account's e-mail (fashion theme) with the 4-digit code mailed to it, which signs the
 * user in; a new code can be asked for when the 60 s timer ends.
 */
class FashionEmailVerificationCodeFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<FashionAuthViewModel>()
    val args: FashionEmailVerificationCodeFragmentArgs by navArgs()
    private lateinit var binding: FragmentFashionEmailVerificationCodeBinding

    override fun getViewModel(): FashionAuthViewModel = authViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFashionEmailVerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authViewModel.setEmail(args.email)
        binding.email.text = args.email
        binding.imgIcon.setOnClickListener(FashionEmailVerificationClickListener(this, 0))
        binding.resendCode.setOnClickListener(FashionEmailVerificationClickListener(this, 1))
        binding.continueBtn.setOnClickListener(FashionEmailVerificationClickListener(this, 2))

        // paste is blocked in the code's boxes; a digit moves on to the next box, the last one submits
        val noPaste = NoPasteActionModeCallback()
        // The same callback serves both selection and insertion menus, so neither one offers
        // paste.
        boxes().forEach { box ->
            box.customSelectionActionModeCallback = noPaste
            box.customInsertionActionModeCallback = noPaste
        }
        subscribeObservers()
        val didNotReceive = getString(R.string.didn_t_receive_a_verification_code)
        // The value is the number of seconds left. For example, 75 shows "01:15" after the text.
        // Resend is enabled only at 0, when the bare text shows.
        authViewModel.smsTimeoutTimer.observe(viewLifecycleOwner) { left ->
            binding.resendCode.isEnabled = left == 0
            binding.timer.text = if (left == 0) didNotReceive
            else String.format(Locale.ENGLISH, "%s %02d:%02d", didNotReceive, left / 60, left % 60)
        }
        // Started only on first creation. The view model is shared with the activity, so after
        // recreation the running timer keeps its count.
        if (savedInstanceState == null) authViewModel.startSmsTimer()
    }

    private fun boxes(): List<EditText> = listOf(binding.num1, binding.num2, binding.num3, binding.num4)

    private fun subscribeObservers() {
        authViewModel.verificationSuccess.observe(viewLifecycleOwner, FashionEmailVerificationObserver(this, 4))
        binding.num1.textChanges().observe(viewLifecycleOwner, FashionEmailVerificationObserver(this, 0))
        binding.num2.textChanges().observe(viewLifecycleOwner, FashionEmailVerificationObserver(this, 1))
        binding.num3.textChanges().observe(viewLifecycleOwner, FashionEmailVerificationObserver(this, 3))
        binding.num4.textChanges().observe(viewLifecycleOwner, FashionEmailVerificationObserver(this, 2))
    }

    /** A wrong code clears the boxes; a right one has signed the user in: back to where sign-in began. */
    fun onVerificationSuccess(mode: EnumStoreMode?) {
        // A null mode means the code was rejected.
        if (mode == null) {
            boxes().forEach { it.text.clear() }
            binding.num1.requestFocus()
        } else if (!findNavController().popBackStack(R.id.loginByEmailFashionFragment, true)) {
            findNavController().popBackStack(R.id.fashionSignUpFragment, true)
        }
    }

    /** The code box [index] changed: a digit moves on to the next box, and the last one submits a full code. */
    fun onDigitChanged(index: Int, text: String) {
        // A cleared box moves no focus and submits nothing.
        if (text.isEmpty()) return
        val boxes = boxes()
        // Only the last box submits, and only when all four hold a digit. For example, "12", then
        // empty, then "4" in the last box waits.
        if (index < boxes.lastIndex) boxes[index + 1].requestFocus()
        else if (boxes.all { it.text.isNotEmpty() }) submitCode(boxes)
    }

    fun onContinueClick(view: View) {
        submitCode(boxes())
    }

    private fun submitCode(boxes: List<EditText>) {
        authViewModel.verifyEmailVerificationCode(boxes.joinToString("") { it.text.toString() })
    }
}
