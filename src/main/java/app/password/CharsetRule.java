/*
 * Passes when the first argument contains a character outside CJK ideographs, ASCII letters,
 * digits and whitespace.
 */
package app.password;

import android.text.TextUtils;

public class CharsetRule implements app.password.Validator {

	public CharsetRule() {
	}

	@Override
	public boolean validate(String... content) {
		if (content.length < 1) {
			return false;
		}
		if (TextUtils.isEmpty(content[0])) {
			return false;
		}
		String input = content[0];
		// 去掉中文、字母、数字和空白后仍有其他字符时校验通过
		if (TextUtils.isEmpty(input)) {
			return false;
		}
		// Example: "Abc1!" leaves "!", so the result is true.
		return input.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*\\s*", "").length() != 0;
	}
}
