/*
 * Holds a rotation-vector reading's x, y and z; toArray returns them in that order.
 */
package cn.cyroto.bladepoint.utils

/**
 * The x, y and z of a rotation-vector sensor reading (the unit quaternion's vector part).
 */
data class RotationVector(val x: Float, val y: Float, val z: Float) {
    fun toArray(): FloatArray = floatArrayOf(x, y, z)
}
