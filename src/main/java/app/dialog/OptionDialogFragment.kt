/*
 * Bottom sheet that builds one radio button per option passed in its arguments. newInstance packs
 * the title and a copy of the options into a Bundle; onViewCreated unpacks them and checks the
 * options marked selected. The listener lives only in a field, not in the arguments, so a sheet
 * the system recreates has none until it is set again, and taps then only dismiss.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elnevik.storefrontapp.data.product.models.OptionInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R

/**
 * A titled list of options (countries, cities ...), the selected one checked; tapping one tells the
 * [OptionSelectListener] and closes the sheet. (Its callers import it also as ui.dialogs and
 * com.elnevik.storefrontapp.ui.common OptionDialogFragment.)
 */
class OptionDialogFragment : BottomSheetDialogFragment() {

    fun interface OptionSelectListener {
        fun onOptionSelected(item: OptionInterface?)
    }

    private var listener: OptionSelectListener? = null

    fun setOptionSelectListener(listener: OptionSelectListener?) {
        this.listener = listener
    }

    /** The same as [setOptionSelectListener]. */
    fun setListener(listener: OptionSelectListener?) = setOptionSelectListener(listener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.optionsTitle).text = args.getString(TITLE)
        val group = view.findViewById<RadioGroup>(R.id.optionsGroup)
        // Options travel as Parcelables in the Bundle; an absent list gives no buttons.
        args.getParcelableArrayList<OptionInterface>(ITEMS).orEmpty().forEach { item ->
            group.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = item.title
                isChecked = item.isSelected
                setOnClickListener {
                    // The sheet is dismissed before the listener runs; dismissAllowingStateLoss
                    // also works after the state was saved.
                    dismissAllowingStateLoss()
                    listener?.onOptionSelected(item)
                }
            })
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val ITEMS = "items"

        @JvmStatic
        fun newInstance(title: String?, items: MutableList<OptionInterface>?): OptionDialogFragment =
            OptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    // putParcelableArrayList needs an ArrayList, so the list is copied; null items
                    // become an empty list.
                    putParcelableArrayList(ITEMS, ArrayList(items.orEmpty()))
                }
            }
    }
}
