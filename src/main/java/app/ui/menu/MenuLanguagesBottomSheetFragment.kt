/*
 * Shows a bottom sheet offering English and Arabic, each as a text and a radio button, and
 * pre-checks the radio matching the default locale's language. All four views share one click
 * handler: tapping the active language only dismisses the sheet, while any other tap notifies the
 * registered listener and then dismisses. The binding is created in onCreateView and must exist
 * before onViewCreated wires the clicks.
 */
package app.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.BottomSheetMenuLanguagesBinding
import com.makane.sotcafe.R
import java.util.Locale
import ui.base.BaseBottomSheet

class MenuLanguagesBottomSheetFragment : BaseBottomSheet(), View.OnClickListener {
    /* #######################################################
        ## Variables
    ############################################################ */
    // Internal
    private lateinit var binding: BottomSheetMenuLanguagesBinding
    /**
     * Stays null until setListener is called; until then, picking a language only dismisses the
     * sheet.
     */
    private var listener: LanguageListener? = null

    companion object {
        const val TAG = "MenuLanguagesBottomSheetFragment"
    }

    /**
     * With default language "en", tapping txtArabic matches no early return, so the listener
     * fires; tapping radioEnglish only dismisses. Under any other locale, such as "fr", every tap
     * notifies.
     */
    override fun onClick(view: View?) {
        // selecting the current language only closes the sheet
        if (Locale.getDefault().language == "ar") {
            if (view?.id == binding.txtArabic.id) {
                dismissAllowingStateLoss()
                return
            }
            if (view?.id == binding.radioArabic.id) {
                dismissAllowingStateLoss()
                return
            }
        }
        if (Locale.getDefault().language == "en") {
            if (view?.id == binding.txtEnglish.id) {
                dismissAllowingStateLoss()
                return
            }
            if (view?.id == binding.radioEnglish.id) {
                dismissAllowingStateLoss()
                return
            }
        }
        // The callback carries no argument, so the listener is not told which language was picked.
        listener?.onLanguageSelected()
        dismissAllowingStateLoss()
    }

    /* #######################################################
         ## Functions
     ############################################################ */
    fun setListener(listener: LanguageListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.bottom_sheet_menu_languages, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.localization = appContextWrapper.getLocalization()
        // Any language other than "ar" checks English, so a "fr" locale shows English selected.
        if (Locale.getDefault().language == "ar") binding.radioArabic.isChecked = true
        else binding.radioEnglish.isChecked = true
        binding.txtEnglish.setOnClickListener(this)
        binding.txtArabic.setOnClickListener(this)
        binding.radioEnglish.setOnClickListener(this)
        binding.radioArabic.setOnClickListener(this)
    }

    interface LanguageListener {
        fun onLanguageSelected()
    }
}
