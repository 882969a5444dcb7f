package app.binding;

import androidx.databinding.ViewDataBinding;

/**
 * Pairs a binding with the id of the variable that takes the row's model; both are fixed after
 * construction.
 */
public class BindingItem {
    public final int variableId;
    public final ViewDataBinding binding;

    public BindingItem(int variableId, ViewDataBinding binding) {
        this.variableId = variableId;
        this.binding = binding;
    }
}
