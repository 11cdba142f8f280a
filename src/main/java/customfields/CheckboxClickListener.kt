package customfields

import android.view.View
import app.databinding.CheckboxFieldBinding

/** A tap on a checkbox option's row toggles its box. */
class CheckboxClickListener(private val binding: CheckboxFieldBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        binding.checkBox.toggle()
    }
}
