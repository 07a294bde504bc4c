/*
 * Shows an incoming-call screen. On creation it loops a ringtone, shows the name and picture from
 * the intent (or a random bundled avatar), and animates dots on a background thread until isAnswer
 * becomes true. Answering releases the ringtone, swaps the ringing layout for the in-call layout,
 * and starts a one-second stopwatch on a main-thread Handler. If isBreathingPlate was passed,
 * answering also registers a proximity listener that drives a screen-off wake lock. Any hang-up or
 * onDestroy sets isAnswer, removes the stopwatch callback and frees the player. The microphone and
 * loudspeaker toggles change only their button visuals.
 */
package cn.cyroto.bladepoint.activity

import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.Utils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar

class WechatCallActivity : AppCompatActivity() {

    /**
     * Read by the dots thread in callingAnim as its stop signal, and set by every hang-up, by
     * answering and by onDestroy.
     */
    private var isAnswer = false
    /**
     * Set only by the answer button, which is also the only place sensorManager and wakeLock are
     * assigned, so onDestroy checks it before touching them.
     */
    private var isAnswering = false
    private var isBreathingPlate = false
    private var isMicrophoneOff = false
    /**
     * Total shown call time; each tick adds the real time since lastTickRealtime rather than a
     * fixed 1000. For example, ticks at 10000 and 11020 add 1020 ms, so late callbacks lose no
     * time.
     */
    private var nowStopwatchMilliseconds = 0L
    private var lastTickRealtime = 0L
    /**
     * One entry is picked at random when the pic extra is empty, and the same image is used for
     * both background and avatar.
     */
    private var randomAvatar = arrayListOf(R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4,
        R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7)
    private var sensorManager: SensorManager? = null
    private var pm: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var callingPlayer: MediaPlayer? = null
    private var isLoudspeakerOff = true
    /**
     * Bound to the main looper, so the stopwatch Runnable may update views directly.
     */
    private val stopwatchHandler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself every second while running; if an exception occurs it removes itself, so the
     * stopwatch stops for good.
     */
    private val stopwatchTimeTask = object : Runnable{
        override fun run() {
            try {
                val now = SystemClock.elapsedRealtime()
                nowStopwatchMilliseconds += now - lastTickRealtime
                lastTickRealtime = now
                findViewById<TextView>(R.id.tv_wechat_call_time).text = Utils().formatMillis(nowStopwatchMilliseconds, null)
                stopwatchHandler.postDelayed(this, 1000)
            }catch (e:Exception){
                e.printStackTrace()
                stopwatchHandler.removeCallbacks(this)
            }
        }
    }

    // Turns the screen off while something is close to the proximity sensor
    private val sensorListener = object : SensorEventListener{
        override fun onSensorChanged(sensorEvent: SensorEvent?) {
            if (sensorEvent == null) {
                return
            }
            // A reading of 0 or less counts as near, and any positive distance counts as far.
            // Holding the lock lets the system blank the screen only while near.
            if (sensorEvent.values[0] <= 0) {
                if (!wakeLock!!.isHeld) {
                    wakeLock!!.acquire()
                }
            } else {
                if (wakeLock!!.isHeld) {
                    // With reference counting off, this single release drops the lock fully.
                    wakeLock!!.setReferenceCounted(false)
                    wakeLock!!.release()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechat_call)
        initView()
        onClick()
    }

    private fun initView(){
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_wechat_call_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(false)
            .init()

        // The player keeps looping until closeCallingPlayer stops and releases it.
        callingPlayer = MediaPlayer.create(this, R.raw.calling)
        callingPlayer!!.isLooping = true
        Thread { callingPlayer!!.start() }.start()

        val name = intent.getStringExtra("name")
        val pic = intent.getStringExtra("pic")
        isBreathingPlate = intent.getBooleanExtra("isBreathingPlate", false)

        // isEmpty is true for both a missing extra and an empty string. With seven avatars the
        // random index is in 0..6.
        if (TextUtils.isEmpty(pic)){
            val randomAvatarPic = randomAvatar[(0 until randomAvatar.size).random()]
            findViewById<ImageView>(R.id.iv_wechat_call_bg).setImageResource(randomAvatarPic)
            findViewById<ImageView>(R.id.iv_wechat_call_avatar).setImageResource(randomAvatarPic)
        }else{
            Glide.with(this).load(pic).into(findViewById<ImageView>(R.id.iv_wechat_call_bg))
            Glide.with(this).load(pic).into(findViewById<ImageView>(R.id.iv_wechat_call_avatar))
        }
        findViewById<TextView>(R.id.tv_wechat_call_name).text = name

        callingAnim()
    }

    private fun onClick(){
        // This and the next two hang-up handlers are identical. isAnswer ends the dots thread, the
        // stopwatch is removed, and the player is released later in onDestroy.
        findViewById<ImageView>(R.id.iv_wechat_call_fenestra).setOnClickListener {
            isAnswer = true
            stopTimer()
            finish()
        }

        findViewById<LinearLayout>(R.id.ly_wechat_call_hang_up).setOnClickListener {
            isAnswer = true
            stopTimer()
            finish()
        }

        findViewById<LinearLayout>(R.id.ly_wechat_call_line_hang_up).setOnClickListener {
            isAnswer = true
            stopTimer()
            finish()
        }

        findViewById<LinearLayout>(R.id.ly_wechat_call_answer).setOnClickListener {
            isAnswer = true
            isAnswering = true
            // The proximity listener is registered only after wakeLock exists, because
            // onSensorChanged dereferences it with !!.
            if (isBreathingPlate){
                sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
                val sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                pm = getSystemService(POWER_SERVICE) as PowerManager
                wakeLock = pm!!.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ProximityWake")
                sensorManager!!.registerListener(
                    sensorListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }
            // The ringtone is released before the in-call layout and stopwatch start.
            closeCallingPlayer()
            findViewById<TextView>(R.id.tv_wechat_call_invitation).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ly_wechat_call_calling).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_wechat_call_line).visibility = View.VISIBLE
            startTimer()
        }

        findViewById<LinearLayout>(R.id.ly_wechat_call_microphone).setOnClickListener {
            // The microphone starts as on (false), so the first tap shows the dark off state.
            isMicrophoneOff = !isMicrophoneOff
            findViewById<CardView>(R.id.cv_wechat_call_microphone).setCardBackgroundColor(if (isMicrophoneOff) Color.parseColor("#181919") else Color.WHITE)

            findViewById<ImageView>(R.id.iv_wechat_call_microphone).setImageResource(if (isMicrophoneOff) R.drawable.microphone_off else R.drawable.microphone_on)
            findViewById<TextView>(R.id.tv_wechat_call_microphone).text = getString(if (isMicrophoneOff) R.string.microphone_off else R.string.microphone_on)
        }

        findViewById<LinearLayout>(R.id.ly_wechat_call_loudspeaker).setOnClickListener {
            // The loudspeaker starts as off (true), so the first tap switches it on and shows
            // white.
            isLoudspeakerOff = !isLoudspeakerOff
            findViewById<CardView>(R.id.cv_wechat_call_loudspeaker).setCardBackgroundColor(if (isLoudspeakerOff) Color.parseColor("#181919") else Color.WHITE)

            findViewById<ImageView>(R.id.iv_wechat_call_loudspeaker).setImageResource(if (isLoudspeakerOff) R.drawable.loudspeaker_off else R.drawable.loudspeaker_on)
            findViewById<TextView>(R.id.tv_wechat_call_loudspeaker).text = getString(if (isLoudspeakerOff) R.string.loudspeaker_off else R.string.loudspeaker_on)
        }

    }

    /**
     * Cycles ".", "..", "..." every 500 ms, a 1.5 s round. isAnswer is checked only between
     * rounds, so up to two more updates may post after answering. Text changes go through
     * runOnUiThread because views must be changed on the UI thread.
     */
    private fun callingAnim(){
        Thread {
            val content = arrayListOf(".", "..", "...")
            while (!isAnswer){
                for (i in content){
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_wechat_call_invitation).text = "${getString(R.string.invitation_to_call)}$i"
                    }
                    Thread.sleep(500)
                }
            }
        }.start()
    }

    /**
     * After a release the field is set to null, so a second call, as from onDestroy after
     * answering, does nothing.
     */
    private fun closeCallingPlayer(){
        if (callingPlayer != null){
            if (callingPlayer!!.isPlaying){
                callingPlayer!!.stop()
            }
            callingPlayer!!.reset()
            callingPlayer!!.release()
            callingPlayer = null
        }
    }

    private fun startTimer(){
        // Sets the baseline so the first tick, about 1000 ms later, counts from the moment of
        // answering.
        lastTickRealtime = SystemClock.elapsedRealtime()
        stopwatchHandler.postDelayed(stopwatchTimeTask, 1000)
    }

    private fun stopTimer(){
        // Has no effect when no tick is pending.
        stopwatchHandler.removeCallbacks(stopwatchTimeTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the dots thread also when the screen is left with Back.
        isAnswer = true
        stopTimer()

        closeCallingPlayer()
        // Both flags are required because the sensor and the wake lock are only created when
        // answering with isBreathingPlate set.
        if (isBreathingPlate && isAnswering){
            sensorManager!!.unregisterListener(sensorListener)
            if (wakeLock!!.isHeld){
                wakeLock!!.release()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Applies the slide animation to every close, whether from a hang-up button or another
        // caller of finish.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

}
