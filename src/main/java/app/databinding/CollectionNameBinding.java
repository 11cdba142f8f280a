/*
 * Holds a data binding for a layout with one MaterialTextView. inflate inflates the layout and
 * wraps the resulting view in the concrete subclass. Subclasses implement the two setters, while
 * the getters simply return the m-prefixed fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import theme.ColorScheme;

public abstract class CollectionNameBinding extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;
    public String mCollectionName;
    public ColorScheme mColorScheme;
    /**
     * Assigned once by the constructor and never reassigned.
     */
    public final MaterialTextView text;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public CollectionNameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView text
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
    /**
     * As with LayoutInflater, a true attachToRoot adds the inflated view to root.
     */
    public static CollectionNameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new CollectionNameBindingImpl(inflater.inflate(com.makane.sotcafe.R.layout.collection_name, root, attachToRoot));
    }
    public ColorScheme getColorScheme() {
        return mColorScheme;
    }
    public String getCollectionName() {
        return mCollectionName;
    }
    public abstract void setColorScheme(ColorScheme ColorScheme);
    public abstract void setCollectionName(String CollectionName);

}
