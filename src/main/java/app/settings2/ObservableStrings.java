/*
 * A pair of data-binding text fields; both hold null until set.
 */
package app.settings2;

import androidx.databinding.ObservableField;

public class ObservableStrings {

    public ObservableField<String> primaryText = new ObservableField<>();
    public ObservableField<String> secondaryText = new ObservableField<>();

}
