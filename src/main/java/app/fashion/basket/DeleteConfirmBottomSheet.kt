/*
 * Shows a bottom sheet that asks the user to confirm a delete. Keep only dismisses the sheet,
 * while delete runs the caller's callback and then dismisses.
 */
package app.fashion.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentCartBottomsheetDeleteBinding
import ui.base.BaseBottomSheet

class DeleteConfirmBottomSheet : BaseBottomSheet() {
    private lateinit var binding: FragmentCartBottomsheetDeleteBinding
    /**
     * This stays null until the caller sets it. While it is null, the delete button only dismisses
     * the sheet.
     */
    private var onDeleteClickListener: (() -> Unit)? = null

    fun setOnDeleteClickListener(onDeleteClickListener: (() -> Unit)?) {
        this.onDeleteClickListener = onDeleteClickListener
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, and onViewCreated and the click handlers rely on this
        // having run first.
        binding = FragmentCartBottomsheetDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setStrings(resources)
        binding.btnKeep.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnDelete.setOnClickListener(this::onDeleteClicked)
    }

    private fun onDeleteClicked(view: View) {
        onDeleteClickListener?.invoke()
        dismissAllowingStateLoss()
    }
}
