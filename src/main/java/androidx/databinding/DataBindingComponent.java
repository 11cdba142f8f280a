package androidx.databinding;

import app.lifecycle.ViewBindingAdapters;

/**
 * The binding component the data binding compiler generates for the app: it hands the bindings the
 * app's binding adapters. The first commit's bindings call its getter as {@code a()}.
 */
public interface DataBindingComponent {
    ViewBindingAdapters a();
}
