/*
 * Binds an address-entry form to seven inputs (a colour scheme, a title, an enabled state and four
 * Boolean switches) by recording which inputs changed in a bitmask and pushing only the affected
 * values onto the views. Each setter stores its value, ORs its bit into mDirtyFlags and asks for a
 * rebind. executeBindings later snapshots and clears the mask, derives colours, visibilities, box
 * styles and italic flags, and applies them through view setters and the binding component's
 * ViewBindingAdapters. The included toolbar binding receives the title and colour scheme and is
 * executed at the end of each pass. The constructor maps 38 views and calls invalidateAll, so the
 * first pass runs every block.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.makane.sotcafe.R;
import theme.ColorScheme;

public class AddressFormBindingImpl extends AddressFormBinding {

    /**
     * Describes the one included toolbar layout. It must be initialised before the static block,
     * which fills it in, and textual order guarantees that.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(38);
    /**
     * Maps the two view ids that mapBindings locates by id to their slots in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root and handle views are held here rather than in the superclass; executeBindings
     * paints both with scheme colours.
     */
    private final ConstraintLayout rootLayout;

    private final View handleView;
	/**
	 * Change bitmask: 0x2 showAddress2, 0x4 showEmailAsMandatory, 0x8 showAsMandatory, 0x10
	 * isEnabled, 0x20 showZipCodeAsMandatory, 0x40 colorScheme, 0x80 title, 0x100 full
	 * invalidation; higher bits are set only inside executeBindings. It starts with all bits set
	 * until the constructor's invalidateAll replaces it with 0x100.
	 */
	private long mDirtyFlags = -1;

    @Override
    public void setIsEnabled(Boolean isEnabled) {
        mIsEnabled = isEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Lets observers registered for this property id hear of the change.
        notifyPropertyChanged(55);
        super.requestRebind(); }

    @Override
    public void setShowAddress2(Boolean showAddress2) {
        // Drives the visibility of the second address line and its title.
        mShowAddress2 = showAddress2;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind(); }

    @Override
    public void setShowAsMandatory(Boolean showAsMandatory) {
        // Makes the always-required field titles italic and gates the italic rule for the email
        // and zip titles.
        mShowAsMandatory = showAsMandatory;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(106);
        super.requestRebind(); }

    @Override
    public void setShowEmailAsMandatory(Boolean showEmailAsMandatory) {
        // Hides the email field's optional label when true.
        mShowEmailAsMandatory = showEmailAsMandatory;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(116);
        super.requestRebind(); }

    @Override
    public void setShowZipCodeAsMandatory(Boolean showZipCodeAsMandatory) {
        // Hides the zip code's optional label when true.
        mShowZipCodeAsMandatory = showZipCodeAsMandatory;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(139);
        super.requestRebind(); }

    @Override
    public void setTitle(String title) {
        // Passed on to the included toolbar in executeBindings.
        mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(145);
        super.requestRebind(); }
	
    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under the lock, so a setter running during this pass
        // raises its bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Inputs are read once into locals, so the whole pass works from one consistent set of
        // values.
        final Boolean showAddressLine2 = mShowAddress2;
        final Boolean showEmailAsMandatory = mShowEmailAsMandatory;
        final Boolean showAsMandatory = mShowAsMandatory;
        final Boolean isEnabled = mIsEnabled;
        final Boolean showZipCodeAsMandatory = mShowZipCodeAsMandatory;
        final ColorScheme colorScheme = mColorScheme;
        
        final String title = mTitle;
        // Defaults of 0 double as View.VISIBLE and as a transparent colour, so anything not
        // computed below stays visible or uncoloured.
        int emailOptionalVisible = 0;
        int zipCodeOptionalVisible = 0;
        boolean zipCodeTitleItalic = false;
        int backgroundStyle = 0;
        int boxBackgroundColor = 0;
        int disabledValue = 0;
        int enabledVisible = 0;
        boolean emailTitleItalic = false;
        int disabledVisible = 0;
        int strokeColor = 0;
        int errorColor = 0;
        int hintColor = 0;
        int handleColor = 0;
        int addressLine2Visible = 0;
        boolean safeUnbox_showAddress2 = false;
        int disabledColor = 0;
        boolean safeUnbox_showEmailAsMandatory = false;
        int backgroundColor = 0;
        boolean safeUnbox_isEnabled = false;
        int itemsColor = 0;
        boolean safeUnbox_showAsMandatory = false;
        boolean safeUnbox_showZipCodeAsMandatory = false;
        int textColor = 0;
        int buttonTextColor = 0;

        if ((dirtyFlags & 0x102L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset input acts as false
            // throughout.
            safeUnbox_showAddress2 = ViewDataBinding.safeUnbox(showAddressLine2);
            if((dirtyFlags & 0x102L) != 0) { 
                if(safeUnbox_showAddress2) { 
                    dirtyFlags |= 0x100000L; 
                }
                else { 
                    dirtyFlags |= 0x80000L; 
                }  
            } 
            // Only the false case is assigned; true leaves 0, which is View.VISIBLE.
            if(!safeUnbox_showAddress2) {
                addressLine2Visible = View.GONE;
            }
        }
        if ((dirtyFlags & 0x104L) != 0) { 
            safeUnbox_showEmailAsMandatory = ViewDataBinding.safeUnbox(showEmailAsMandatory);
            if((dirtyFlags & 0x104L) != 0) { 
                if(safeUnbox_showEmailAsMandatory) { 
                    dirtyFlags |= 0x400_0000L; 
                }
                else { 
                    dirtyFlags |= 0x200_0000L; 
                }  
            } 
            // Example: showEmailAsMandatory true gives GONE for the optional label, false or null
            // gives VISIBLE.
            if(safeUnbox_showEmailAsMandatory) {
                emailOptionalVisible = View.GONE; 
            } else{ 
                emailOptionalVisible = View.VISIBLE; 
            }
        } 
        // 0x12c is 0x100, 0x20, 0x8 and 0x4: showAsMandatory is unboxed when it, the email switch
        // or the zip switch changes, because both italic rules below combine it with one of those
        // switches.
        if ((dirtyFlags & 0x12cL) != 0) { 
            safeUnbox_showAsMandatory = ViewDataBinding.safeUnbox(showAsMandatory);
            // 0x10c covers the email italic rule and 0x128 the zip one. When showAsMandatory is
            // true they raise 0x4000 and 0x40000, which later force the matching switch to be
            // unboxed.
            if((dirtyFlags & 0x10cL) != 0) { 
                if(safeUnbox_showAsMandatory) { 
                    dirtyFlags |= 0x4000L; 
                }
                else { 
                    dirtyFlags |= 0x2000L; 
                }  
            }
            if((dirtyFlags & 0x128L) != 0) { 
                if(safeUnbox_showAsMandatory) { 
                    dirtyFlags |= 0x40000L; 
                }
                else { 
                    dirtyFlags |= 0x20000L; 
                }  
            } 
        } 
        // 0x150 covers enabled state, colour scheme and full invalidation, because the box colour
        // and style depend on both inputs. The raised bits choose which scheme values the 0x18600
        // block reads: 0x400 and 0x10000 when enabled, 0x200 and 0x8000 when disabled.
        if ((dirtyFlags & 0x150L) != 0) { 
            safeUnbox_isEnabled = ViewDataBinding.safeUnbox(isEnabled);
            if((dirtyFlags & 0x150L) != 0) { 
                if(safeUnbox_isEnabled) { 
                    dirtyFlags |= 0x400L; 
                    dirtyFlags |= 0x10000L; 
                }
                else { 
                    dirtyFlags |= 0x200L; 
                    dirtyFlags |= 0x8000L; 
                }  
            }
            // Visibility and enabled flags depend only on isEnabled, hence the narrower 0x110
            // mask.
            if((dirtyFlags & 0x110L) != 0) { 
                if(safeUnbox_isEnabled) { 
                    dirtyFlags |= 0x1000L; 
                    dirtyFlags |= 0x400000L; 
                }
                else { 
                    dirtyFlags |= 0x800L; 
                    dirtyFlags |= 0x200000L; 
                }  
            }
            // Example: isEnabled false gives disabledVisible VISIBLE and enabledVisible GONE, so
            // the edit button shows and the save button hides; true gives the reverse.
            if((dirtyFlags & 0x110L) != 0) {
                if(safeUnbox_isEnabled) {
                    disabledVisible = View.GONE;
                } else{
                    disabledVisible = View.VISIBLE;
                }
            }
            if((dirtyFlags & 0x110L) != 0) {
                if(safeUnbox_isEnabled) {
                    enabledVisible = View.VISIBLE;
                } else{
                    enabledVisible = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // Like the address-line rule, only the true case is assigned; otherwise the label
            // stays at 0, visible.
            safeUnbox_showZipCodeAsMandatory = ViewDataBinding.safeUnbox(showZipCodeAsMandatory);
            if((dirtyFlags & 0x120L) != 0) {
                if(safeUnbox_showZipCodeAsMandatory) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if(safeUnbox_showZipCodeAsMandatory) {
                zipCodeOptionalVisible = View.GONE;
            }
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // With no scheme every colour stays 0, so the views below receive transparent colours
            // and drawables.
            if (colorScheme != null) {
                textColor = colorScheme.getTextColor();
                strokeColor = colorScheme.buttonStrokeColor();
                errorColor = colorScheme.getErrorColor();
                backgroundColor = colorScheme.getBackgroundColor();
                handleColor = colorScheme.handleColor();
                buttonTextColor = colorScheme.buttonTextColor();
                disabledColor = colorScheme.inputColor();
                hintColor = colorScheme.getHintColor();
                // The icon tint uses the same scheme value as the button text.
                itemsColor = colorScheme.buttonTextColor();
            }
        }
        // Reached when showAsMandatory is true. It unboxes the email switch even when only
        // showAsMandatory changed; otherwise emailTitleItalic would copy the default false.
        if ((dirtyFlags & 0x4000L) != 0) {
            safeUnbox_showEmailAsMandatory = ViewDataBinding.safeUnbox(showEmailAsMandatory);
            if((dirtyFlags & 0x104L) != 0) {
                if(safeUnbox_showEmailAsMandatory) {
                    dirtyFlags |= 0x4000000L;
                }
                else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }
        // Does the same for the zip switch, so the zip italic rule sees its current value when
        // only showAsMandatory changed.
        if ((dirtyFlags & 0x40000L) != 0) {
            safeUnbox_showZipCodeAsMandatory = ViewDataBinding.safeUnbox(showZipCodeAsMandatory);
            if((dirtyFlags & 0x120L) != 0) {
                if(safeUnbox_showZipCodeAsMandatory) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
        }
        // Reads only the scheme values the enabled branch asked for. Example: enabled sets 0x400
        // and 0x10000, so inputStyle and getBackgroundColor are read; disabled sets 0x200 and
        // 0x8000, so only disabledValue is read.
        if ((dirtyFlags & 0x18600L) != 0) {
            if ((dirtyFlags & 0x10000L) != 0 && colorScheme != null) {
                backgroundStyle = colorScheme.inputStyle();
            }
            if ((dirtyFlags & 0x400L) != 0 && colorScheme != null) {
                boxBackgroundColor = colorScheme.getBackgroundColor();
            }
            if ((dirtyFlags & 0x8200L) != 0 && colorScheme != null) {
                disabledValue = colorScheme.disabledValue();
            }
        }
        // Disabled fields take the disabled value for both box colour and style
        if ((dirtyFlags & 0x150L) != 0) {
            // When enabled, the style and background colour read above stand unchanged.
            if(!safeUnbox_isEnabled) {
                boxBackgroundColor = disabledValue;
            }
            if(!safeUnbox_isEnabled) {
                backgroundStyle = disabledValue;
            }
        }
        // emailTitleItalic is true only when both showAsMandatory and showEmailAsMandatory are
        // true. Example: true and false gives false; false and anything leaves the default false.
        if ((dirtyFlags & 0x10cL) != 0) {
            if (safeUnbox_showAsMandatory) {
                emailTitleItalic = safeUnbox_showEmailAsMandatory;
            }
        }
        // Same rule for the zip title: italic only when both showAsMandatory and
        // showZipCodeAsMandatory are true.
        if ((dirtyFlags & 0x128L) != 0) {
            if (safeUnbox_showAsMandatory) {
                zipCodeTitleItalic = safeUnbox_showZipCodeAsMandatory;
            }
        }
        // Colour pass, run when the scheme changes or on full invalidation. A new ColorDrawable is
        // built for the root and the handle each time.
        if ((dirtyFlags & 0x140L) != 0) {
            mBindingComponent.getViewBindingAdapters().setButtonStrokeColor(this.EditAddressBtn, strokeColor);
            this.EditAddressBtn.setTextColor(buttonTextColor);
            this.EditAddressBtn.setIconTint(ColorStateList.valueOf(itemsColor));
            this.addressLine1.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.addressLine1ET.setTextColor(textColor);
            this.addressLine1ET.setHintTextColor(hintColor);
            this.addressLine1Title.setTextColor(textColor);
            this.addressLine2.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.addressLine2ET.setTextColor(textColor);
            this.addressLine2ET.setHintTextColor(hintColor);
            this.addressLine2Title.setTextColor(textColor);
            // The city and country layouts and the country-code view receive the scheme's input
            // colour through adapters instead of direct setters.
            mBindingComponent.getViewBindingAdapters().setInputLayoutColor(this.cityET, disabledColor);
            this.cityET.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.cityETField.setTextColor(textColor);
            this.cityETField.setHintTextColor(hintColor);
            this.cityTitle.setTextColor(textColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutColor(this.countryET, disabledColor);
            this.countryET.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.countryETField.setTextColor(textColor);
            this.countryETField.setHintTextColor(hintColor);
            this.countryTitle.setTextColor(textColor);
            this.emailET.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.emailETField.setTextColor(textColor);
            this.emailETField.setHintTextColor(hintColor);
            this.emailTitle.setTextColor(textColor);
            this.emailTitleOptional.setTextColor(textColor);
            this.firstName.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.firstNameET.setTextColor(textColor);
            this.firstNameET.setHintTextColor(hintColor);
            this.firstNameTitle.setTextColor(textColor);
            this.lastName.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.lastNameET.setTextColor(textColor);
            this.lastNameET.setHintTextColor(hintColor);
            this.lastNameTitle.setTextColor(textColor);
            this.rootLayout.setBackground(new ColorDrawable(backgroundColor));
            this.handleView.setBackground(new ColorDrawable(handleColor));
            this.mobileErrorMsg.setTextColor(errorColor);
            this.mobileNumberTitle.setTextColor(textColor);
            this.phoneET.setTextColor(textColor);
            this.phoneET.setHintTextColor(hintColor);
            mBindingComponent.getViewBindingAdapters().setButtonStrokeColor(this.saveAddressBtn, strokeColor);
            this.saveAddressBtn.setTextColor(buttonTextColor);
            mBindingComponent.getViewBindingAdapters().setTextColorRes(this.selectCountryCode, disabledColor);
            // Hands the scheme to the included toolbar; its own pass at the end of this method
            // applies it.
            this.toolbarLayout.setColorScheme(colorScheme);
            this.zipCodeET.setErrorTextColor(ColorStateList.valueOf(errorColor));
            this.zipCodeETField.setTextColor(textColor);
            this.zipCodeETField.setHintTextColor(hintColor);
            this.zipCodeOptional.setTextColor(textColor);
            this.zipCodeTitle.setTextColor(textColor);
        }
        // Enables or disables every input layout together; exactly one of the edit and save
        // buttons is visible at a time.
        if ((dirtyFlags & 0x110L) != 0) {
            this.EditAddressBtn.setVisibility(disabledVisible);
            this.addressLine1.setEnabled(safeUnbox_isEnabled);
            this.addressLine2.setEnabled(safeUnbox_isEnabled);
            this.cityET.setEnabled(safeUnbox_isEnabled);
            this.countryET.setEnabled(safeUnbox_isEnabled);
            this.emailET.setEnabled(safeUnbox_isEnabled);
            this.firstName.setEnabled(safeUnbox_isEnabled);
            this.lastName.setEnabled(safeUnbox_isEnabled);
            this.phoneET.setEnabled(safeUnbox_isEnabled);
            this.saveAddressBtn.setVisibility(enabledVisible);
            this.selectCountryCode.setEnabled(safeUnbox_isEnabled);
            this.zipCodeET.setEnabled(safeUnbox_isEnabled);
        }
        // Each input box takes the style and background colour chosen above, and the mobile number
        // container receives the same pair through the margins adapter.
        if ((dirtyFlags & 0x150L) != 0) {
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.addressLine1, backgroundStyle);
            this.addressLine1.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.addressLine2, backgroundStyle);
            this.addressLine2.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.cityET, backgroundStyle);
            this.cityET.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.countryET, backgroundStyle);
            this.countryET.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.emailET, backgroundStyle);
            this.emailET.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.firstName, backgroundStyle);
            this.firstName.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.lastName, backgroundStyle);
            this.lastName.setBoxBackgroundColor(boxBackgroundColor);
            mBindingComponent.getViewBindingAdapters().setViewMargins(this.mobileNumberContainer, boxBackgroundColor, backgroundStyle, 0.0f);
            mBindingComponent.getViewBindingAdapters().setInputLayoutStyle(this.zipCodeET, backgroundStyle);
            this.zipCodeET.setBoxBackgroundColor(boxBackgroundColor);
        }
        // Titles of the fields that are always required are italic exactly when showAsMandatory is
        // true.
        if ((dirtyFlags & 0x108L) != 0) {
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.addressLine1Title, safeUnbox_showAsMandatory);
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.cityTitle, safeUnbox_showAsMandatory);
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.countryTitle, safeUnbox_showAsMandatory);
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.firstNameTitle, safeUnbox_showAsMandatory);
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.lastNameTitle, safeUnbox_showAsMandatory);
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.mobileNumberTitle, safeUnbox_showAsMandatory);
        }
        // The second address line and its title are shown or hidden together.
        if ((dirtyFlags & 0x102L) != 0) {
            this.addressLine2.setVisibility(addressLine2Visible);
            this.addressLine2Title.setVisibility(addressLine2Visible);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.emailTitle, emailTitleItalic);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            this.emailTitleOptional.setVisibility(emailOptionalVisible);
        }
        // 0x180 is the title bit plus full invalidation.
        if ((dirtyFlags & 0x180L) != 0) {
                this.toolbarLayout.setTitle(title);
        }
        // Only a full invalidation sets 0x100, so the back button is turned on for the first pass
        // and whenever invalidateAll runs again.
        if ((dirtyFlags & 0x100L) != 0) {
                this.toolbarLayout.setShowBackButton(Boolean.TRUE);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.zipCodeOptional.setVisibility(zipCodeOptionalVisible);
        }
        if ((dirtyFlags & 0x128L) != 0) {
            mBindingComponent.getViewBindingAdapters().setTextItalic(this.zipCodeTitle, zipCodeTitleItalic);
        }
        // Runs the toolbar's pending bindings after this pass has set its title and scheme.
        executeBindingsOn(this.toolbarLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        this.mColorScheme = colorScheme;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public AddressFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 38-slot array: the included toolbar at 35,
        // and the two id-mapped views at 36 and 37.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    
    private AddressFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the slot each view was given by mapBindings; a wrong index
        // fails with a ClassCastException at this point.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[34], (TextInputLayout) bindings[8], (TextInputEditText) bindings[9]
            , (MaterialTextView) bindings[7], (TextInputLayout) bindings[11], (TextInputEditText) bindings[12]
            , (MaterialTextView) bindings[10], (FrameLayout) bindings[37], (TextInputLayout) bindings[17], (TextInputEditText) bindings[18]
            , (MaterialTextView) bindings[16], (NestedScrollView) bindings[36], (TextInputLayout) bindings[14]
            , (TextInputEditText) bindings[15], (MaterialTextView) bindings[13], (TextInputLayout) bindings[27]
            , (TextInputEditText) bindings[28], (MaterialTextView) bindings[25], (MaterialTextView) bindings[26]
            , (TextInputLayout) bindings[2], (TextInputEditText) bindings[3], (MaterialTextView) bindings[1], (TextInputLayout) bindings[5]
            , (TextInputEditText) bindings[6], (MaterialTextView) bindings[4], (TextView) bindings[24], (LinearLayout) bindings[20]
            , (MaterialTextView) bindings[19], (EditText) bindings[23], (MaterialButton) bindings[33], (MaterialTextView) bindings[21]
            , (TextWithBackBtnToolbarBinding) bindings[35], (TextInputLayout) bindings[31], (TextInputEditText) bindings[32], (MaterialTextView) bindings[30]
            , (MaterialTextView) bindings[29]
        );
        // executeBindings calls getViewBindingAdapters() on the binding component on every pass,
        // so a component without it is rejected here.
        ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
        // The tag each mapped view carried for mapBindings is cleared now that the view is held in
        // a field.
        this.EditAddressBtn.setTag(null);
        this.addressLine1.setTag(null);
        this.addressLine1ET.setTag(null);
        this.addressLine1Title.setTag(null);
        this.addressLine2.setTag(null);
        this.addressLine2ET.setTag(null);
        this.addressLine2Title.setTag(null);
        this.cityET.setTag(null);
        this.cityETField.setTag(null);
        this.cityTitle.setTag(null);
        this.countryET.setTag(null);
        this.countryETField.setTag(null);
        this.countryTitle.setTag(null);
        this.emailET.setTag(null);
        this.emailETField.setTag(null);
        this.emailTitle.setTag(null);
        this.emailTitleOptional.setTag(null);
        this.firstName.setTag(null);
        this.firstNameET.setTag(null);
        this.firstNameTitle.setTag(null);
        this.lastName.setTag(null);
        this.lastNameET.setTag(null);
        this.lastNameTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.handleView = (View) bindings[22];
        this.handleView.setTag(null);
        this.mobileErrorMsg.setTag(null);
        this.mobileNumberContainer.setTag(null);
        this.mobileNumberTitle.setTag(null);
        this.phoneET.setTag(null);
        this.saveAddressBtn.setTag(null);
        this.selectCountryCode.setTag(null);
        // Registers the toolbar as a child binding so it follows this binding's lifecycle.
        setContainedBinding(this.toolbarLayout);
        this.zipCodeET.setTag(null);
        this.zipCodeETField.setTag(null);
        this.zipCodeOptional.setTag(null);
        this.zipCodeTitle.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // the view.
        setRootTag(root);
        // Schedules the first full pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }
    static {
        // The included toolbar sits inside the root view (slot 0) and takes slot 35.
        sIncludes.setIncludes(0, new String[]{"text_with_back_btn_toolbar"}, new int[]{35}, new int[]{R.layout.text_with_back_btn_toolbar});
        sViewsWithIds = new SparseIntArray();
        // These two views are found by their ids instead of by tag.
        sViewsWithIds.put(R.id.container, 36);
        sViewsWithIds.put(R.id.btnContainer, 37);
    }
}
