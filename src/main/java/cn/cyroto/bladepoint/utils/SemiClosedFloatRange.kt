/*
 * Pairs two floats as an interval that includes its start value and excludes its end value.
 */
package cn.cyroto.bladepoint.utils

internal data class SemiClosedFloatRange(
    val fromInclusive: Float, val toExclusive: Float
)
