package app.ui.opening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elnevik.storefrontapp.data.store.models.OpenTime
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.makane.sotcafe.R

/**
 * A sheet listing the store's opening times, a line per period from its opening to its closing time;
 * periods without both times are left out.
 */
class OpeningBottomSheetFragment : BottomSheetDialogFragment() {

    private var openTimes: ArrayList<OpenTime> = ArrayList()

    fun setOpenTimes(openTimes: ArrayList<OpenTime>) {
        this.openTimes = openTimes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet_opening_times, container, false)
        val list = root.findViewById<LinearLayout>(R.id.openingTimesList)
        openTimes.filter { it.open != null && it.close != null }.forEach { time ->
            val row = inflater.inflate(R.layout.side_menu_row, list, false) as TextView
            row.text = getString(R.string.opening_period, time.open, time.close)
            list.addView(row)
        }
        return root
    }
}
