/*
 * Small BigDecimal helpers: add and subtract round only the first operand to two places half-up
 * and return a double, while compareTo logs both values and tests for strictly greater.
 */
package com.evnetix.gywo.util;

import java.math.BigDecimal;

public class BigDecimalUtils {
	/**
	 * BigDecimal增加
	 * 
	 * @param a增加前对象
	 */
	public static double add(BigDecimal a, BigDecimal b) {
		a = a.setScale(2, BigDecimal.ROUND_HALF_UP);
		a = a.add(b);
		return a.doubleValue();
	}

	/**
	 * BigDecimal减
	 * 
	 * @param a减前对象
	 */
	public static double subtract(BigDecimal a, BigDecimal b) {
		a = a.setScale(2, BigDecimal.ROUND_HALF_UP);
		a = a.subtract(b);
		return a.doubleValue();
	}

	/**
	 * BigDecimal比较大小的对象
	 */
	public static boolean compareTo(BigDecimal a, BigDecimal b) {
		MLog.e(a.toString() + ":::::" + b.toString());
		// compareTo gives -1, 0 or 1, so equal values return false.
		return a.compareTo(b) == 1;
	}
}
