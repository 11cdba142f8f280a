/*
 * Applies the binding adapters: each method writes one look or state onto one view. Most colour
 * and size parameters go through color() or size(), and both rely on isResource() to tell a
 * resource id from a raw value. Images are handed to an ImagePreDrawListener before the next draw,
 * prices are built as one spannable text, and borders and rounded backgrounds are new
 * GradientDrawables. The class holds no fields.
 */
package app.lifecycle

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * The app's binding adapters ([ViewBindingAdapters]) that the bindings reach through their component.
 * Parameters named `...Res` take a resource id where one resolves and a colour or size value otherwise,
 * as the bindings pass both.
 */
class ImageLoadingHelper : ViewBindingAdapters {

    override fun <T> loadImage(view: AppCompatImageView, model: T, corners: Float, strokeWidth: Float,
                               strokeColor: Int, isCircle: Boolean,
                               addTopCorners: Float, error: Drawable?, imageAppearance: ProductImageAppearance?) {
        // A null model, or one whose text is empty, shows the error drawable at once and adds no
        // listener.
        if (model == null || model.toString().isEmpty()) {
            view.setImageDrawable(error)
            return
        }
        // Otherwise every argument, with this helper, goes to a pre-draw listener on the view;
        // invalidate() asks for a draw pass so the listener is reached even if nothing else
        // redraws the view.
        view.viewTreeObserver.addOnPreDrawListener(
            ImagePreDrawListener(view, model, this, corners, strokeWidth, strokeColor, isCircle, addTopCorners, error, imageAppearance))
        view.invalidate()
    }

    override fun setTextOrHide(textView: MaterialTextView, value: String, format: String?) {
        textView.text = if (format != null) String.format(format, value) else value
        // Visibility follows the value alone: with value "" and format "Qty: %s" the text becomes
        // "Qty: " but the view is gone.
        textView.visibility = if (value.isBlank()) View.GONE else View.VISIBLE
    }

    override fun setPriceText(textView: MaterialTextView, price: String?, originPrice: String?,
                              showOriginPrice: Boolean, isStrickDownOriginPrice: Boolean,
                              defaultPriceColorRes: Int?, defaultOriginPriceColorRes: Int?) {
        // the bindings hand the product's price, then the price it sells at (a promotion's) when it has one:
        // that one shows first, the price before it after it
        val sellingPrice = originPrice.takeUnless { it.isNullOrEmpty() } ?: price
        // Example: price "100", originPrice "80", showOriginPrice and strike-through on give "80
        // 100" with "100" struck out; with originPrice empty the selling price equals price, so
        // one price shows and no span is added.
        val text = SpannableStringBuilder(sellingPrice.orEmpty())
        // The default colour goes to the whole view; the colour span below overrides it over the
        // second price only.
        defaultPriceColorRes?.let { textView.setTextColor(color(textView, it)) }
        if (showOriginPrice && !price.isNullOrEmpty() && sellingPrice != price) {
            // The two spaces go in only after a selling price, so the spans start at the first
            // character of the appended price.
            if (text.isNotEmpty()) text.append("  ")
            val start = text.length
            text.append(price)
            if (isStrickDownOriginPrice) {
                text.setSpan(StrikethroughSpan(), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            defaultOriginPriceColorRes?.let {
                text.setSpan(ForegroundColorSpan(color(textView, it)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = text
    }

    override fun setViewMargins(view: View, startMarginRes: Int, endMarginRes: Int, defaultMarginRes: Float) {
        // Views whose layout params carry no margins are left as they are; a 0 margin argument
        // takes the default, truncated to whole pixels.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = size(view, startMarginRes, defaultMarginRes)
        params.marginEnd = size(view, endMarginRes, defaultMarginRes)
        // Setting the params back makes the view lay out again with the new margins.
        view.layoutParams = params
    }

    override fun setTextAppearance(textView: MaterialTextView, textAppearance: Int) {
        if (textAppearance != 0) TextViewCompat.setTextAppearance(textView, textAppearance)
    }

    override fun setTextViewSelected(textView: TextView, selected: Boolean) {
        textView.isSelected = selected
    }

    override fun setTextSizeRes(textView: MaterialTextView, defaultSize: Int) {
        // A resolved dimension is in pixels, hence COMPLEX_UNIT_PX; a value that is no resource is
        // taken as pixels too, so 14 gives 14 px, and 0 leaves the size alone.
        if (defaultSize != 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(textView, defaultSize, defaultSize.toFloat()).toFloat())
    }

    override fun setImageResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

    override fun setImageDrawable(imageView: AppCompatImageView, drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }

    /**
     * Unlike setImageTintRes, the value is used as a colour with no resource lookup.
     */
    override fun setImageTint(imageView: AppCompatImageView, defaultColor: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(defaultColor))
    }

    override fun setImageTintRes(imageView: AppCompatImageView, defaultColorRes: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color(imageView, defaultColorRes)))
    }

    /**
     * Resolves and applies the value exactly as the image tint does.
     */
    override fun setImageStrokeColor(imageView: AppCompatImageView, defaultColorRes: Int) {
        setImageTintRes(imageView, defaultColorRes)
    }

    override fun setTextColor(textView: MaterialTextView, defaultColorRes: Int) {
        textView.setTextColor(color(textView, defaultColorRes))
    }

    override fun setTextDrawable(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Drawable?) {
        // A drawable passed in wins over the resource id; with neither, the start drawable is
        // cleared, and every call also clears the top, end and bottom drawables.
        val drawable = defaultStartDrawable ?: if (defaultStart != 0) ContextCompat.getDrawable(textView.context, defaultStart) else null
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    override fun setTextDrawableTint(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Drawable?) {
        // A null drawable keeps the current ones; the tint applies to all of the view's compound
        // drawables.
        defaultStartDrawable?.let { textView.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null) }
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color(textView, defaultStart)))
    }

    override fun setTextColorRes(textView: MaterialTextView, defaultStart: Int) {
        textView.setTextColor(color(textView, defaultStart))
    }

    override fun setTextBold(textView: MaterialTextView, defaultStart: Int, defaultStartDrawable: Boolean) {
        if (defaultStart != 0) textView.setTextColor(color(textView, defaultStart))
        // create(..., NORMAL) first strips the style from the current typeface, so false gives
        // regular text rather than keeping an earlier bold; a 0 colour leaves the text colour
        // alone.
        textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), if (defaultStartDrawable) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun setTextItalic(textView: MaterialTextView, defaultStartDrawable: Boolean) {
        // Unlike setTextBold, the current typeface is passed on as it is.
        textView.setTypeface(textView.typeface, if (defaultStartDrawable) Typeface.ITALIC else Typeface.NORMAL)
    }

    override fun setTextMaxLines(textView: MaterialTextView, defaultStartDrawable: Int) {
        // Only a positive count changes the limit; 0 or less keeps what the layout set.
        if (defaultStartDrawable > 0) textView.maxLines = defaultStartDrawable
    }

    override fun setButtonEnabled(button: MaterialButton, enabled: Boolean) {
        button.isEnabled = enabled
        // A disabled button stays visible at half opacity.
        button.alpha = if (enabled) 1f else 0.5f
    }

    override fun setButtonIconTint(button: MaterialButton, iconTintColor: Int) {
        button.iconTint = ColorStateList.valueOf(color(button, iconTintColor))
    }

    override fun setButtonTextColor(button: MaterialButton, textColor: Int) {
        button.setTextColor(color(button, textColor))
    }

    override fun setButtonStrokeColor(button: MaterialButton, strokeColor: Int) {
        button.strokeColor = ColorStateList.valueOf(color(button, strokeColor))
    }

    override fun setCheckBoxColors(button: CheckBox, buttonTint: Int, textColor: Int) {
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color(button, buttonTint)))
        button.setTextColor(color(button, textColor))
    }

    override fun setRadioButtonColors(button: RadioButton, buttonTint: Int, textColor: Int) {
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color(button, buttonTint)))
        button.setTextColor(color(button, textColor))
    }

    override fun setButtonColors(button: MaterialButton, background: Int, textColor: Int, strokeColor: Int) {
        button.backgroundTintList = ColorStateList.valueOf(color(button, background))
        button.setTextColor(color(button, textColor))
        button.strokeColor = ColorStateList.valueOf(color(button, strokeColor))
    }

    override fun setTabIndicatorColor(tabLayout: TabLayout, color: Int) {
        tabLayout.setSelectedTabIndicatorColor(color(tabLayout, color))
    }

    override fun setTabTextColor(tabLayout: TabLayout, color: Int) {
        val resolved = color(tabLayout, color)
        // The same colour for both states, so selected and unselected tab labels look alike.
        tabLayout.setTabTextColors(resolved, resolved)
    }

    override fun setBottomNavColors(navigationView: BottomNavigationView, ItemColorRes: Int, BackgroundRes: Int) {
        // One colour list for icons and labels, so checked and unchecked items share the colour.
        val itemColor = ColorStateList.valueOf(color(navigationView, ItemColorRes))
        navigationView.itemIconTintList = itemColor
        navigationView.itemTextColor = itemColor
        navigationView.setBackgroundColor(color(navigationView, BackgroundRes))
    }

    override fun setInputLayoutHint(view: TextInputLayout, hintRes: Int) {
        // A 0 id leaves the hint as the layout set it.
        if (hintRes != 0) view.hint = view.context.getString(hintRes)
    }

    override fun setInputLayoutStyle(view: TextInputLayout, defaultStyleRes: Int) {
        // The style argument is resolved as a colour and becomes the box background.
        view.boxBackgroundColor = color(view, defaultStyleRes)
    }

    override fun setInputLayoutColor(view: TextInputLayout, defaultColorRes: Int) {
        view.boxStrokeColor = color(view, defaultColorRes)
    }

    override fun setInputEditTextColor(view: TextInputEditText, defaultColorRes: Int) {
        view.setTextColor(color(view, defaultColorRes))
    }

    override fun setExpanded(view: ExpandableLayout, expanded: Boolean) {
        view.setExpanded(expanded)
    }

    override fun setViewActivated(view: View, activated: Boolean) {
        view.isActivated = activated
    }

    override fun setViewClickable(view: View, clickable: Boolean) {
        view.isClickable = clickable
    }

    override fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    override fun setViewBorder(view: View, borderColor: Int, borderWidth: Float) {
        view.background = GradientDrawable().apply {
            // No fill is set, so only the outline draws; the width is cut to whole pixels, so 1.5
            // gives 1. This and setRoundedBackground both replace the background, so on one view
            // the later call wins.
            setStroke(borderWidth.toInt(), color(view, borderColor))
        }
    }

    override fun setRoundedBackground(view: View, backgroundColor: Int, cornerRadius: Float) {
        view.background = GradientDrawable().apply {
            setColor(color(view, backgroundColor))
            this.cornerRadius = cornerRadius
        }
    }

    override fun setViewElevation(view: View, backgroundColor: Int, elevation: Float) {
        // mutate() keeps the tint from reaching other views built from the same drawable; with no
        // background, a plain colour background is set instead. Elevation is set in both cases.
        view.background?.mutate()?.setTint(color(view, backgroundColor)) ?: view.setBackgroundColor(color(view, backgroundColor))
        view.elevation = elevation
    }

    override fun setViewSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: return
        // Values go in raw, with no resource lookup, so they are pixels or the MATCH_PARENT and
        // WRAP_CONTENT constants.
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    /** The colour of a colour resource id, or the value itself when it is a colour already. */
    private fun color(view: View, colorOrRes: Int): Int =
        if (isResource(view, colorOrRes)) ContextCompat.getColor(view.context, colorOrRes) else colorOrRes

    /**
     * 0 means unset and falls back to the default, so size(view, 0, 8.5f) gives 8; a resource
     * resolves to pixels; any other number is returned as it is.
     */
    private fun size(view: View, sizeOrRes: Int, default: Float): Int = when {
        sizeOrRes == 0 -> default.toInt()
        isResource(view, sizeOrRes) -> view.resources.getDimensionPixelSize(sizeOrRes)
        else -> sizeOrRes
    }

    /**
     * Resource ids keep their package in the top byte (0x01 for the platform, 0x7f for the app),
     * so only a top byte from 1 to 0x7f can be an id. ushr keeps that byte positive for colours
     * with a high alpha: opaque 0xFF336699 gives 0xFF and stays a colour, while an app id such as
     * 0x7f0a0001 passes on to the lookup.
     */
    private fun isResource(view: View, value: Int): Boolean =
        value ushr 24 != 0 && value ushr 24 <= 0x7f && try {
            // A value in that range may still be a colour under half opacity; only a name the
            // resources know makes it an id, and NotFoundException makes it a colour.
            view.resources.getResourceName(value); true
        } catch (e: Resources.NotFoundException) {
            false
        }
}
