/*
 * Keeps an address form's views in step with seven bound values. Five labels switch between
 * VISIBLE and GONE, one Boolean enables or disables all five edit texts, and a ColorScheme colours
 * the text, the input borders and the root background. Each setter stores its value, sets one bit
 * in mDirtyFlags and schedules a rebind. executeBindings later takes and clears those bits under
 * the lock and touches only the views whose inputs changed. The constructor ends with
 * invalidateAll, so the first pass sets every view. mDirtyFlags is the state shared between
 * setters and the binding pass, so it is only read and written inside synchronized blocks.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewBindingAdapters;

import com.makane.sotcafe.R;

import theme.ColorScheme;

/**
 * Keeps its own references only to the four views the superclass does not hold; all other views go
 * to the superclass by their index in the bindings array.
 */
public class AddressFieldsBindingImpl extends AddressFieldsBinding {

	
	/**
	 * Both lookups are null, so this layout has no included layouts and no views looked up by id
	 * alone.
	 */
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds = null;
	// views
	private final com.google.android.material.textview.MaterialTextView mboundView13;
	/**
	 * Label at index 17: only its text colour and its visibility are bound, and unlike
	 * ZipRequiredText its visibility follows isPostcodeMandatory alone.
	 */
	private final com.google.android.material.textview.MaterialTextView mboundView17;
	/**
	 * Root layout at index 0: only its background is bound, from the scheme's background colour.
	 */
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	/**
	 * Label at index 9: only its text colour is bound, using the error colour.
	 */
	private final com.google.android.material.textview.MaterialTextView mboundView9;

	/**
	 * Maps 20 views from root into an array indexed 0 to 19, which the private constructor then
	 * casts slot by slot.
	 */
	public AddressFieldsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
	}
	private AddressFieldsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 0 is the number of observable fields this binding watches, so changes reach it only
		// through the setters below.
		super(bindingComponent, root, 0
			, (com.google.android.material.textview.MaterialTextView) bindings[3]
			, (com.google.android.material.textview.MaterialTextView) bindings[14]
			, (com.google.android.material.textview.MaterialTextView) bindings[10]
			, (com.google.android.material.textview.MaterialTextView) bindings[18]
			, (com.google.android.material.textfield.TextInputEditText) bindings[4]
			, (com.google.android.material.textfield.TextInputEditText) bindings[7]
			, (com.google.android.material.textfield.TextInputEditText) bindings[15]
			, (com.google.android.material.textfield.TextInputEditText) bindings[11]
			, (com.google.android.material.textfield.TextInputEditText) bindings[19]
			, (com.google.android.material.textview.MaterialTextView) bindings[1]
			, (com.google.android.material.textview.MaterialTextView) bindings[2]
			, (com.google.android.material.textview.MaterialTextView) bindings[5]
			, (com.google.android.material.textview.MaterialTextView) bindings[6]
			, (com.google.android.material.textview.MaterialTextView) bindings[12]
			, (com.google.android.material.textview.MaterialTextView) bindings[8]
			, (com.google.android.material.textview.MaterialTextView) bindings[16]
			);
		// A binding component must be present because executeBindings calls getViewBindingAdapters
		// on it for every input border; this check fails at construction instead of on the first
		// colour pass.
		ensureBindingComponentIsNotNull(ViewBindingAdapters.class);
		// Each view's tag is set to null once the view has been picked up into the bindings array.
		this.AddressLine1RequiredText.setTag(null);
		this.CityRequiredText.setTag(null);
		this.CountryRequiredText.setTag(null);
		this.ZipRequiredText.setTag(null);
		this.edtAddressLine1.setTag(null);
		this.edtAddressLine2.setTag(null);
		this.edtCity.setTag(null);
		this.edtCountry.setTag(null);
		this.edtZipCode.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView13 = (com.google.android.material.textview.MaterialTextView) bindings[13];
		this.mboundView13.setTag(null);
		this.mboundView17 = (com.google.android.material.textview.MaterialTextView) bindings[17];
		this.mboundView17.setTag(null);
		this.mboundView9 = (com.google.android.material.textview.MaterialTextView) bindings[9];
		this.mboundView9.setTag(null);
		this.txtAddressLine1Hint.setTag(null);
		this.txtAddressLine1Required.setTag(null);
		this.txtAddressLine2Hint.setTag(null);
		this.txtAddressLine2Optional.setTag(null);
		this.txtCityHint.setTag(null);
		this.txtCountryHint.setTag(null);
		this.txtZipCodeHint.setTag(null);
		// Stores this binding on the root under R.id.dataBinding, so the binding can be found
		// again from the view.
		root.setTag(R.id.dataBinding, this);
		// Marks everything dirty, so the first pass sets every view, including the colours while
		// colorScheme is still null.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x80 is the full-rebind bit, and every mask tested in executeBindings includes
				// it, so each block runs. Assigning rather than OR-ing drops any pending
				// single-property bits, which this bit already covers.
				mDirtyFlags = 0x80L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit, including the full-rebind bit, means a pass still has work to do.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setEnableFields(@Nullable java.lang.Boolean EnableFields) {
		// The field is written before the bit is set under the lock, so a pass that later takes
		// this bit under the same lock also sees this value.
		this.mEnableFields = EnableFields;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Notifies this binding's property-change listeners with this property's numeric id, then
		// schedules a pass.
		notifyPropertyChanged(28);
		super.requestRebind();
	}
	/**
	 * Bit 0x2 drives only CountryRequiredText's visibility.
	 */
	@Override
	public void setShowCountryRequiredTxt(@Nullable java.lang.Boolean ShowCountryRequiredTxt) {
		this.mShowCountryRequiredTxt = ShowCountryRequiredTxt;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(111);
		super.requestRebind();
	}
	/**
	 * Bit 0x4 feeds two views: mboundView17 on its own, and ZipRequiredText together with
	 * showPostcodeRequiredTxt.
	 */
	@Override
	public void setIsPostcodeMandatory(@Nullable java.lang.Boolean IsPostcodeMandatory) {
		this.mIsPostcodeMandatory = IsPostcodeMandatory;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(63);
		super.requestRebind();
	}
	/**
	 * Bit 0x8 drives only AddressLine1RequiredText's visibility.
	 */
	@Override
	public void setShowAddressLine1RequiredTxt(@Nullable java.lang.Boolean ShowAddressLine1RequiredTxt) {
		this.mShowAddressLine1RequiredTxt = ShowAddressLine1RequiredTxt;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(104);
		super.requestRebind();
	}
	/**
	 * Bit 0x10 drives only CityRequiredText's visibility.
	 */
	@Override
	public void setShowCityRequiredTxt(@Nullable java.lang.Boolean ShowCityRequiredTxt) {
		this.mShowCityRequiredTxt = ShowCityRequiredTxt;
		synchronized(this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(110);
		super.requestRebind();
	}
	/**
	 * Uses bit 0x40, not 0x20, because 0x20 belongs to colorScheme.
	 */
	@Override
	public void setShowPostcodeRequiredTxt(@Nullable java.lang.Boolean ShowPostcodeRequiredTxt) {
		this.mShowPostcodeRequiredTxt = ShowPostcodeRequiredTxt;
		synchronized(this) {
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(132);
		super.requestRebind();
	}
	/**
	 * Bit 0x20 repaints every text colour, every input border and the root background in a single
	 * block.
	 */
	@Override
	public void setColorScheme(@Nullable ColorScheme ColorScheme) {
		this.mColorScheme = ColorScheme;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(17);
		super.requestRebind();
	}

	/**
	 * Takes a snapshot of the dirty bits and of every property, computes the derived values, then
	 * applies them. Views whose mask shares no bit with the snapshot are left untouched.
	 */
	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Reading and zeroing the bits in one locked step means a setter that runs during this
			// pass sets a fresh bit and triggers its own pass, so its change is not lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Properties are copied into locals once, so every view in this pass sees the same value
		// even if a setter changes a field meanwhile.
		java.lang.Boolean enableFields = mEnableFields;
		java.lang.Boolean showCountryRequiredTxt = mShowCountryRequiredTxt;
		java.lang.Boolean isPostcodeMandatory = mIsPostcodeMandatory;
		java.lang.Boolean showAddressLine1RequiredTxt = mShowAddressLine1RequiredTxt;
		java.lang.Boolean showCityRequiredTxt = mShowCityRequiredTxt;
		ColorScheme colorScheme = mColorScheme;
		java.lang.Boolean showPostcodeRequiredTxt = mShowPostcodeRequiredTxt;

		// A default survives only when its block is skipped, and each value is applied under the
		// same mask it is computed under, so a default is never written to a view by mistake.
		int colorSchemePrimaryTextColor = 0;
		boolean androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory = false;
		boolean androidxDatabindingViewDataBindingSafeUnboxShowPostcodeRequiredTxt = false;
		int colorSchemeErrorColor = 0;
		boolean androidxDatabindingViewDataBindingSafeUnboxEnableFields = false;
		boolean androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxt = false;
		int androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatoryViewVISIBLEViewGONE = 0;
		int colorSchemeBorderColor = 0;
		int colorSchemeBackgroundColor = 0;
		int androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxtViewVISIBLEViewGONE = 0;
		boolean androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxt = false;
		int androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxtViewVISIBLEViewGONE = 0;
		int androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxtViewVISIBLEViewGONE = 0;
		boolean androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxt = false;
		int showPostcodeRequiredTxtAndIsPostcodeMandatoryViewVISIBLEViewGONE = 0;

		// Each mask is one property bit plus 0x80, so a full rebind recomputes everything.
		// safeUnbox turns a null Boolean into false, so a null enableFields disables all inputs.
		if ((dirtyFlags & 0x81L) != 0) {
			// read enableFields
			androidxDatabindingViewDataBindingSafeUnboxEnableFields = androidx.databinding.ViewDataBinding.safeUnbox(enableFields);
		}
		if ((dirtyFlags & 0x82L) != 0) {
			// read showCountryRequiredTxt
			androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxt = androidx.databinding.ViewDataBinding.safeUnbox(showCountryRequiredTxt);
			if((dirtyFlags & 0x82L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxt) {
						// Bits from 0x100 upward record which branch was taken, on this local copy
						// only; they never reach mDirtyFlags, and only 0x20000 is tested again
						// below.
						dirtyFlags |= 0x2000L;
				}
				else {
						dirtyFlags |= 0x1000L;
				}
			}


			// read safe_unbox(showCountryRequiredTxt) ? View.VISIBLE : View.GONE
			androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxtViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxt) ? (View.VISIBLE) : (View.GONE));
		}
		if ((dirtyFlags & 0x84L) != 0) {
			// read isPostcodeMandatory
			androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory = androidx.databinding.ViewDataBinding.safeUnbox(isPostcodeMandatory);
			if((dirtyFlags & 0x84L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory) {
						dirtyFlags |= 0x8000L;
				}
				else {
						dirtyFlags |= 0x4000L;
				}
			}


			// read safe_unbox(isPostcodeMandatory) ? View.VISIBLE : View.GONE
			androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatoryViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory) ? (View.VISIBLE) : (View.GONE));
		}
		if ((dirtyFlags & 0x88L) != 0) {
			// read showAddressLine1RequiredTxt
			androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxt = androidx.databinding.ViewDataBinding.safeUnbox(showAddressLine1RequiredTxt);
			if((dirtyFlags & 0x88L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxt) {
						dirtyFlags |= 0x80000L;
				}
				else {
						dirtyFlags |= 0x40000L;
				}
			}


			// read safe_unbox(showAddressLine1RequiredTxt) ? View.VISIBLE : View.GONE
			androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxtViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxt) ? (View.VISIBLE) : (View.GONE));
		}
		if ((dirtyFlags & 0x90L) != 0) {
			// read showCityRequiredTxt
			androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxt = androidx.databinding.ViewDataBinding.safeUnbox(showCityRequiredTxt);
			if((dirtyFlags & 0x90L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxt) {
						dirtyFlags |= 0x200L;
				}
				else {
						dirtyFlags |= 0x100L;
				}
			}


			// read safe_unbox(showCityRequiredTxt) ? View.VISIBLE : View.GONE
			androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxtViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxt) ? (View.VISIBLE) : (View.GONE));
		}
		// With a null scheme, all four colours stay 0, which as an ARGB int is fully transparent,
		// so the text and background become invisible rather than keeping their old colours.
		if ((dirtyFlags & 0xa0L) != 0) {
			if(colorScheme != null) {
				// read colorScheme.getPrimaryTextColor()
				colorSchemePrimaryTextColor = colorScheme.getPrimaryTextColor();
				// read colorScheme.getErrorColor()
				colorSchemeErrorColor = colorScheme.getErrorColor();
				// read colorScheme.getBorderColor()
				colorSchemeBorderColor = colorScheme.getBorderColor();
				// read colorScheme.getBackgroundColor()
				colorSchemeBackgroundColor = colorScheme.getBackgroundColor();
			}
		}
		// 0xc4 joins showPostcodeRequiredTxt, isPostcodeMandatory and the full-rebind bit, because
		// ZipRequiredText depends on both values.
		if ((dirtyFlags & 0xc4L) != 0) {
			// read showPostcodeRequiredTxt
			androidxDatabindingViewDataBindingSafeUnboxShowPostcodeRequiredTxt = androidx.databinding.ViewDataBinding.safeUnbox(showPostcodeRequiredTxt);
			if((dirtyFlags & 0xc4L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxShowPostcodeRequiredTxt) {
						// 0x20000 records that showPostcodeRequiredTxt is true, which the next
						// block uses to decide whether isPostcodeMandatory must be read.
						dirtyFlags |= 0x20000L;
				}
				else {
						dirtyFlags |= 0x10000L;
				}
			}
		}
		// Handles a change to showPostcodeRequiredTxt alone. In that case the 0x84 block above was
		// skipped and the mandatory local would still hold its default false. Example: only 0x40
		// dirty, show true, mandatory true; without this read the zip label would stay GONE.
		if ((dirtyFlags & 0x20000L) != 0) {
			// read isPostcodeMandatory
			androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory = androidx.databinding.ViewDataBinding.safeUnbox(isPostcodeMandatory);
			if((dirtyFlags & 0x84L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory) {
						dirtyFlags |= 0x8000L;
				}
				else {
						dirtyFlags |= 0x4000L;
				}
			}
		}
		if ((dirtyFlags & 0xc4L) != 0) {
			// the zip code required text needs both showPostcodeRequiredTxt and isPostcodeMandatory
			if(!androidxDatabindingViewDataBindingSafeUnboxShowPostcodeRequiredTxt) {
				// From here the local holds show AND mandatory. mboundView17's visibility was
				// already derived from mandatory alone in the 0x84 block, so this overwrite leaves
				// it unchanged. Example: show false, mandatory true gives GONE here but VISIBLE
				// for mboundView17.
				androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory = false;
			}
			if((dirtyFlags & 0xc4L) != 0) {
				if(androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory) {
						dirtyFlags |= 0x800L;
				}
				else {
						dirtyFlags |= 0x400L;
				}
			}


			showPostcodeRequiredTxtAndIsPostcodeMandatoryViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatory) ? (View.VISIBLE) : (View.GONE));
		}
		// batch finished
		if ((dirtyFlags & 0xa0L) != 0) {

			// Required-field labels take the error colour; inputs, hints and the optional label
			// take the primary text colour.
			this.AddressLine1RequiredText.setTextColor(colorSchemeErrorColor);
			this.CityRequiredText.setTextColor(colorSchemeErrorColor);
			this.CountryRequiredText.setTextColor(colorSchemeErrorColor);
			this.ZipRequiredText.setTextColor(colorSchemeErrorColor);
			this.edtAddressLine1.setTextColor(colorSchemePrimaryTextColor);
			// Each input gets its border from the scheme's border colour through the component's
			// ViewBindingAdapters.
			this.mBindingComponent.getViewBindingAdapters().setViewBorder(this.edtAddressLine1, colorSchemeBorderColor, 10.0f);
			this.edtAddressLine2.setTextColor(colorSchemePrimaryTextColor);
			this.mBindingComponent.getViewBindingAdapters().setViewBorder(this.edtAddressLine2, colorSchemeBorderColor, 10.0f);
			this.edtCity.setTextColor(colorSchemePrimaryTextColor);
			this.mBindingComponent.getViewBindingAdapters().setViewBorder(this.edtCity, colorSchemeBorderColor, 10.0f);
			this.edtCountry.setTextColor(colorSchemePrimaryTextColor);
			this.mBindingComponent.getViewBindingAdapters().setViewBorder(this.edtCountry, colorSchemeBorderColor, 10.0f);
			this.edtZipCode.setTextColor(colorSchemePrimaryTextColor);
			this.mBindingComponent.getViewBindingAdapters().setViewBorder(this.edtZipCode, colorSchemeBorderColor, 10.0f);
			// A new ColorDrawable is created on every colour pass.
			this.mboundView0.setBackground(new android.graphics.drawable.ColorDrawable(colorSchemeBackgroundColor));
			this.mboundView13.setTextColor(colorSchemeErrorColor);
			this.mboundView17.setTextColor(colorSchemeErrorColor);
			this.mboundView9.setTextColor(colorSchemeErrorColor);
			this.txtAddressLine1Hint.setTextColor(colorSchemePrimaryTextColor);
			this.txtAddressLine1Required.setTextColor(colorSchemeErrorColor);
			this.txtAddressLine2Hint.setTextColor(colorSchemePrimaryTextColor);
			this.txtAddressLine2Optional.setTextColor(colorSchemePrimaryTextColor);
			this.txtCityHint.setTextColor(colorSchemePrimaryTextColor);
			this.txtCountryHint.setTextColor(colorSchemePrimaryTextColor);
			this.txtZipCodeHint.setTextColor(colorSchemePrimaryTextColor);
		}
		if ((dirtyFlags & 0x88L) != 0) {

			this.AddressLine1RequiredText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowAddressLine1RequiredTxtViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x90L) != 0) {

			this.CityRequiredText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowCityRequiredTxtViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x82L) != 0) {

			this.CountryRequiredText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowCountryRequiredTxtViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0xc4L) != 0) {

			this.ZipRequiredText.setVisibility(showPostcodeRequiredTxtAndIsPostcodeMandatoryViewVISIBLEViewGONE);
		}
		// A single flag enables or disables all five inputs together.
		if ((dirtyFlags & 0x81L) != 0) {

			this.edtAddressLine1.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnableFields);
			this.edtAddressLine2.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnableFields);
			this.edtCity.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnableFields);
			this.edtCountry.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnableFields);
			this.edtZipCode.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnableFields);
		}
		if ((dirtyFlags & 0x84L) != 0) {

			// mboundView17 shows whenever the postcode is mandatory, even when
			// showPostcodeRequiredTxt is false.
			this.mboundView17.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsPostcodeMandatoryViewVISIBLEViewGONE);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): enableFields
		flag 1 (0x2L): showCountryRequiredTxt
		flag 2 (0x4L): isPostcodeMandatory
		flag 3 (0x8L): showAddressLine1RequiredTxt
		flag 4 (0x10L): showCityRequiredTxt
		flag 5 (0x20L): colorScheme
		flag 6 (0x40L): showPostcodeRequiredTxt
		flag 7 (0x80L): null
	flag mapping end*/
}
