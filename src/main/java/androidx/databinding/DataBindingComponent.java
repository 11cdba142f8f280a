package androidx.databinding;

import app.lifecycle.ViewBindingAdapters;

/**
 * The binding component the data binding compiler generates for the app: it hands the bindings the
 * app's binding adapters.
 */
public interface DataBindingComponent {
    /**
     * Bindings that use the app's adapters get them from this component.
     */
    ViewBindingAdapters getViewBindingAdapters();
}
