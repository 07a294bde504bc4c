/*
 * Exercises the device tools (a metal detector, a device details page, an app manager, a level, a
 * compass, a ruler and a protractor) against Robolectric's shadow sensors, cameras, file system
 * stats and package manager. Fake hardware is registered before the activity under test is set up,
 * and tests then push sensor events or touch drags and read the resulting TextViews. The rows
 * helper lays out a list so its children exist, and deviceDetails waits for the page's lists to be
 * filled before anything is read. One test checks Azimuth directly, without any activity.
 */
package cn.cyroto.bladepoint.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Environment
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.utils.Azimuth
import cn.cyroto.bladepoint.utils.CardinalDirection
import cn.cyroto.bladepoint.views.PopCircleProgress
import cn.cyroto.bladepoint.waitUntil
import com.miteto.chart.LiveLineChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class DeviceToolsTest {
    /**
     * Read fresh on every use from the test application, so each test gets the services of its own
     * Robolectric environment.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val sensorManager get() = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Creates a shadow sensor of the given type and adds it to the sensor manager; each test calls
     * this before setting up the activity that uses the sensor.
     */
    private fun addSensor(type: Int): Sensor = ShadowSensor.newInstance(type).also { shadowOf(sensorManager).addSensor(it) }

    /**
     * Delivers one event with the given values to the listeners registered for the sensor, stamped
     * with the current elapsed time.
     */
    private fun feed(sensor: Sensor, vararg values: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build()
    )

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The rows a RecyclerView shows, as "name=content", after a layout. */
    private fun rows(rv: RecyclerView): List<String> {
        // Width is fixed at 1000 and height left unspecified, so the list measures to its full
        // content height and every row gets a child view to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            text(it, R.id.tv_item_device_details_name) + "=" + text(it, R.id.tv_item_device_details_content)
        }
    }

    /**
     * A single-move gesture: down at the first point, one move to the second point 50 ms later,
     * and up there 10 ms after that.
     */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    @Test
    fun metalDetectorShowsFieldStrength() {
        val magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val activity = Robolectric.setupActivity(MetalDetectorActivity::class.java)
        val state = activity.findViewById<TextView>(R.id.tv_metal_detector_state)
        val progress = activity.findViewById<PopCircleProgress>(R.id.pp_metal_detector_progress)
        val chart = activity.findViewById<LiveLineChartView>(R.id.lcv_metal_detector_chart)

        // The field's magnitude is √(30²+40²) = 50, below the threshold, so the state stays black
        // and the progress shows 50.
        feed(magnetometer, 30f, 40f, 0f)
        assertEquals("No metal detected", state.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.black), state.currentTextColor)
        assertEquals(50, progress.progress)
        // √(60²+60²) ≈ 84.85 is over the threshold; the progress drops the fraction to 84, while
        // the chart keeps both magnitudes to two decimals.
        feed(magnetometer, 60f, 60f, 0f)
        assertEquals("Metal detected", state.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.theme_red), state.currentTextColor)
        assertEquals(84, progress.progress)
        assertEquals(listOf(50f, 84.85f), chart.points)
        // the threshold itself counts as metal
        feed(magnetometer, 0f, 0f, 80f)
        assertEquals("Metal detected", state.text.toString())
    }

    /**
     * Registers a camera id with a lens direction and one JPEG output size; the megapixel rows
     * expected later are this size's pixel count.
     */
    private fun addCamera(id: String, facing: Int, width: Int, height: Int) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(characteristics).set(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            // JPEG output, in the HAL's own format code (BLOB) that the map's builder takes
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, Size(width, height)).build()
        )
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
    }

    private fun deviceDetails(): DeviceDetailsActivity {
        val activity = Robolectric.setupActivity(DeviceDetailsActivity::class.java)
        // The page's lists are filled later than setup, and waiting for this list's adapter keeps
        // the reads below from running on empty lists.
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_device_details_status_messages).adapter != null }
        return activity
    }

    @Test
    fun deviceDetailsListsEverySection() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, 4000, 3000)
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, 3264, 2448)
        addSensor(Sensor.TYPE_ACCELEROMETER)
        // 50 GiB in 4 KiB blocks, a quarter of it free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 13107200, 3276800, 3276800)
        val activity = deviceDetails()
        fun rv(id: Int) = rows(activity.findViewById(id))
        // Pixel counts in units of ten thousand, with one decimal: 4000×3000 = 12,000,000 gives
        // 1200.0, and 3264×2448 = 7,990,272 gives 799.0.
        assertEquals(listOf("Rear camera=1200.0万", "Front camera=799.0万"), rv(R.id.rv_device_details_camera))
        // Free space is 3,276,800 blocks of 4096 bytes, which is 12.5 GiB, out of 13,107,200
        // blocks, which is 50 GiB; both are shown with two decimals.
        assertTrue(rv(R.id.rv_device_details_storage).contains("Internal storage=12.50 GB/50.00 GB"))
        assertEquals(11, rv(R.id.rv_device_details_basic_information).size)
        assertTrue(rv(R.id.rv_device_details_sensor).contains("Sensors=Accelerometer"))
        // the CPU model is this host's, from /proc/cpuinfo (x86 names it, an ARM server may not)
        val model = File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("model name") || it.startsWith("Hardware") }
        // When /proc/cpuinfo has neither line, the expected model is the literal unknown.
        assertTrue(rv(R.id.rv_device_details_cpu).contains(
            activity.getString(R.string.model_number) + "=" + (model?.substringAfter(":")?.trim() ?: "unknown")))
        assertTrue(rv(R.id.rv_device_details_display)[0].startsWith("GPU renderer="))
        assertTrue(rv(R.id.rv_device_details_status_messages).any { it.startsWith("Network=") })
    }

    @Test
    fun deviceDetailsWithOneCameraSkipsTheOther() {
        // Only a front camera: 1600×1200 = 1,920,000 pixels, shown as 192.0, and no rear row at
        // all.
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT, 1600, 1200)
        val activity = deviceDetails()
        assertEquals(listOf("Front camera=192.0万"), rows(activity.findViewById(R.id.rv_device_details_camera)))
        assertEquals(5, rows(activity.findViewById(R.id.rv_device_details_battery)).size)
    }

    /**
     * Installs a fake package. The label feeds the list's name column, the temporary file gives it
     * a real APK path to share, and launcher adds a MAIN/LAUNCHER activity so the app can be
     * opened.
     */
    private fun install(pkg: String, label: String, launcher: Boolean) {
        val app = ApplicationInfo().apply {
            packageName = pkg; name = label; nonLocalizedLabel = label; targetSdkVersion = 33
            sourceDir = File.createTempFile(pkg, ".apk").apply { deleteOnExit() }.path
        }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; versionName = "1.2.0"; applicationInfo = app
        })
        if (launcher) {
            val component = ComponentName(pkg, "$pkg.Main")
            shadowOf(context.packageManager).addActivityIfNotPresent(component)
            shadowOf(context.packageManager).addIntentFilterForActivity(component,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Taps the card of the app named [label], then the option named [option]. */
    private fun AppManagementActivity.choose(label: String, option: String) {
        // Lays out the app list so the card can be found and taps it, then lays out the options
        // dialog's list and taps the row labelled option; first throws if either label is absent.
        val rv = findViewById<RecyclerView>(R.id.rv_fragment_user_app)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { text(it, R.id.tv_item_app_management_name) == label }.performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_options)
        options.measure(0, 0)
        options.layout(0, 0, 1000, 2000)
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { text(it, R.id.tv_item_option_name) == option }.findViewById<View>(R.id.ly_item_option).performClick()
    }

    @Test
    fun appManagementListsUserAppsAndOpensOne() {
        install("com.example.notes", "Notes", launcher = true)
        install("com.example.service", "Service", launcher = false)
        val activity = Robolectric.setupActivity(AppManagementActivity::class.java)
        // Setting up the screen shows a confirmation dialog, which is accepted before the app list
        // is waited for.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_fragment_user_app)?.adapter != null }
        val rv = activity.findViewById<RecyclerView>(R.id.rv_fragment_user_app)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        val shown = (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            listOf(R.id.tv_item_app_management_name, R.id.tv_item_app_management_package_name, R.id.tv_item_app_management_version,
                R.id.tv_item_app_management_sdk_version).joinToString("|") { id -> text(it, id) }
        }
        // The list of shown rows is the failure message, so a mismatch prints every row.
        assertTrue(shown.toString(), shown.contains("Notes|com.example.notes|V1.2.0|targetSdk 33"))
        // An app without a launcher activity is still listed.
        assertTrue(shown.any { it.startsWith("Service|") })

        activity.choose("Notes", "Open")
        // Opening starts the launcher activity that install registered.
        assertEquals(ComponentName("com.example.notes", "com.example.notes.Main"), shadowOf(activity).nextStartedActivity.component)
        activity.choose("Service", "Open")
        assertEquals("This app cannot be opened", latestToast())
        // the APK goes out through the FileProvider, readable by the receiver
        activity.choose("Notes", "Share APK")
        // Share APK starts a chooser; the SEND intent sits inside it as EXTRA_INTENT and carries
        // the file as EXTRA_STREAM.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The path is compared in canonical form, which resolves any symlink in the temporary
        // directory's path, and the URI is expected to hold it under the provider's root entry.
        val apk = File(context.packageManager.getApplicationInfo("com.example.notes", 0).sourceDir).canonicalPath
        assertEquals("content://cn.cyroto.bladepoint.fileProvider/root$apk", uri.toString())
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun levelShowsTiltFromGravity() {
        // The accelerometer is registered once and is used by both activities set up below.
        val accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER)
        // a device without a magnetometer still opens the level
        Robolectric.setupActivity(LevelActivity::class.java)
        val magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val activity = Robolectric.setupActivity(LevelActivity::class.java)
        // tilted 30° about the x axis
        feed(magnetometer, 0f, 30f, -30f)
        // A gravity of 9.81 is split as sin 30° on y and cos 30° on z, so atan(0.5 / 0.866) gives
        // 30° of pitch; x is 0, hence zero roll.
        feed(accelerometer, 0f, 9.81f * 0.5f, 9.81f * 0.8660254f)
        assertEquals("30.0° ↑", text(activity.window.decorView, R.id.tv_level_pitch))
        assertEquals("0.0° ", text(activity.window.decorView, R.id.tv_level_roll))
    }

    @Test
    fun compassShowsHeading() {
        val rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR)
        val activity = Robolectric.setupActivity(CompassActivity::class.java)
        // turned 90° clockwise seen from above: a rotation of -90° about z
        feed(rotation, 0f, 0f, -sin(Math.PI / 4).toFloat())
        val root = activity.window.decorView
        assertEquals("90°", text(root, R.id.status_degrees_text))
        assertEquals("East", text(root, R.id.status_cardinal_direction_text))
        // The dial is taken as the layout's second child, and its rotation is the negative of the
        // heading.
        assertEquals(-90f, activity.findViewById<ViewGroup>(R.id.cl_compass).getChildAt(1).rotation, 0.01f)
        // held in landscape, the screen's top points a quarter turn further
        @Suppress("DEPRECATION")
        shadowOf(activity.windowManager.defaultDisplay).setRotation(Surface.ROTATION_90)
        // With the display at ROTATION_90, the same event reads 90 + 90 = 180°, South.
        feed(rotation, 0f, 0f, -sin(Math.PI / 4).toFloat())
        assertEquals("180°", text(root, R.id.status_degrees_text))
        assertEquals("South", text(root, R.id.status_cardinal_direction_text))
    }

    @Test
    fun azimuthSectorsAndNormalising() {
        // Sectors are 45° wide around each direction. 22.5° already falls in northeast and 337.5°
        // in north, so each sector includes its lower edge.
        assertEquals(CardinalDirection.NORTHEAST, Azimuth(22.5f).cardinalDirection)
        assertEquals(CardinalDirection.NORTH, Azimuth(337.5f).cardinalDirection)
        // −30° is normalised to 330°, which lies in the northwest sector, and 350 + 20 wraps to
        // 10.
        assertEquals(CardinalDirection.NORTHWEST, Azimuth(-30f).cardinalDirection)
        assertEquals(330f, Azimuth(-30f).degrees)
        assertEquals(10f, (Azimuth(350f) + 20f).degrees)
    }

    @Test
    @Config(qualifiers = "254dpi")
    fun rulerMeasuresDraggedLength() {
        val activity = Robolectric.setupActivity(RulerActivity::class.java)
        val ruler = activity.findViewById<View>(R.id.rv_ruler)
        // At 254 dpi one millimetre is 10 pixels, so this 100-pixel vertical drag reads 10.0 mm,
        // or 1.00 cm.
        drag(ruler, 100f, 50f, 100f, 150f)
        assertEquals("10.0 mm (1.00 cm)", text(activity.window.decorView, R.id.tv_ruler_length))
    }

    @Test
    fun protractorReadsArmAngle() {
        val activity = Robolectric.setupActivity(ProtractorActivity::class.java)
        val protractor = activity.findViewById<View>(R.id.pv_protractor)
        // Coordinates come from the laid-out view, with the centre of its bottom edge as the
        // reference point.
        val cx = protractor.width / 2f
        val bottom = protractor.height.toFloat()
        // The drag ends at the top, straight above the centre of the bottom edge, which makes the
        // arm vertical: 90°.
        drag(protractor, cx + 10, bottom - 100, cx, 10f)
        assertEquals("90°", text(activity.window.decorView, R.id.tv_protractor_angle))
        // below the base line on the left the arm lies at 180°
        drag(protractor, cx - 50, bottom, cx - 100, bottom + 50)
        assertEquals("180°", text(activity.window.decorView, R.id.tv_protractor_angle))
    }
}
