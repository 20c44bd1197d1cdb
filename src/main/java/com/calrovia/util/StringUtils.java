/*
 * String checks and numeric formatting. The format overloads first round half-up via
 * NumberUtils.round, then render through DecimalFormat patterns cached per pattern string with '.'
 * as the decimal separator, and finally replace any comma with a dot. Placeholder substitution,
 * hex rendering, UUID generation and blank checks are separate helpers, and the last methods
 * forward to format or StringFormatter.
 */
package com.calrovia.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}
	
    public static boolean isEmptyOrNullString(final String s) {
        // Also treats the literal text "null", in any letter case, as empty.
        return (s == null) || (s.length() == 0)
                || s.toUpperCase().equals("NULL");
    }

	public static boolean isAllZeros(String str) {
		boolean isAllZeros = false;
		// An empty string returns true because the loop never runs.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '0') {
				return isAllZeros;
			}
		}
		isAllZeros = true;
		return isAllZeros;
	}

	public static String replacePlaceholders(String name,
			Map<String, String> placeholders) {
		String result = name;

		if (name == null) {
			result = null;
		} else if (placeholders != null && placeholders.size() != 0) {
			// Matches ${key} where key is word characters; e.g. "Hi ${name}" with {name=Ann}
			// becomes "Hi Ann", and a key missing from the map is replaced by an empty string.
			Pattern p = Pattern.compile("\\$\\{\\w+\\}");
			Matcher m = p.matcher(name);
			StringBuffer sb = new StringBuffer();

			while (m.find()) {
				String param = m.group();
				// Strips the leading "${" and the trailing "}" to get the map key.
				String key = param.substring(2, param.length() - 1);
				Object value = placeholders.get(key);
				String replacement = value == null ? "" : value.toString();
				// quoteReplacement keeps any $ or \ in the value literal instead of reading them
				// as group references.
				m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
			}

			m.appendTail(sb);
			result = sb.toString();
		}

		return result;
	}

	public static String toHexString(List<Integer> nums) {
		StringBuilder hexString = new StringBuilder(nums.size() * 2);

		for (int num : nums) {
			// Only the low 8 bits of each number are used, padded to two digits: 10 gives "0a",
			// and 300 (300 & 0xff = 44) gives "2c".
			if ((num & 0xff) < 16) {
				hexString.append("0");
			}
			hexString.append(Long.toString(((num & 0xff)), 16));
		}

		return hexString.toString().toLowerCase();
	}

	@Deprecated
	public static String formatOneDecimal(double data) {
		String result = format(1, Double.valueOf(data));
		return normalizeDecimalSeparator(result);
	}

	/**
	 * universal way to format decimal
	 */
	public static String format(int dec, Number data) {
		// Float and Double go through the rounding formatters; any other Number, such as Integer
		// or BigDecimal, is printed by toString without rounding, and null yields null.
		String result = data == null ? null
				: data instanceof Float ? format(dec, data.floatValue())
						: data instanceof Double ? format(dec, data.doubleValue())
								: data.toString();
		return normalizeDecimalSeparator(result);
	}

	/**
	 * 根据精度来格式化数据
	 */
	public static String format(int dec, float data) {
		float f = NumberUtils.round(dec, data);
		// Pattern is "#." plus dec hashes; with dec 2, 3.14159f rounds to 3.14 and prints "3.14",
		// and trailing zeros are dropped, so 2.5f prints "2.5".
		StringBuilder format = new StringBuilder("#.");
		for (int i = 0; i < dec; i++) {
			format.append("#");
		}
		DecimalFormat df = getDecimalFormat(format.toString());
		return normalizeDecimalSeparator(df.format(f));
	}

	public static String formatRounded(int dec, float data) {
		// String.valueOf keeps at least one fractional digit and does not trim, so dec 2 with 1.0f
		// gives "1.0".
		return normalizeDecimalSeparator(String.valueOf(NumberUtils.round(dec, data)));
	}

	public static String format(int dec, double data) {
		double d = NumberUtils.round(dec, data);
		StringBuilder format;
		// With dec 0 or less the pattern has no decimal point, unlike the float overload, which
		// always starts with "#.".
		if (dec > 0) {
			format = new StringBuilder("#.");
		} else {
			format = new StringBuilder("");
		}
		for (int i = 0; i < dec; i++) {
			format.append("#");
		}
		DecimalFormat df = getDecimalFormat(format.toString());
		return normalizeDecimalSeparator(df.format(d));
	}

	private static String normalizeDecimalSeparator(String decimal) {
		try {
			// A null input throws NullPointerException here, which the catch absorbs, so null is
			// returned unchanged.
			if (decimal.contains(",")) {
				decimal = decimal.replace(",", ".");
			}
		} catch (Exception ex) {

		}
		return decimal;
	}

	public static String formatRounded(int dec, double data) {
		return normalizeDecimalSeparator(String.valueOf(NumberUtils.round(dec, data)));
	}

	@Deprecated
	public static String formatTwoDecimals(double data) {
		String result = format(2, Double.valueOf(data));
		return normalizeDecimalSeparator(result);
	}

	/**
	 * Keeps one DecimalFormat per pattern string for the life of the process; patterns differ only
	 * by dec, so few entries build up.
	 */
	private static Map<String, DecimalFormat> formatCache = new Hashtable<String, DecimalFormat>();

	private static DecimalFormat getDecimalFormat(String format) {
		DecimalFormat df = formatCache.get(format);
		if (df == null) {
			df = new DecimalFormat(format);
			// Only the decimal separator is forced to '.'; the other symbols come from the default
			// locale.
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			decimalFormatSymbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(decimalFormatSymbols);
			formatCache.put(format, df);
		}
		return df;
	}

	/**
	 * 通过UUID生成编号
	 */
	public static String generateUuid() {
		// Gives 32 lowercase hex characters: the random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 判断一个字符串是否为空或者为空白
	 */
	public static boolean isBlank(String s) {
		if ((null != s) && !"".equals(s)) {
			int length = s.length();
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				// Only space, tab, CR and LF count as blank; any other character, including a
				// non-breaking space, makes the string non-blank. Null and "" return true.
				if (' ' == c || '\t' == c || '\r' == c || '\n' == c) {
					continue;
				} else {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	// The forms the callers use, by the names they call them.

	public static String formatDecimal(int dec, Number data) {
		// Same result as format(int, Number), including null for null input.
		return format(dec, data);
	}

	public static String formatCalories(double calories) {
		return StringFormatter.formatCalories(calories);
	}

	public static String formatDistance(double distance) {
		return StringFormatter.formatDistance(distance);
	}
}
