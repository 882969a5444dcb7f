package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler writes into each app: the app's
 * binding adapters are all static, so it offers no getters.
 */
public interface DataBindingComponent {
}
