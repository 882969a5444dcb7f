/*
 * Passes when the first argument is non-empty and contains at least one ASCII digit.
 */
package app.password;

import android.text.TextUtils;

public class DigitRule implements app.password.Validator {

	@Override
	public boolean validate(String... content) {
		if (content.length < 1) {
			return false;
		}
		if (TextUtils.isEmpty(content[0])) {
			return false;
		}
		return content[0].matches(".*[0-9]+.*");
	}
}
