package androidx.databinding;

/**
 * The binding component the data binding compiler generates for the app; the hand-written
 * bindings of this build pass none, the runtime's ViewDataBinding only names the type.
 */
public interface DataBindingComponent {
}
