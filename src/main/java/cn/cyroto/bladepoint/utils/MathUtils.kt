/*
 * Computes a compass heading from a rotation vector, corrected for the screen rotation.
 * calculateAzimuth turns the vector into a 3x3 rotation matrix, remaps its axes to the display
 * rotation, then calls getOrientation and keeps the first angle in degrees. The remap must come
 * before getOrientation, or the heading follows the device's natural axes rather than the screen.
 */
package cn.cyroto.bladepoint.utils

import android.hardware.SensorManager

private const val ROTATION_MATRIX_SIZE = 9
private const val AXIS_SIZE = 3
/**
 * This is the index of azimuth in the array that getOrientation fills; pitch and roll are at 1 and
 * 2.
 */
private const val AZIMUTH = 0

object MathUtils {

    /**
     * 计算方位角
     *
     * @param rotationVector 设备的方向向量
     * @param displayRotation 设备的屏幕方向
     * @return 方位角（相对于正北），单位为度
     */
    @JvmStatic
    fun calculateAzimuth(rotationVector: RotationVector, displayRotation: DisplayRotation): Azimuth {
        // 获取旋转矩阵
        val rotationMatrix = getRotationMatrix(rotationVector)

        // 根据屏幕旋转重新映射坐标系
        val adjustedRotationMatrix = remapRotationMatrix(rotationMatrix, displayRotation)

        // 获取方向角（方位角、俯仰角、翻滚角）
        val orientation = FloatArray(AXIS_SIZE)
        SensorManager.getOrientation(adjustedRotationMatrix, orientation)

        // 提取方位角并转换为度数
        val azimuth = Math.toDegrees(orientation[AZIMUTH].toDouble()).toFloat()

        // The degrees come straight from getOrientation, within -180..180, with no normalisation
        // here.
        return Azimuth(azimuth)
    }

    /**
     * 根据方向向量计算旋转矩阵
     *
     * @param rotationVector 设备的方向向量
     * @return 旋转矩阵
     */
    private fun getRotationMatrix(rotationVector: RotationVector): FloatArray {
        val rotationMatrix = FloatArray(ROTATION_MATRIX_SIZE)
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector.toArray())
        return rotationMatrix
    }

    /**
     * 根据屏幕方向重新映射旋转矩阵
     *
     * @param rotationMatrix 原始旋转矩阵
     * @param displayRotation 屏幕旋转角度
     * @return 调整后的旋转矩阵
     */
    private fun remapRotationMatrix(rotationMatrix: FloatArray, displayRotation: DisplayRotation): FloatArray {
        // Each case names the device axes that become screen X and Y. For ROTATION_90, device Y
        // becomes screen X and minus X becomes screen Y.
        return when (displayRotation) {
            DisplayRotation.ROTATION_0 -> remapRotationMatrix(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y)
            DisplayRotation.ROTATION_90 -> remapRotationMatrix(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X)
            DisplayRotation.ROTATION_180 -> remapRotationMatrix(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y)
            DisplayRotation.ROTATION_270 -> remapRotationMatrix(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X)
        }
    }

    /**
     * 重新映射旋转矩阵的坐标系
     *
     * @param rotationMatrix 原始旋转矩阵
     * @param newX 新的 X 轴对应的坐标轴
     * @param newY 新的 Y 轴对应的坐标轴
     * @return 重新映射后的旋转矩阵
     */
    private fun remapRotationMatrix(rotationMatrix: FloatArray, newX: Int, newY: Int): FloatArray {
        // A fresh array is used because remapCoordinateSystem needs an output distinct from its
        // input.
        val adjustedRotationMatrix = FloatArray(ROTATION_MATRIX_SIZE)
        SensorManager.remapCoordinateSystem(rotationMatrix, newX, newY, adjustedRotationMatrix)
        return adjustedRotationMatrix
    }
}
