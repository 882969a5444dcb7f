/*
 * Pairs a requirement description with its Validator and exposes data-binding observables for its
 * text, icon and hint. The constructor sets the observables once from the initial matched flag,
 * and nothing in this class updates them after that.
 */
package app.password;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.resid.DrawableIds;
import app.resid.TextRes;

public class PasswordRequirement {
	public final String description;
	public final Validator checker;
	public boolean matched;
	//绑定 Description
	public ObservableField<String> descriptionText = new ObservableField<>();
	//绑定 IconRes
	public ObservableInt iconRes = new ObservableInt();
	//绑定 Hint
	public ObservableInt hintRes = new ObservableInt();

	public PasswordRequirement(boolean matched, String description, Validator checker) {

		this.matched = matched;
		this.description = description;
		this.checker = checker;

		descriptionText.set(description);
		// When matched is true, the pass icon and the checked hint are chosen; when it is false,
		// the not-pass icon and the unchecked hint are chosen.
		iconRes.set(matched ? DrawableIds.ic_pass : DrawableIds.ic_not_pass);
		hintRes.set(matched ? TextRes.PswRequireTextChecked : TextRes.PswRequireTextNoChecked);
	}

	@Override
	public String toString() {
		return "PswRequireBean{" +
				"mIsMatch=" + matched +
				", mDesc='" + description + '\'' +
				", mCheckImp=" + checker.getClass().getSimpleName() +
				'}';
	}
}
