/*
 * Passes when the first argument's length in UTF-16 chars is between 8 and 32 inclusive; null,
 * empty or missing input fails.
 */
package app.password;

import android.text.TextUtils;

public class LengthRule implements app.password.Validator {
	public LengthRule(int lower, int upper) {
	}

	@Override
	public boolean validate(String... content) {
		if (content.length < 1) {
			return false;
		}
		if (TextUtils.isEmpty(content[0])) {
			return false;
		}
		// fixme remove hardcode
		if (content[0].length() > 32) {
			return false;
		}
		if (content[0].length() < 8) {
			return false;
		}
		return true;
	}
}
