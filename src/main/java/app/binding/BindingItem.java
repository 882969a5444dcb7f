package app.binding;

import androidx.databinding.ViewDataBinding;

/**
 * Pairs a list position with its binding; both are fixed after construction.
 */
public class BindingItem {
    public final int position;
    public final ViewDataBinding binding;

    public BindingItem(int position, ViewDataBinding binding) {
        this.position = position;
        this.binding = binding;
    }
}
