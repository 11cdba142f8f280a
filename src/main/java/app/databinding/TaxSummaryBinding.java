/*
 * Abstract base for a tax summary view binding. It exposes the button, label, value, background
 * and handle views as final fields, and leaves setColorScheme to the subclass. The static inflate
 * builds the layout and wraps it in TaxSummaryBindingImpl.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import theme.ColorScheme;

public abstract class TaxSummaryBinding extends ViewDataBinding {
	
    
    public final MaterialButton btnTax;
    
    public final MaterialTextView txtLabel;
    
    public final MaterialTextView txtValue;
    
    public final View viewBackground;
    
    public final View viewHandle;

    public ColorScheme mColorScheme;
	
    /**
     * The views are assigned once here and never change for this binding's lifetime.
     */
    public TaxSummaryBinding(Object bindingComponent, View root, int localFieldCount
        , MaterialButton btnTax, MaterialTextView txtLabel, MaterialTextView txtValue, View viewBackground, View viewHandle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnTax = btnTax;
        this.txtLabel = txtLabel;
        this.txtValue = txtValue;
        this.viewBackground = viewBackground;
        this.viewHandle = viewHandle;
    }
	
    public abstract void setColorScheme(ColorScheme colorScheme);

    /**
     * attachToRoot is passed straight to the inflater, and the view it returns becomes the root
     * handed to TaxSummaryBindingImpl.
     */
    public static TaxSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new TaxSummaryBindingImpl(inflater.inflate(com.makane.sotcafe.R.layout.tax_summary, root, attachToRoot));
    }

    /**
     * Assigned 0 in the static block rather than inline.
     */
    public static final int NONE;

    static {
        NONE = 0;
    }
}
