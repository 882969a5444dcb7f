/*
 * Passes when the first two arguments are both non-empty and equal; any further arguments are
 * ignored.
 */
package app.password;

import android.text.TextUtils;

public class EqualityRule implements app.password.Validator {

	@Override
	public boolean validate(String... content) {
		if (content.length < 2) {
			return false;
		}
		if (TextUtils.isEmpty(content[0]) || TextUtils.isEmpty(content[1])) {
			return false;
		}
		return TextUtils.equals(content[0], content[1]);
	}
}
