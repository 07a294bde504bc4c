/*
 * Shows a live sound level read from the microphone while a wave animation runs. Once record-audio
 * permission is granted, initRecord opens an AudioRecord and starts a background thread. That
 * thread reads samples, turns them into a decibel figure with calculateDecibel and posts it
 * through loadView to the UI thread. The audioRecord field and the isRecording flag are shared
 * between that thread and onDestroy, which tears the recorder down and clears the flag to end the
 * loop.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.Utils
import cn.cyroto.bladepoint.views.WaveView

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import kotlin.math.log10

class NoiseMeasurementActivity : AppCompatActivity() {

    private var audioRecord: AudioRecord? = null
    private var sampleRate = 8000
    private var channelConfig = AudioFormat.CHANNEL_IN_MONO
    private var audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * Evaluated at construction, after the three fields above, so it uses their initial values;
     * the same number becomes the sample array length and read count in initRecord.
     */
    private var bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    private var isRecording = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noise_measurement)

        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.v_noise_measurement_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()

        // Without permission the recorder is not created here; initRecord is only reached through
        // the nested callbacks handed to showAffirmDialog and applyPermission.
        if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            DialogUtils().showAffirmDialog(
                this,
                getString(R.string.get_permission_hint),
                getString(R.string.noise_measurement_permission_hint),
                true
            ) {
                Utils().applyPermission(
                    this,
                    getString(R.string.noise_measurement_permission_hint),
                    Permission.RECORD_AUDIO
                ) {
                    initRecord()
                }
            }
        } else {
            initRecord()
        }

        findViewById<WaveView>(R.id.wv_noise_measurement).setSpeed(200)
        findViewById<WaveView>(R.id.wv_noise_measurement).setDuration(3000)
        findViewById<WaveView>(R.id.wv_noise_measurement)
            .setColor(ContextCompat.getColor(this, R.color.theme_purple))
        findViewById<WaveView>(R.id.wv_noise_measurement).start()
    }

    private fun onClick() {
        findViewById<CardView>(R.id.cv_noise_measurement_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    fun initRecord() {
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize
        )
        audioRecord?.startRecording()

        val audioBuffer = ShortArray(bufferSize)
        Thread {
            // Each successful read gives one reading followed by a 500 ms pause, so the display
            // changes at most about twice a second; a read of zero or less, including after
            // audioRecord becomes null, skips both and loops straight back.
            while (isRecording) {
                val readSize = audioRecord?.read(audioBuffer, 0, bufferSize) ?: 0
                if (readSize > 0) {
                    // 计算分贝
                    val decibel = calculateDecibel(audioBuffer, readSize)

                    loadView(decibel)

                    Thread.sleep(500)
                }
            }
        }.start()
    }

    /**
     * 计算分贝
     */
    private fun calculateDecibel(audioBuffer: ShortArray, readSize: Int): Double {
        var sum: Long = 0
        for (sample in audioBuffer) {
            sum += sample * sample
        }
        // Integer mean of squared samples, then 10·log10 of it. Example: samples all of magnitude
        // 1000 give a mean square of 1,000,000 and 60.0; an all-zero buffer gives 0, and log10
        // returns negative infinity.
        val meanSquare = sum / readSize
        return 10 * log10(meanSquare.toDouble())
    }

    /**
     * 加载View
     */
    private fun loadView(decibel: Double) {
        runOnUiThread {
            findViewById<TextView>(R.id.tv_noise_measurement_db).text =
                String.format("%.2f", decibel)

            // Bands are tested in ascending order, so the first bound not exceeded wins: 60.0 maps
            // to normal_noise, 60.01 to make_noise, negative infinity to very_still.
            findViewById<TextView>(R.id.tv_noise_measurement_hint).text = when {
                decibel <= 20 -> getString(R.string.very_still)
                decibel <= 40 -> getString(R.string.quiet_noise)
                decibel <= 60 -> getString(R.string.normal_noise)
                decibel <= 70 -> getString(R.string.make_noise)
                decibel <= 90 -> getString(R.string.very_noisy)
                else -> getString(R.string.extremely_noisy)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the recorder before clearing the reference; isRecording goes false
        // last, ending the reading thread at its next loop check.
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        isRecording = false
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so closing uses the right_in and right_out animations.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
