package cn.cyroto.bladepoint.utils

/**
 * 屏幕旋转类型
 */
enum class DisplayRotation {
    /** 0度 */
    ROTATION_0,

    /** 90度 */
    ROTATION_90,

    /** 180度 */
    ROTATION_180,

    /** 270度 */
    ROTATION_270
}
