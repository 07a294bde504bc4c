/*
 * Links an address and village to a postcode held as an integer.
 */
package cn.cyroto.bladepoint.databean

data class PostalCodeDataBean(val address: String, val postcode: Int, val village: String)
