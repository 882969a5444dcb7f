package app.password;

/**
 *
 * 对输入进行的验证抽象.
 *
 * @see LengthRule
 * @see CharsetRule
 * @see EqualityRule
 * @see DigitRule
 * @see CaseRule
 */

public interface Validator {

	// 校验输入的字符串是否满足要求
	boolean validate(String... content);
}
