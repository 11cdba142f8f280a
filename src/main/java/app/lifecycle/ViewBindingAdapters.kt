/*
 * Declares setters that apply images, text styling, colours, margins, sizes and on/off state to
 * Android and Material views. Each method takes the target view first, followed by the values to
 * apply. Every method returns Unit, so callers depend only on changes made to the view they pass
 * in.
 */
package app.lifecycle

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import net.cachapa.expandablelayout.ExpandableLayout

interface ViewBindingAdapters {
    /**
     * The model type is left open through T, so any image source the implementation accepts can be
     * passed; error and imageAppearance are nullable and may be given as null.
     */
    fun <T> loadImage(view: AppCompatImageView, model: T, corners: Float, strokeWidth: Float,
                      strokeColor: Int, isCircle: Boolean,
                      addTopCorners: Float, error: Drawable?, imageAppearance: ProductImageAppearance?)
    /**
     * value must be non-null while format may be null.
     */
    fun setTextOrHide(textView: MaterialTextView, value: String, format: String?)
    /**
     * Both prices arrive as nullable strings rather than numbers, so any formatting of amounts
     * happens before the call; both colour arguments are nullable and may be null.
     */
    fun setPriceText(
        textView: MaterialTextView, price: String?, originPrice: String?,
        showOriginPrice: Boolean, isStrickDownOriginPrice: Boolean,
        defaultPriceColorRes: Int?, defaultOriginPriceColorRes: Int?)
    /**
     * Start and end arguments are Int while the fallback is a Float, so callers must match these
     * types.
     */
    fun setViewMargins(view: View, startMarginRes: Int, endMarginRes: Int, defaultMarginRes: Float)
    fun setTextAppearance(textView: MaterialTextView, textAppearance: Int)
    fun setTextViewSelected(textView: TextView, selected: Boolean)
    fun setTextSizeRes(textView: MaterialTextView, defaultSize: Int)
    fun setImageResource(imageView: ImageView, resource: Int)
    fun setImageDrawable(imageView: AppCompatImageView, drawable: Drawable?)
    /**
     * setImageTint and setImageTintRes both take a plain Int, so the compiler cannot tell a colour
     * value from a resource id; the right method must be chosen for the kind of value held.
     */
    fun setImageTint(imageView: AppCompatImageView, defaultColor: Int)
    fun setImageTintRes(imageView: AppCompatImageView, defaultColorRes: Int)
    fun setImageStrokeColor(imageView: AppCompatImageView, defaultColorRes: Int)
    fun setTextColor(textView: MaterialTextView, defaultColorRes: Int)
    fun setTextDrawable(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Drawable?)
    fun setTextDrawableTint(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Drawable?)
    fun setTextColorRes(textView: MaterialTextView, defaultStart: Int)
    fun setTextBold(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Boolean)
    fun setTextItalic(textView: MaterialTextView, defaultStartDrawable: Boolean)
    fun setTextMaxLines(textView: MaterialTextView, defaultStartDrawable: Int)
    fun setButtonEnabled(button: MaterialButton, enabled: Boolean)
    fun setButtonIconTint(button: MaterialButton, iconTintColor: Int)
    fun setButtonTextColor(button: MaterialButton, textColor: Int)
    fun setButtonStrokeColor(button: MaterialButton, strokeColor: Int)
    fun setCheckBoxColors(button: CheckBox, buttonTint: Int, textColor: Int)
    fun setRadioButtonColors(button: RadioButton, buttonTint: Int, textColor: Int)
    /**
     * All three colours are Int, so argument order (background, text, stroke) is not checked by
     * the types and swapping them still compiles.
     */
    fun setButtonColors(button: MaterialButton, background: Int, textColor: Int, strokeColor: Int)
    fun setTabIndicatorColor(tabLayout: TabLayout, color: Int)
    fun setTabTextColor(tabLayout: TabLayout, color: Int)
    fun setBottomNavColors(navigationView: BottomNavigationView, ItemColorRes: Int, BackgroundRes: Int)
    fun setInputLayoutHint(view: TextInputLayout, hintRes: Int)
    fun setInputLayoutStyle(view: TextInputLayout, defaultStyleRes: Int)
    fun setInputLayoutColor(view: TextInputLayout, defaultColorRes: Int)
    fun setInputEditTextColor(view: TextInputEditText, defaultColorRes: Int)
    fun setExpanded(view: ExpandableLayout, expanded: Boolean)
    fun setViewActivated(view: View, activated: Boolean)
    fun setViewClickable(view: View, clickable: Boolean)
    fun setViewEnabled(view: View, enabled: Boolean)
    /**
     * The border colour is an Int and the width a Float, so a pixel width with a fraction can be
     * passed.
     */
    fun setViewBorder(view: View, borderColor: Int, borderWidth: Float)
    fun setRoundedBackground(view: View, backgroundColor: Int, cornerRadius: Float)
    /**
     * Takes a background colour together with the elevation, so both are supplied in one call.
     */
    fun setViewElevation(view: View, backgroundColor: Int, elevation: Float)
    /**
     * Width comes before height, and both are Int.
     */
    fun setViewSize(view: View, width: Int, height: Int)
}
