/*
 * Builds the branch list from the shared AppViewModel's storeBranches and starts the branch load
 * in the view model's scope. A tap on a row sets branchChosen, saves that branch and dismisses the
 * sheet. onDismiss then tells the optional listener of a no-op only when no row was tapped.
 */
package branches

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.startup.AppViewModel
import app.startup.loadStoreBranches
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Lists the store's branches; choosing one saves it, and the activity (through AppViewModel's
 * onSelectBranch) clears the cart and restarts the app in the new branch; closing the sheet without
 * choosing leaves everything as it was.
 */
class MenuBranchesBottomSheetFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onStartRequested()
        fun onNoOpAction()
    }

    private val viewModel: AppViewModel by sharedViewModel()
    private var listener: Listener? = null
    /**
     * Must be set before dismiss() in the click handler, because the dismissal path reads it to
     * decide whether to report a no-op.
     */
    private var branchChosen = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read each time the view is created; with no arguments, or no CANCELABLE entry, the sheet
        // stays cancelable.
        isCancelable = arguments?.getBoolean("CANCELABLE", true) ?: true
        return inflater.inflate(R.layout.bottom_sheet_branches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.branchesList)
        // Each emission first removes the old rows, so a repeated emission doesn't duplicate them.
        viewModel.storeBranches.observe(viewLifecycleOwner) { branches ->
            list.removeAllViews()
            branches.forEach { branch ->
                val item = layoutInflater.inflate(R.layout.item_branch, list, false) as TextView
                // Falls back to the branch name when there is no title.
                item.text = branch.title ?: branch.name
                item.isSelected = branch.isChecked
                item.setOnClickListener {
                    branchChosen = true
                    viewModel.saveUserSelectedBranch(branch)
                    dismiss()
                }
                list.addView(item)
            }
        }
        // Runs in the view model's scope rather than the view's, so the load isn't tied to this
        // sheet's lifecycle; the result reaches the observer above through storeBranches.
        viewModel.viewModelScope.launch { viewModel.loadStoreBranches() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!branchChosen) listener?.onNoOpAction()
    }
}
