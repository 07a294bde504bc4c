/*
 * Uses the magnetic-field sensor as a metal detector. Each reading's magnitude is plotted on a
 * live line chart and compared with a threshold of 80 to set a status text, its color and a
 * circular progress value. The activity is its own SensorEventListener, registering in onResume
 * and unregistering in onPause, so readings arrive only between those two calls. sensorManager is
 * assigned in onResume, and onPause dereferences it with !!, so the two must stay paired.
 */
package cn.cyroto.bladepoint.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.views.PopCircleProgress
import com.gyf.immersionbar.ImmersionBar
import com.miteto.chart.AxisInfo
import com.miteto.chart.LiveLineChartView
import java.math.BigDecimal
import kotlin.math.sqrt

class MetalDetectorActivity : AppCompatActivity(), SensorEventListener {
    private var sensorManager: SensorManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metal_detector)

        initView()
        onClick()
    }

    /**
     * 唤醒时重新监听传感器
     */
    override fun onResume() {
        super.onResume()
        // 获取传感管理
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 注册磁场传感器
        sensorManager!!.registerListener(
            this, sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    /**
     * 适配界面
     */
    private fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.v_metal_detector_bar))
            .statusBarColor(R.color.trans).statusBarDarkFont(true).init()
        // 图表数据
        val dataList: List<AxisInfo> =
            arrayListOf(AxisInfo(600F), AxisInfo(400F), AxisInfo(200F), AxisInfo(0F))
        val chartView = findViewById<LiveLineChartView>(R.id.lcv_metal_detector_chart)
        // Sets four axis marks, from 600 down to 0 in steps of 200, before any reading is added
        // with addPoint.
        chartView.setData(dataList, true)
    }

    /**
     * 处理点击事件
     */
    private fun onClick() {
        // 返回
        findViewById<CardView>(R.id.cv_metal_detector_back).setOnClickListener { finish() }
    }

    /**
     * 重写返回
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 传感器发生变化
     */
    override fun onSensorChanged(event: SensorEvent) {
        // Only magnetic-field events are handled, which is the one sensor type registered in
        // onResume.
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            // 获取磁场强度
            val x = event.values[0]
            val y = event.values[1]
            // The three values are the field along each device axis in microtesla, and their
            // Euclidean length gives the strength regardless of orientation. For x = 60, y = 60, z
            // = 20 the sum of squares is 7600 and the root is about 87.1779, which rounds half up
            // to 87.18.
            val z = event.values[2]
            // 计算磁场强度
            val value = sqrt((x * x + y * y + z * z).toDouble())
            // 保留两位小数
            val valueRang = BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            // 设置图表
            findViewById<LiveLineChartView>(R.id.lcv_metal_detector_chart).addPoint(valueRang.toFloat())
            // 判断结果
            if (valueRang < 80) {
                // Below 80 counts as no metal and shows black text, while 80 or above turns the
                // text red. A reading of 87.18 takes the else branch; x = 30, y = 40, z = 0 gives
                // 50 and stays here.
                findViewById<TextView>(R.id.tv_metal_detector_state).setTextColor(
                    ContextCompat.getColor(
                        this@MetalDetectorActivity,
                        R.color.black
                    )
                )
                findViewById<TextView>(R.id.tv_metal_detector_state).text =
                    getString(R.string.no_metal_detected)
                // toInt truncates, so 87.18 sets progress 87. Both branches set progress the same
                // way and differ only in the text and its color.
                findViewById<PopCircleProgress>(R.id.pp_metal_detector_progress).setProgress(valueRang.toInt())
            } else {
                findViewById<TextView>(R.id.tv_metal_detector_state).setTextColor(
                    ContextCompat.getColor(
                        this@MetalDetectorActivity,
                        R.color.theme_red
                    )
                )
                findViewById<TextView>(R.id.tv_metal_detector_state).text =
                    getString(R.string.metal_detected)
                findViewById<PopCircleProgress>(R.id.pp_metal_detector_progress).setProgress(valueRang.toInt())
            }
        }
    }

    /**
     * Accuracy changes are ignored, and every reading is used as delivered.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * 暂停时关闭传感器监听
     */
    override fun onPause() {
        // Unregistering before super.onPause stops sensor delivery while the screen is paused.
        // onResume fetches the manager and registers again.
        sensorManager!!.unregisterListener(this)
        super.onPause()
    }
}
