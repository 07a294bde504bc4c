/*
 * Converts a Gregorian date to a lunar month and day. solar2lunar turns the date into a day count
 * from the first lunar day of 1900. It then walks yearInfo month by month, subtracting each
 * month's length (monthDays, plus leapDays after the leap month) until the remainder fits inside a
 * month. Finally, date() builds the Chinese names for that month and day.
 */
package cn.cyroto.bladepoint.utils

/** Solar (Gregorian) to lunar (Chinese) dates for the lunar years 1900 to 2100. */
object LunarDateUtil {
    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 for none), bit 3+m set when
     * month m has 30 days (else 29), bit 16 set when the leap month has 30 days. Computed from the
     * astronomical calendar (new moons and solar terms at Beijing time).
     */
    private val yearInfo = intArrayOf(
        0x0bd28, 0x07520, 0x0ea50, 0x0b2a5, 0x064b0, 0x0a9b0, 0x1aa64, 0x056a0,
        0x0b590, 0x0baa2, 0x07520, 0x0da56, 0x0b250, 0x0a4b0, 0x1a4b5, 0x02ad0,
        0x056b0, 0x15b13, 0x0da90, 0x1e927, 0x0e920, 0x0d250, 0x1d0d6, 0x0a560,
        0x02b60, 0x1ad54, 0x06d40, 0x0ea90, 0x0f4a2, 0x0e920, 0x06a66, 0x052b0,
        0x0a570, 0x19565, 0x0b5a0, 0x06d40, 0x17613, 0x07490, 0x1b137, 0x0a930,
        0x052b0, 0x151b6, 0x0aad0, 0x056a0, 0x1da54, 0x0ba40, 0x0b490, 0x0d4b2,
        0x0a950, 0x0aad7, 0x05360, 0x0aad0, 0x1aca5, 0x0db20, 0x0da40, 0x1ea13,
        0x0d4a0, 0x05958, 0x0a970, 0x05560, 0x05756, 0x0ad50, 0x06d20, 0x07554,
        0x0ea50, 0x064a0, 0x064f3, 0x0a9b0, 0x0ada7, 0x056a0, 0x0b690, 0x0bb25,
        0x0b520, 0x0b250, 0x0b2b4, 0x0a4b0, 0x0aab8, 0x02ad0, 0x056d0, 0x15a96,
        0x0da90, 0x0d920, 0x0e954, 0x0d250, 0x0e4da, 0x0a560, 0x02b60, 0x12b57,
        0x06d50, 0x0ea90, 0x0f525, 0x0e920, 0x0d260, 0x052e3, 0x0a570, 0x0ad68,
        0x035a0, 0x06d50, 0x07695, 0x07490, 0x06930, 0x0a9b4, 0x052b0, 0x0a5b0,
        0x0aae2, 0x056a0, 0x0dd57, 0x0ba40, 0x0b490, 0x0d535, 0x0a950, 0x052d0,
        0x053d4, 0x0ab50, 0x0baa9, 0x05d20, 0x0da50, 0x1e8a6, 0x0e4a0, 0x0c950,
        0x0a9e4, 0x05560, 0x0ab50, 0x0ada2, 0x06d20, 0x07656, 0x0f250, 0x064a0,
        0x06575, 0x04ab0, 0x055b0, 0x056e3, 0x0b690, 0x0f52b, 0x0b520, 0x0b250,
        0x1d0b6, 0x0a4b0, 0x04ab0, 0x02bb5, 0x05ad0, 0x0b6a0, 0x0daa2, 0x0d920,
        0x0ea57, 0x0d250, 0x0a550, 0x1a4d5, 0x04b60, 0x05b50, 0x16d23, 0x0ec90,
        0x0f928, 0x0e920, 0x0d260, 0x15166, 0x0a570, 0x04d60, 0x13654, 0x07550,
        0x07490, 0x074b3, 0x06930, 0x0aab7, 0x052b0, 0x0a5b0, 0x0aba5, 0x056a0,
        0x0b650, 0x0baa4, 0x0b490, 0x0d958, 0x0a950, 0x052d0, 0x056d6, 0x0ab50,
        0x05aa0, 0x05d54, 0x0da50, 0x0d4a0, 0x0e4d3, 0x0c960, 0x0cce7, 0x05560,
        0x0ab50, 0x1ad25, 0x06d20, 0x0ea50, 0x072a4, 0x068b0, 0x06978, 0x04ab0,
        0x055b0, 0x15566, 0x0b6a0, 0x07520, 0x0b954, 0x0b450, 0x0a8b0, 0x0a4f2,
        0x04ab0
    )
    private val monthNames = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val tens = arrayOf("初", "十", "廿")
    private val digits = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** Days since 1970-01-01 of a Gregorian date. */
    private fun epochDay(year: Int, month: Int, day: Int): Int {
        // Moves January and February to the end of the previous year so that the leap day falls
        // last; March 1 then has doy 0.
        val y = if (month <= 2) year - 1 else year
        val era = Math.floorDiv(y, 400)
        val yoe = y - era * 400
        // Worked example, 1970-01-01: y = 1969, era = 4, yoe = 369, doy = 306, and 584388 + 134685
        // + 92 - 3 + 306 - 719468 = 0.
        val doy = (153 * ((month + 9) % 12) + 2) / 5 + day - 1
        return era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy - 719468
    }

    /**
     * Month 1 tests bit 4 (0x10), and month 12 tests bit 15 (0x8000).
     */
    private fun monthDays(info: Int, month: Int) = if (info and (1 shl (month + 3)) != 0) 30 else 29

    /**
     * Returns zero when the low four bits hold no leap month, whatever bit 16 says.
     */
    private fun leapDays(info: Int) = if (info and 0xf == 0) 0 else if (info and 0x10000 != 0) 30 else 29

    /** The lunar date of the Gregorian year, month (1-12) and day; null outside 1900-01-31 to 2101-01-28. */
    fun solar2lunar(year: Int, month: Int, day: Int): CalendarInfo? {
        // The day is only checked against 1..31, so epochDay keeps counting past the end of the
        // month: 1900-02-30 gives the same offset as 1900-03-02.
        if (month !in 1..12 || day !in 1..31) return null
        // 1900-01-31 is the first day of lunar year 1900
        var offset = epochDay(year, month, day) - epochDay(1900, 1, 31)
        if (offset < 0) return null
        // Each year runs its months 1 to 12, with the leap month inserted right after the month it
        // repeats. A leap value of 0 matches no m, so such a year has twelve months. Running past
        // the last entry ends the loop and returns null.
        for (info in yearInfo) {
            val leap = info and 0xf
            for (m in 1..12) {
                val days = monthDays(info, m)
                // offset is zero-based, so the day is offset + 1. For example, 1900-01-31 has
                // offset 0 and gives month 1, day 1, which is 正月 初一.
                if (offset < days) return date(m, false, offset + 1)
                offset -= days
                if (m == leap) {
                    if (offset < leapDays(info)) return date(m, true, offset + 1)
                    offset -= leapDays(info)
                }
            }
        }
        return null
    }

    private fun date(month: Int, isLeap: Boolean, day: Int): CalendarInfo {
        // Days 10, 20 and 30 are special cases: the general rule would give 十十 and 廿十 for the
        // first two, and tens[3] does not exist for the third.
        val dayCn = when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> tens[day / 10] + digits[day % 10]
        }
        // Examples: leap month 4 gives 闰四月; day 5 gives 初五, day 15 gives 十五, and day 21 gives 廿一.
        return CalendarInfo((if (isLeap) "闰" else "") + monthNames[month - 1], dayCn)
    }
}
