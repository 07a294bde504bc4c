/*
 * Turns accelerometer and magnetometer readings into pitch and roll in degrees for one listener.
 * Each event stores the latest vector of its sensor, then rebuilds a rotation matrix from both
 * stored vectors and derives the angles. Callers set the listener, then call start to register
 * both sensors and stop to unregister them.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 水平仪方向传感器工具（使用加速度计与磁力计）
 * 通过回调告诉外部当前俯仰（pitch）与横滚（roll）角度，单位：度
 */
class LevelOrientationProvider(context: Context) {

    interface OrientationListener {
        fun onOrientationChanged(pitch: Float, roll: Float)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * Setting a listener replaces the previous one. Events before any is set are computed and
     * dropped.
     */
    private var listener: OrientationListener? = null

    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)

    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> System.arraycopy(event.values, 0, gravity, 0, event.values.size)
                Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(event.values, 0, geomagnetic, 0, event.values.size)
            }
            // Until both sensors have reported, one vector is still zero and this returns false,
            // so no callback fires.
            val success = SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
            if (success) {
                SensorManager.getOrientation(rotationMatrix, orientationAngles)
                // getOrientation gives azimuth, pitch and roll in radians at indices 0, 1 and 2;
                // only the last two are passed on.
                val pitch = Math.toDegrees(orientationAngles[1].toDouble()).toFloat()
                val roll = Math.toDegrees(orientationAngles[2].toDouble()).toFloat()
                listener?.onOrientationChanged(pitch, roll)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    fun setOrientationListener(listener: OrientationListener) {
        this.listener = listener
    }

    fun start() {
        // A missing sensor is skipped. Without a magnetometer the matrix never succeeds, so the
        // listener is never called.
        accelerometer?.let { sensorManager.registerListener(sensorEventListener, it, SensorManager.SENSOR_DELAY_UI) }
        magnetometer?.let { sensorManager.registerListener(sensorEventListener, it, SensorManager.SENSOR_DELAY_UI) }
    }

    fun stop() {
        sensorManager.unregisterListener(sensorEventListener)
    }
}
