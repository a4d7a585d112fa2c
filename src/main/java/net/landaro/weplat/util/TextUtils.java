/*
 * Picks a zodiac sign name from a zero-based month and a day of that month.
 */
package net.landaro.weplat.util;

public class TextUtils {
	/** 每个月中下一个星座开始的日期 */
	private static final int[] EDGE_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * 根据生日得到星座
	 *
	 * @param month 月份，从0开始
	 * @param day 日
	 */
	public static String getconstellation(int month, int day) {
		// Month 0 with day 19 gives index 0 and day 20 gives index 1; month 11 can reach index 12,
		// the thirteenth name.
		return day < EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}
}
