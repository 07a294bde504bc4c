/*
 * Eight constants, declared clockwise from north in 45-degree steps, each pairing a direction with
 * the string resource that names it. The declaration order fixes their ordinal values, so
 * reordering the constants changes the ordinals.
 */
package cn.cyroto.bladepoint.utils

import androidx.annotation.StringRes
import cn.cyroto.bladepoint.R

/**
 * The eight compass directions of Azimuth, each with the label shown for it.
 */
enum class CardinalDirection(@StringRes val labelResourceId: Int) {
    NORTH(R.string.cardinal_direction_north),
    NORTHEAST(R.string.cardinal_direction_northeast),
    EAST(R.string.cardinal_direction_east),
    SOUTHEAST(R.string.cardinal_direction_southeast),
    SOUTH(R.string.cardinal_direction_south),
    SOUTHWEST(R.string.cardinal_direction_southwest),
    WEST(R.string.cardinal_direction_west),
    NORTHWEST(R.string.cardinal_direction_northwest)
}
