/*
 * Binds one radio row: a title resource, a selected state, an optional details line and a color
 * scheme. Setters each set one bit (0x1 selected, 0x2 scheme, 0x4 title, 0x8 details) and request
 * a rebind; executeBindings takes and clears the flags, then updates only the views whose inputs
 * changed. Full invalidation uses bit 0x10, which every mask contains.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;

import app.lifecycle.ViewBindingAdapters;
import theme.ColorScheme;

public class RadioItemBinding extends RadioItemBindingBase {

    /**
     * There are no included layouts and no id-only views, so both stay null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mboundView0;

    public RadioItemBinding(DataBindingComponent bindingComponent, View root) {
        // Collects three views: the root, the radio button and the details text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setHasDetails(Boolean HasDetails) {
        this.mHasDetails = HasDetails;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(36);

        this.requestRebind();
    }

    @Override
    public void setIsSelected(Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            // Marks 0x1, which lies in the text-color mask 0x13.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(65);

        this.requestRebind();
    }

    @Override
    public void setTitle(Integer Title) {
        this.mTitle = Title;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(145);

        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Boolean mIsSelected = this.mIsSelected;
        final ColorScheme mColorScheme = this.mColorScheme;
        final Integer mTitle = this.mTitle;
        final Boolean mHasDetails = this.mHasDetails;
        // Text color depends on the selection, the scheme and full invalidation; a null selection
        // unboxes to false.
        final long selectedFlags = dirtyFlags & 0x13L;
        boolean checked;
        if (selectedFlags != 0L) {
            checked = ViewDataBinding.safeUnbox(mIsSelected);
            if (selectedFlags != 0L) {
                if (checked) {
                    dirtyFlags |= 0x100L;
                } else {
                    // Bits 0x100 and 0x80 record whether the selected or the unselected color is
                    // needed later.
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            checked = false;
        }
        int primaryColor;
        int subtitleColor;
        int secondaryColor;
        // A null scheme, or a pass where neither scheme nor invalidation is dirty, leaves all
        // three colors at 0.
        if ((dirtyFlags & 0x12L) != 0x0L && mColorScheme != null) {
            primaryColor = mColorScheme.getPrimaryColor();
            subtitleColor = mColorScheme.getSubtitleColor();
            secondaryColor = mColorScheme.getSecondaryColor();
        } else {
            primaryColor = 0;
            secondaryColor = 0;
            subtitleColor = 0;
        }
        // An unset title unboxes to 0.
        final int titleRes = (dirtyFlags & 0x14L) != 0x0L ? ViewDataBinding.safeUnbox(mTitle) : 0;
        final long detailsFlags = dirtyFlags & 0x18L;
        int detailsVisibility;
        if (detailsFlags != 0L) {
            final boolean hasDetails = ViewDataBinding.safeUnbox(mHasDetails);
            if (detailsFlags != 0L) {
                dirtyFlags |= hasDetails ? 64L : 32L;
            }
            if (!hasDetails) {
                // Without details the line collapses with GONE instead of keeping its space.
                detailsVisibility = View.GONE;
            } else {
                detailsVisibility = View.VISIBLE;
            }
        } else {
            detailsVisibility = View.VISIBLE;
        }
        // Example: only setIsSelected(true) was called, so flags are 0x1 and the block above left
        // primaryColor at 0; checked set 0x100, so primaryColor is read here and the text gets the
        // scheme's primary color.
        if ((dirtyFlags & 0x180L) != 0x0L) {
            if ((dirtyFlags & 0x100L) != 0x0L && mColorScheme != null) {
                primaryColor = mColorScheme.getPrimaryColor();
            }
            if ((dirtyFlags & 0x80L) != 0x0L && mColorScheme != null) {
                secondaryColor = mColorScheme.getSecondaryColor();
            }
        }
        final long textColorFlags = dirtyFlags & 0x13L;
        final int textColor = textColorFlags != 0L ? (checked ? primaryColor : secondaryColor) : 0;
        if ((dirtyFlags & 0x14L) != 0x0L) {
            this.radio.setText(titleRes);
        }
        if (textColorFlags != 0x0L) {
            this.radio.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x12L) != 0x0L) {
            // Radio tints and the details color change only on a scheme change or full
            // invalidation.
            this.mBindingComponent.getViewBindingAdapters().setRadioButtonColors(this.radio, secondaryColor, primaryColor);
            this.txtDetails.setTextColor(subtitleColor);
        }
        if ((dirtyFlags & 0x18L) != 0x0L) {
            this.txtDetails.setVisibility(detailsVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No included layouts, so this binding's own flags are the whole answer.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 lies in every mask, so the next pass refreshes all views.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    public void setColorScheme(ColorScheme ColorScheme) {
        this.mColorScheme = ColorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);

        requestRebind();
    }

    private RadioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MaterialRadioButton) bindings[1],
                (MaterialTextView) bindings[2]
                 );
        // Fails early without a binding component, which executeBindings uses to color the radio
        // button.
        this.ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radio.setTag(null);
        this.txtDetails.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
