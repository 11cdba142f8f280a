package app.payment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.myfatoorah.sdk.entity.initiatepayment.PaymentMethod
import com.makane.sotcafe.R
import ui.base.BaseRecyclerAdapter

/**
 * MyFatoorah's payment methods to choose from; the chosen one (null when the dialog is closed
 * without a choice) goes to the listener set with [setOnMethodSelected].
 */
class PaymentMethodsDialog(private val paymentMethods: List<PaymentMethod> = emptyList()) : DialogFragment() {

    /**
     * The listener is not kept across recreation; onCreate relies on its absence to notice one.
     */
    private var onMethodSelected: ((PaymentMethod?) -> Unit)? = null
    /**
     * Keeps onDismiss from also reporting null after a method was picked.
     */
    private var chosen = false

    fun setOnMethodSelected(listener: (PaymentMethod?) -> Unit) {
        onMethodSelected = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // recreated (a rotation, a restored process) without the methods and the listener: the payment is left
        // as when the dialog is closed without a choice
        if (onMethodSelected == null) {
            // The state-loss variant lets this run while the fragment is being restored. The
            // activity ends as cancelled.
            dismissAllowingStateLoss()
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_payment_methods, container, false)
        val adapter = PaymentMethodAdapter()
        adapter.addItems(paymentMethods)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<PaymentMethod> {
            override fun onItemClick(view: View, obj: PaymentMethod?, position: Int) {
                // This is set before dismiss so that onDismiss sees it and skips the null report.
                chosen = true
                dismiss()
                // obj is passed on as the adapter gives it, null included.
                onMethodSelected?.invoke(obj)
            }
        })
        view.findViewById<RecyclerView>(R.id.paymentMethodsRV).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!chosen) onMethodSelected?.invoke(null)
    }
}
