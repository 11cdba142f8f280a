/*
 * Runs the payment step from the view model's uiState. It rebuilds the payment method radio
 * buttons when their number changes, and it shows, fills and validates the order note. When a
 * validation signal arrives, the payment error shows if no method is checked. The order custom
 * fields sit in a child fragment that is added once under a fixed tag. Both collectors run only
 * while the view is at least STARTED.
 */
package app.checkout.customfields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment

/**
 * The fashion checkout's payment step: the payment methods the chosen delivery method accepts, the
 * order fields of that choice ([FashionOrderCustomFieldsFragment]) and the order note.
 */
class PaymentFragment : BaseFragment() {

    internal val viewModel: FaPaymentViewModel by viewModel()

    override fun getViewModel(): FaPaymentViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fa_checkout_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A re-created view would otherwise stack a second custom fields fragment over the one the
        // child manager restored; it is added only when none is found under the tag.
        if (isFragmentAbsent(CUSTOM_FIELDS_TAG)) {
            childFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.orderCustomFieldsContainer, FashionOrderCustomFieldsFragment::class.java, null, CUSTOM_FIELDS_TAG)
            }
        }
        val methodsGroup = view.findViewById<RadioGroup>(R.id.paymentMethods)
        val paymentError = view.findViewById<TextView>(R.id.paymentError)
        val noteSection = view.findViewById<View>(R.id.orderNoteSection)
        val note = view.findViewById<EditText>(R.id.orderNote)
        val noteError = view.findViewById<TextView>(R.id.orderNoteError)
        // Every edit goes to the view model, and a null text is stored as an empty string.
        note.doAfterTextChanged { viewModel.setNote(it?.toString().orEmpty()) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again on return, so the latest state is
            // drawn again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        if (methodsGroup.childCount != state.paymentMethods.size) {
                            methodsGroup.removeAllViews()
                            state.paymentMethods.forEach { method ->
                                methodsGroup.addView(RadioButton(requireContext()).apply {
                                    id = View.generateViewId()
                                    text = method.title
                                    isChecked = method.isSelected
                                    setOnClickListener {
                                        // Choosing a method hides the payment error at once,
                                        // before the view model answers.
                                        paymentError.visibility = View.GONE
                                        viewModel.selectPaymentMethod(method)
                                    }
                                })
                            }
                        }
                        noteSection.visibility = if (state.isOrderNotesEnabled) View.VISIBLE else View.GONE
                        // Setting the text only when it differs stops a loop in which setText
                        // fires the watcher, which calls setNote, which emits again, and it also
                        // keeps the cursor where it was.
                        if (note.text.toString() != state.note) note.setText(state.note)
                        noteError.text = state.validationErrorNotesMessage
                        noteError.visibility = if (state.validationErrorNotesMessage == null) View.GONE else View.VISIBLE
                    }
                }
                launch {
                    // The emitted value is ignored: each signal only checks whether any button in
                    // the group is checked.
                    viewModel.validationStateBehavior.collect {
                        paymentError.visibility =
                            if (methodsGroup.checkedRadioButtonId == View.NO_ID) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    companion object {
        const val CUSTOM_FIELDS_TAG = "FashionOrderCustomFieldsFragment"
    }
}
