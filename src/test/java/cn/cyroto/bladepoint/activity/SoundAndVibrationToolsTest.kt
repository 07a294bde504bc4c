/*
 * Tests the sound, microphone and vibration screens against Robolectric's shadows, driving them
 * with clicks and by moving the main looper's clock forward. Before each test, a create listener
 * records every MediaPlayer the app makes, and each player is given a one-second duration, so
 * tests can count sounds and read a player's state. The call, noise and merit-saving checks wait
 * on work that finishes on its own schedule, so they poll with waitUntil. The timed screens are
 * moved forward with idleFor, or with step, which runs one task at a time up to a deadline. Tests
 * that check shutdown finish by pausing, stopping and destroying the controller.
 */
package cn.cyroto.bladepoint.activity

import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import cn.cyroto.bladepoint.utils.SPUtils
import cn.cyroto.bladepoint.latestToast
import com.litao.slider.NiftySlider
import android.os.Vibrator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertArrayEquals
import org.robolectric.RuntimeEnvironment
import android.Manifest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SoundAndVibrationToolsTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time. The
     * static create listener is pointed at it again in sounds, and additions to it are made under
     * its lock.
     */
    private val players = ArrayList<MediaPlayer>()

    @Before
    fun sounds() {
        // Any data source gets a 1000 ms duration and no preparation delay, so players are
        // prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> synchronized(players) { players.add(player) } }
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due,
     * including tasks posted along the way.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * True while any thread's stack has a frame in a class whose name starts with
     * WechatCallActivity's name, which also covers its inner and anonymous classes.
     */
    private fun dotsThreadAlive() = Thread.getAllStackTraces().values
        .any { trace -> trace.any { it.className.startsWith(WechatCallActivity::class.java.name) } }

    @Test
    fun callRingsAnswersCountsAndHangsUp() {
        val activity = Robolectric.setupActivity(WechatCallActivity::class.java)
        val invitation = activity.findViewById<TextView>(R.id.tv_wechat_call_invitation)
        // The ring plays and the invitation text gains trailing dots without any looper idling, so
        // the test polls until exactly one player is playing and the text ends in three dots.
        waitUntil { players.size == 1 && players[0].isPlaying && invitation.text.endsWith("...") }
        assertTrue(invitation.text.startsWith(activity.getString(R.string.invitation_to_call)))
        activity.findViewById<View>(R.id.ly_wechat_call_answer).performClick()
        // Answering releases the ring player; END is the state a player is in after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_wechat_call_line).visibility)
        // One second of looper time makes the timer show 00:01, so the call timer ticks through
        // main-looper posts.
        idle(1000)
        assertEquals("00:01", activity.findViewById<TextView>(R.id.tv_wechat_call_time).text.toString())
        activity.findViewById<View>(R.id.ly_wechat_call_line_hang_up).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheRingingScreenWithBackEndsTheDotsAndTheRing() {
        val controller = Robolectric.buildActivity(WechatCallActivity::class.java).setup()
        waitUntil { players.size == 1 && players[0].isPlaying }
        assertTrue(dotsThreadAlive())
        // Back is pressed before the lifecycle is ended, so both the back path and destroy run.
        // Afterwards the ring player must be released, and the test polls until the dots thread
        // has exited.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
        waitUntil { !dotsThreadAlive() }
    }

    /** The microphone hears a constant sample value. */
    private fun microphoneHears(sample: Short) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            // This fills exactly the requested range and reports it all as read, so every buffer
            // the screen reads holds nothing but sample.
            audioData.fill(sample, offsetInShorts, offsetInShorts + sizeInShorts)
            return sizeInShorts
        }
    })

    @Test
    fun noiseOfAConstantSampleIsFortyDecibelsQuiet() {
        // The permission is granted up front, so the screen records straight away instead of
        // showing the permission dialog checked in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphoneHears(100)
        val controller = Robolectric.buildActivity(NoiseMeasurementActivity::class.java).setup()
        val db = controller.get().findViewById<TextView>(R.id.tv_noise_measurement_db)
        // 100 reads as 40.00 and 1000 as 60.00: ten times the sample adds 20 dB, which matches 20
        // times the base-10 log of the sample's size, printed with two decimals.
        waitUntil { db.text.toString() == "40.00" }
        assertEquals(controller.get().getString(R.string.quiet_noise),
            controller.get().findViewById<TextView>(R.id.tv_noise_measurement_hint).text.toString())
        // a louder sound: 1000 gives 60 dB, "normal"; silence gives -Infinity, "very still"
        microphoneHears(1000)
        waitUntil { db.text.toString() == "60.00" }
        assertEquals(controller.get().getString(R.string.normal_noise),
            controller.get().findViewById<TextView>(R.id.tv_noise_measurement_hint).text.toString())
        // Changing the source while the screen runs shows that each new read picks up the current
        // source.
        microphoneHears(0)
        waitUntil { db.text.toString() == "-Infinity" }
        assertEquals(controller.get().getString(R.string.very_still),
            controller.get().findViewById<TextView>(R.id.tv_noise_measurement_hint).text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun noiseAsksForTheMicrophoneFirst() {
        val activity = Robolectric.setupActivity(NoiseMeasurementActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.noise_measurement_permission_hint),
            dialog.findViewById<TextView>(R.id.tv_dialog_affirm_content).text.toString())
        // Without the permission, a confirm dialog explains why the microphone is needed, and
        // RECORD_AUDIO is requested only after its affirm button is pressed.
        dialog.findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    private fun ElectronicWoodenFishActivity.merits() =
        findViewById<TextView>(R.id.tv_electronic_wooden_fish_title_all_merits).text.toString()

    @Test
    fun tenTapsOnTheFishAddTenMeritsThatStay() {
        val controller = Robolectric.buildActivity(ElectronicWoodenFishActivity::class.java).setup()
        val fish = controller.get().findViewById<View>(R.id.iv_electronic_wooden_fish_content)
        repeat(10) { fish.performClick() }
        // The ten clicks are counted in the title at once, while their sounds are counted through
        // players, which the test polls under the list's lock.
        assertEquals("10", controller.get().merits())
        waitUntil { synchronized(players) { players.size } == 10 }
        controller.pause().stop().destroy()
        // The total is saved when the screen closes and may be stored after destroy returns, so
        // the test polls SPUtils until 10 is stored. A fresh activity then shows that stored
        // total.
        waitUntil { SPUtils().getAllMerits(controller.get()) == 10L }
        assertEquals("10", Robolectric.setupActivity(ElectronicWoodenFishActivity::class.java).merits())
    }

    /**
     * Runs the main looper's tasks, one at a time, up to [ms] from now. While a "+1" text rises
     * the looper always has a frame due, so idle() would follow the endless taps for ever.
     */
    private fun step(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        // With nothing queued, the next task time is zero, which falls outside 1..end and ends the
        // loop. A task due after end also stops the loop, so the clock never passes the deadline.
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
    }

    /** Opens the auto popup, sets its sliders and presses Start. */
    private fun ElectronicWoodenFishActivity.startAuto(interval: Float, minutes: Float) {
        // The same auto icon opens this popup and, while auto taps are running, stops them.
        findViewById<View>(R.id.iv_electronic_wooden_fish_auto).performClick()
        // The popup is reached through the application shadow's most recent PopupWindow.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_interval).value = interval
        pop.findViewById<NiftySlider>(R.id.ns_pop_electronic_wooden_fish_duration).value = minutes
        pop.findViewById<View>(R.id.cv_pop_electronic_wooden_fish_start).performClick()
    }

    @Test
    fun autoTapsAtTheIntervalUntilStopped() {
        val activity = Robolectric.setupActivity(ElectronicWoodenFishActivity::class.java)
        // Interval 1 with duration 0 taps once a second with no end. Three merits by 2500 ms means
        // taps at 0, 1000 and 2000, so the first tap comes at once.
        activity.startAuto(1f, 0f)
        step(2500)
        assertEquals("3", activity.merits())
        // Clicking the auto icon while it runs stops the taps and toasts fish_finished_automatic;
        // three more seconds leave the count at 3.
        activity.findViewById<View>(R.id.iv_electronic_wooden_fish_auto).performClick()
        assertEquals(activity.getString(R.string.fish_finished_automatic), latestToast())
        step(3000)
        assertEquals("3", activity.merits())
    }

    @Test
    fun timedAutoTapsEveryHalfSecondForItsMinutesThenEnds() {
        val activity = Robolectric.setupActivity(ElectronicWoodenFishActivity::class.java)
        // An interval of 0 gives half-second taps: 2200 ms holds taps at 0, 500, 1000, 1500 and
        // 2000, which makes five merits.
        activity.startAuto(0f, 1f)
        step(2200)
        assertEquals("5", activity.merits())
        assertTrue(activity.isAuto)
        // Another 60 s passes the one-minute duration, after which isAuto is false.
        step(60_000)
        assertFalse(activity.isAuto)
    }

    @Test
    fun vibratorRunsUntilClosedAndStopsWhenTheScreenIsLeft() {
        val controller = Robolectric.buildActivity(VibratorActivity::class.java).setup()
        val activity = controller.get()
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        // Endless mode vibrates until the close icon is clicked or the screen is destroyed, and
        // both of those must cancel it.
        activity.findViewById<View>(R.id.cv_vibrator_start_endless_mode).performClick()
        assertTrue(vibrator.isVibrating)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_vibrator_start).visibility)
        activity.findViewById<View>(R.id.iv_vibrator_close).performClick()
        assertFalse(vibrator.isVibrating)
        activity.findViewById<View>(R.id.cv_vibrator_start_endless_mode).performClick()
        assertTrue(vibrator.isVibrating)
        controller.pause().stop().destroy()
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun intervalVibrationRepeatsItsPatternForTheDuration() {
        val activity = Robolectric.setupActivity(VibratorActivity::class.java)
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        activity.findViewById<NiftySlider>(R.id.ns_vibrator_interval).value = 2f
        activity.findViewById<NiftySlider>(R.id.ns_vibrator_duration).value = 6f
        activity.findViewById<View>(R.id.cv_vibrator_start_interval).performClick()
        // Interval 2 and duration 6 become the pattern 0, 2000, 2000: no delay, two seconds on,
        // two seconds off. A repeat index of 0 loops the whole pattern.
        assertArrayEquals(longArrayOf(0, 2000, 2000), vibrator.pattern)
        assertEquals(0, vibrator.repeat)
        // The cancel comes at the 6 s duration: the vibrator is still running at 5900 ms and
        // cancelled by 6100 ms.
        idle(5900)
        assertFalse(vibrator.isCancelled)
        idle(200)
        assertTrue(vibrator.isCancelled)
        idle(600)
        // 600 ms after the cancel, ly_vibrator is visible again.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_vibrator).visibility)
    }
}
