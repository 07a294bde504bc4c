/*
 * One tracking event: its time, content text and location, all strings.
 */
package cn.cyroto.bladepoint.databean

data class PackageTrackingDataBean(val time: String, val content: String, val location: String)
