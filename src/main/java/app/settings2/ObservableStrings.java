package app.settings2;

import androidx.databinding.ObservableField;

/**
 * A bindable title and subtitle pair. Both hold null until set.
 */
public class ObservableStrings {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();

}
