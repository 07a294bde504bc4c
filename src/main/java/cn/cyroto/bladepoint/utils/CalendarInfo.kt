package cn.cyroto.bladepoint.utils

/** A lunar date as the date headers show it: month ("正月", "闰四月", "腊月") and day ("初一", "廿九"). */
class CalendarInfo(val iMonthCn: String, val iDayCn: String)
