/*
 * Shows a compass dial whose rose and labels counter-rotate against the device heading. Listening
 * follows the resumed state: onResume registers for the rotation-vector sensor at UI rate, and
 * onPause unregisters it. Each reading's first three values go, with the current display rotation,
 * to MathUtils.calculateAzimuth. The Azimuth it returns drives the degree text, the cardinal label
 * and every rotation. The dial is inflated into the cl_compass container through
 * CompassViewBinding.
 */
package cn.cyroto.bladepoint.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.databinding.CompassViewBinding
import cn.cyroto.bladepoint.utils.Azimuth
import cn.cyroto.bladepoint.utils.DisplayRotation
import cn.cyroto.bladepoint.utils.MathUtils
import cn.cyroto.bladepoint.utils.RotationVector
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.roundToInt

/**
 * Compass: the rotation-vector sensor and the display rotation give the heading; the rose and
 * its labels turn against it, and the status shows the degrees and the cardinal direction.
 */
class CompassActivity : AppCompatActivity(), SensorEventListener {
    private lateinit var binding: CompassViewBinding
    private var sensorManager: SensorManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_compass_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        findViewById<CardView>(R.id.cv_compass_back).setOnClickListener { finish() }
        // The true flag attaches the dial to cl_compass. The binding exists before any sensor
        // event because registration waits until onResume.
        binding = CompassViewBinding.inflate(layoutInflater, findViewById<ViewGroup>(R.id.cl_compass), true)
    }

    override fun onResume() {
        super.onResume()
        // Looked up again on each resume. onPause relies on it being set, and onResume always runs
        // before onPause.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager!!.registerListener(
            this, sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onPause() {
        sensorManager!!.unregisterListener(this)
        super.onPause()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
        // Only the x, y and z components are passed; any further values in the event are ignored.
        val vector = RotationVector(event.values[0], event.values[1], event.values[2])
        showAzimuth(MathUtils.calculateAzimuth(vector, displayRotation()))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun displayRotation(): DisplayRotation {
        @Suppress("DEPRECATION")
        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> DisplayRotation.ROTATION_90
            Surface.ROTATION_180 -> DisplayRotation.ROTATION_180
            Surface.ROTATION_270 -> DisplayRotation.ROTATION_270
            else -> DisplayRotation.ROTATION_0
        }
    }

    private fun showAzimuth(azimuth: Azimuth) {
        // Rounding and then taking % 360 keeps 359.6 from showing as 360: it rounds to 360 and
        // wraps to 0.
        binding.statusDegreesText.text = getString(R.string.compass_degrees, azimuth.degrees.roundToInt() % 360)
        binding.statusCardinalDirectionText.setText(azimuth.cardinalDirection.labelResourceId)
        // The rose and its labels turn about the rose's centre, so north on the dial stays north.
        val rose = binding.compassRoseImage
        val centreX = rose.left + rose.width / 2f
        val centreY = rose.top + rose.height / 2f
        // A heading of 90 turns the rose 90° anticlockwise, so its N mark moves to the left, where
        // north lies.
        binding.compassRoseImage.rotation = -azimuth.degrees
        binding.run {
            listOf(
                cardinalDirectionNorthText, cardinalDirectionEastText, cardinalDirectionSouthText,
                cardinalDirectionWestText, degree0Text, degree30Text, degree60Text, degree90Text,
                degree120Text, degree150Text, degree180Text, degree210Text, degree240Text,
                degree270Text, degree300Text, degree330Text
            )
        }.forEach {
            // Each label's pivot is the rose centre in that label's own coordinates. A label at
            // left 100 with the centre at x 300 gets pivotX 200, so it orbits the centre instead
            // of spinning in place. The values depend on laid-out positions.
            it.pivotX = centreX - it.left
            it.pivotY = centreY - it.top
            it.rotation = -azimuth.degrees
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
