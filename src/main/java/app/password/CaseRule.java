/*
 * Checks whether the first argument contains lowercase ASCII letters, uppercase ASCII letters or
 * both, according to the chosen mode.
 */
package app.password;

import android.text.TextUtils;

public class CaseRule implements app.password.Validator {

	public enum CaseMode {
		/** case one: only upper */
		UPPERCASE,
		/** case two: only little */
		LOWERCASE,
		/** case three: all */
		EITHER
	}

	public final CaseMode caseMode;

	public CaseRule(CaseMode caseMode) {
		this.caseMode = caseMode;
	}


	@Override
	public boolean validate(String... content) {
		// No arguments, or an empty first string, fails in every mode.
		if (content.length < 1) {
			return false;
		}
		if (TextUtils.isEmpty(content[0])) {
			return false;
		}
		switch (this.caseMode) {
		case LOWERCASE:
			return content[0].matches(".*[a-z]+.*");
		case UPPERCASE:
			return content[0].matches(".*[A-Z]+.*");
		// EITHER needs both kinds: "aB" passes and "abc1" fails.
		default:
			return content[0].matches(".*[a-z]+.*") && content[0].matches(".*[A-Z]+.*");
		}
	}
}
