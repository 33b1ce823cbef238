package androidx.databinding;

/**
 * No binding adapter here needs a component, so it declares no getters.
 */
public interface DataBindingComponent {
}
