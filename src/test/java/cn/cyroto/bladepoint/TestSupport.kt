/*
 * Small helpers shared by the Robolectric tests. They read the last toast and the clipboard, pump
 * the main looper until a condition holds, and supply the platform answers the tests need. Other
 * tests rely on waitUntil whenever a screen finishes its work on worker threads.
 */
package cn.cyroto.bladepoint

import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The text of the last toast: ToastUtils shows it in its own view. */
fun latestToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_view_content)?.text?.toString()

/** What the clipboard holds. */
fun clipboardText(): String? {
    val context = RuntimeEnvironment.getApplication()
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Reads only the first item of the primary clip, and returns null when the clipboard is empty.
    return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
}

/** Runs the main looper until [done] holds: for work that screens hand to worker threads. */
fun waitUntil(done: () -> Boolean) {
    // Sets a 10 s limit. Past it, check throws IllegalStateException with "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling before each check lets results posted from worker threads reach the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives worker threads time to run between checks.
        Thread.sleep(20)
    }
}

/** The device's all-files access, granted: Robolectric's own Environment can't tell it. */
@Implements(Environment::class)
class ShadowAllFilesAccess : ShadowEnvironment() {
    /**
     * Static, like Environment.isExternalStorageManager, so the shadow replaces that static call.
     * It applies only in tests whose config lists this shadow.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun isExternalStorageManager(): Boolean = true
    }
}

/** Media info for every raw sound, so MediaPlayer.create(context, R.raw.x) works under Robolectric. */
fun registerRawSounds() {
    val pkg = RuntimeEnvironment.getApplication().packageName
    // Every field of R.raw holds a resource id. Each id becomes an android.resource URI with a
    // 1000 ms duration and no preparation delay.
    R.raw::class.java.fields.forEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://$pkg/${it.getInt(null)}"),
            ShadowMediaPlayer.MediaInfo(1000, 0))
    }
}
