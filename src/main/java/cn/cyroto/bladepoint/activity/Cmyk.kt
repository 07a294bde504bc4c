package cn.cyroto.bladepoint.activity

/**
 * A CMYK colour, each component in percent (0 to 100).
 */
data class Cmyk(val c: Int, val m: Int, val y: Int, val k: Int)
