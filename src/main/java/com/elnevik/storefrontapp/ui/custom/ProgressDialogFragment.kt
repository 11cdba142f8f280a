/*
 * Shows a blocking progress dialog. Back and outside taps cannot dismiss it, its window background
 * is transparent, and when created with true it runs the beat animation on its indicator.
 */
package com.elnevik.storefrontapp.ui.custom

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import com.makane.sotcafe.R

/**
 * Full screen, not cancelable progress shown while the app loads data; with the cart animation
 * the indicator beats.
 */
class ProgressDialogFragment(private val shouldShowCartAnimation: Boolean = false) : DialogFragment() {

    enum class UpdateType {
        OPTIONAL_UPDATE,
        FORCE_UPDATE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        // Clearing the window background lets the layout show without the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_progress, container, false)
        // The animation starts when the view is created; without the flag the indicator stays
        // still.
        if (shouldShowCartAnimation) {
            view.findViewById<View>(R.id.progressBar)
                .startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.beat_anim))
        }
        return view
    }

    companion object {
        const val TAG = "ProgressDialogFragment"
    }
}
