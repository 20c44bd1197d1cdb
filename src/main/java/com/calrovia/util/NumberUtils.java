/*
 * Null-tolerant checks and conversions for boxed numbers: zero and sign tests over the standard
 * wrapper types, half-up rounding through BigDecimal, and string parsing that falls back to a
 * caller default. The format methods in StringUtils call the round overloads before building their
 * text.
 */
package com.calrovia.util;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class NumberUtils {

	public static boolean isNullOrZero(Number n) {
		boolean isNull = false;

		// equals compares the type as well as the value, so only an Integer 0 counts as zero; a
		// Long 0L or a Double 0.0 returns false.
		if (n == null || n.equals(new Integer(0))) {
			isNull = true;
		}
		return isNull;
	}

	public static boolean isPositive(Number n) {
		boolean isPositive = true;

		if (n == null) {
			isPositive = false;
		} else if (n instanceof Double) {
			// Written as !(x > 0) so that NaN counts as not positive; the Float branch does the
			// same.
			if (!(n.doubleValue() > 0)) {
				isPositive = false;
			}
		} else if (n instanceof Byte) {
			if (n.byteValue() <= 0) {
				isPositive = false;
			}
		} else if (n instanceof Float) {
			if (!(n.floatValue() > 0)) {
				isPositive = false;
			}
		} else if (n instanceof Integer) {
			if (n.intValue() <= 0) {
				isPositive = false;
			}
		} else if (n instanceof Long) {
			if (n.longValue() <= 0) {
				isPositive = false;
			}
		} else if (n instanceof Short) {
			if (n.shortValue() <= 0) {
				isPositive = false;
			}
		} else {
			// Any other Number type, such as BigDecimal or AtomicInteger, is reported as not
			// positive.
			isPositive = false;
		}

		return isPositive;
	}

	public static boolean allPositive(List<Number> list) {
		boolean allIsPositive = false;

		// A null or empty list gives false rather than true.
		if (null != list && !list.isEmpty()) {
			allIsPositive = true;

			for (Number n : list) {
				if (!isPositive(n)) {
					allIsPositive = false;
					break;
				}
			}
		}

		return allIsPositive;
	}

	public static double round(int dec, double value) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 (stored as 2.67499...)
		// with dec 2 rounds to 2.67, not 2.68.
		BigDecimal bdValue = new BigDecimal(value);
		bdValue = bdValue.setScale(dec, BigDecimal.ROUND_HALF_UP);
		return bdValue.doubleValue();
	}

	public static float round(int dec, float value) {
		// The float is widened to double first, so its binary error carries into the half-up
		// rounding.
		BigDecimal bdValue = new BigDecimal(value);
		bdValue = bdValue.setScale(dec, BigDecimal.ROUND_HALF_UP);
		return bdValue.floatValue();
	}

	public static Integer parseInteger(String value, Integer defaultValue) {
		try {
			// Null or non-numeric text, including "", throws NumberFormatException and falls
			// through to defaultValue.
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	public static Long parseLong(String value, Long defaultValue) {
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

}
