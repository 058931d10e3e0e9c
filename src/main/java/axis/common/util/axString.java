package axis.common.util;

/**
 * Text formatting for values shown by form objects.
 */
public class axString {

	/**
	 * Lays value into a mask: each '9' takes the next character of value, a '0' the rest of it,
	 * any other mask character is copied, so ("99:99:99", "093015") gives "09:30:15", ("99:99 현재",
	 * "1030") "10:30 현재" and ("0%", "1.40") "1.40%".
	 */
	public static String stringWithFormat(String mask, String value) {
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < mask.length(); i++) {
			char c = mask.charAt(i);
			if (c == '0') {
				out.append(value.substring(next));
				next = value.length();
			} else if (c != '9')
				out.append(c);
			else if (next < value.length())
				out.append(value.charAt(next++));
		}
		return out.toString();
	}

	/**
	 * Puts thousands separators into the integer part of a number, keeping its sign and its
	 * fraction: "-1234567.50" gives "-1,234,567.50".
	 */
	public static String makeCommaFormat(String value) {
		if (value == null)
			return "";
		String sign = "";
		String digits = value.trim();
		if (digits.startsWith("-") || digits.startsWith("+")) {
			sign = digits.substring(0, 1);
			digits = digits.substring(1);
		}
		String fraction = "";
		int dot = digits.indexOf('.');
		if (dot >= 0) {
			fraction = digits.substring(dot);
			digits = digits.substring(0, dot);
		}
		StringBuilder out = new StringBuilder(digits);
		for (int i = digits.length() - 3; i > 0; i -= 3)
			out.insert(i, ',');
		return sign + out + fraction;
	}
}
