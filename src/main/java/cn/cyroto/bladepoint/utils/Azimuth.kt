package cn.cyroto.bladepoint.utils

/**
 * Creates a new instance of Azimuth from float degrees value.
 *
 * @param _degrees angle in degrees.
 */
class Azimuth(_degrees: Float) {

    /**
     * normalized angle in degrees.
     */
    val degrees: Float = normalizeAngle(_degrees)

    /**
     * Cardinal direction for azimuth.
     */
    val cardinalDirection: CardinalDirection = when (degrees) {
        in 22.5F until 67.5F -> CardinalDirection.NORTHEAST
        in 67.5F until 112.5F -> CardinalDirection.EAST
        in 112.5F until 157.5F -> CardinalDirection.SOUTHEAST
        in 157.5F until 202.5F -> CardinalDirection.SOUTH
        in 202.5F until 247.5F -> CardinalDirection.SOUTHWEST
        in 247.5F until 292.5F -> CardinalDirection.WEST
        in 292.5F until 337.5F -> CardinalDirection.NORTHWEST
        else -> CardinalDirection.NORTH
    }

    /**
     * The sum is normalized again by the constructor, so 350 + 20 gives 10.
     */
    operator fun plus(degrees: Float) = Azimuth(this.degrees + degrees)

    // Two azimuths are equal when their normalized angles match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never compare equal to a plain Azimuth.
        if (javaClass != other?.javaClass) return false
        other as Azimuth
        return degrees == other.degrees
    }

    /**
     * Hashes the normalized angle, matching equals.
     */
    override fun hashCode(): Int = degrees.hashCode()

    override fun toString(): String = "Azimuth(degrees=$degrees)"

    /**
     * Adding 360 lifts small negatives into range: -30 becomes 330, and 370 becomes 10.
     */
    private fun normalizeAngle(angleInDegrees: Float) = (angleInDegrees + 360F) % 360F
}

// Range including its start and excluding its end
private infix fun Float.until(to: Float) = SemiClosedFloatRange(this, to)

/**
 * The half-open check makes each boundary belong to exactly one sector; 22.5 is NORTHEAST, not
 * NORTH.
 */
private operator fun SemiClosedFloatRange.contains(value: Float) =
    fromInclusive <= value && value < toExclusive
