/*
 * Runs the picture tools end to end under Robolectric with native graphics, so bitmaps, image
 * files and QR codes hold real pixels. The tools are an album picker, QR code making and scanning,
 * a Wi-Fi join text, compression, EXIF editing, Base64 conversion, a two-picture blend, gradients,
 * a drawing board, a colour picker and a reverse image search page. Pictures are written with
 * putPicture, chosen through pickFromAlbum and read back with savedPictures, and work on worker
 * threads is awaited through waitUntil on a toast, a dialog or a view. The dialog and popup
 * helpers act on the latest one shown, so each call must follow the click that opened it.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.clipboardText
import cn.cyroto.bladepoint.latestToast
import cn.cyroto.bladepoint.pickFromAlbum
import cn.cyroto.bladepoint.putPicture
import cn.cyroto.bladepoint.savedPictures
import cn.cyroto.bladepoint.setUpPictureStorage
import cn.cyroto.bladepoint.solid
import cn.cyroto.bladepoint.waitUntil
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.king.drawboard.view.DrawBoardView
import com.prirelor.gridcolorpicker.GridColorPicker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureToolsTest {

    /**
     * Runs before each test, so every test starts with picture storage set up and all-files access
     * on; tests that need a refusal turn it off themselves.
     */
    @Before
    fun storage() {
        setUpPictureStorage()
        allFilesAccess(true)
    }

    /** Android 11+ all-files access, as the settings screen grants it. */
    private fun allFilesAccess(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Confirms the affirm dialog that is showing. */
    private fun affirm() = ShadowDialog.getShownDialogs()
        .last { it.isShowing && it.findViewById<View>(R.id.cv_dialog_affirm_affirm) != null }
        .findViewById<View>(R.id.cv_dialog_affirm_affirm).performClick()


    /**
     * Shorthand for a string resource, used to compare toasts and labels with the app's own text.
     */
    private fun Activity.text(id: Int) = getString(id)

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** The view with [id] in the dialog showing last. */
    private fun <T : View> dialogView(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * Content of the most recent popup window, which is how the mode and engine menus are reached.
     */
    private fun popupView(id: Int): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(id)

    /**
     * Down at the start, one move at the midpoint, up at the end 20 ms later; with equal ends this
     * is a tap at that spot.
     */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    /**
     * Hands the bitmap's ARGB pixels to ZXing as luminance data and decodes any supported code.
     * With no code present, decode throws, so callers that poll wrap it in runCatching.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Passes when alpha, red, green and blue each differ by at most 8, which leaves room for
     * rounding in encoded or blended pixels; the failure message shows the actual colour in hex.
     */
    private fun assertNear(expected: Int, actual: Int) = assertTrue("${Integer.toHexString(actual)}",
        listOf(Color::alpha, Color::red, Color::green, Color::blue).all { Math.abs(it(expected) - it(actual)) <= 8 })

    /** Waits for a save on a worker thread to toast that it is done. */
    private fun Activity.awaitSaved() = waitUntil { latestToast() == text(R.string.saved_album) }

    /**
     * Lays the list out at exactly 1000 by 2000 and returns the child views that exist, in display
     * order; rows beyond that height are not included.
     */
    private fun RecyclerView.items(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun albumListsEachPictureOnceNewestFirstAndReturnsThePicked() {
        // Modified times of 1000 and 2000 set the order, so the newer picture must come first.
        putPicture("older.jpg", solid(40, 30, Color.GREEN), modified = 1000)
        val newer = putPicture("newer.png", solid(30, 40, Color.BLUE), modified = 2000)
        // Access is off when the album opens, so the album asks for it; access is turned on before
        // the dialog is accepted.
        allFilesAccess(false)
        val activity = Robolectric.setupActivity(AlbumActivity::class.java)
        // granting access through the dialog loads the album a second time
        allFilesAccess(true)
        affirm()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_album_content)
        // The test waits for three of the dialogs shown so far to be closed before reading the
        // grid, and a count of 2 shows the second load did not add each picture twice.
        waitUntil { ShadowDialog.getShownDialogs().count { !it.isShowing } == 3 }
        assertEquals(2, grid.adapter!!.itemCount)
        // Selects the first cell, the newer picture, and completes; the result carries that file's
        // path under the key path.
        grid.items()[0].findViewById<View>(R.id.cv_item_album_select_picture_ba).performClick()
        activity.findViewById<View>(R.id.cv_album_complete).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(newer.path, shadowOf(activity).resultIntent.getStringExtra("path"))
    }

    @Test
    fun qrCodeOfAbcIsSavedAndTheScannerReadsItBack() {
        val tool = Robolectric.setupActivity(QrCodeToolActivity::class.java)
        // the screen's first renders land before the user types (the last render to finish wins)
        waitUntil { Thread.getAllStackTraces().values.none { frames -> frames.any { it.className.startsWith(QrCodeToolActivity::class.java.name) } } }
        tool.findViewById<EditText>(R.id.et_qr_code_content).setText("abc")
        // Polls until the rendered bitmap decodes to abc; a blank bitmap or one from older text
        // fails to decode or gives other text.
        waitUntil { tool.qrCodeBitmap?.let { runCatching { decodeQr(it) }.getOrNull() } == "abc" }
        // Tapping the code asks to save it, and after confirming exactly one IMG_ file must
        // appear.
        click(tool, R.id.iv_qr_code_tool_qr)
        affirm()
        tool.awaitSaved()
        val saved = savedPictures("IMG_").single()

        // Camera permission is granted so the scanner activity can start; the code is then read
        // from the saved file, not from the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val scanner = Robolectric.setupActivity(AnalyzeQrCodeActivity::class.java)
        click(scanner, R.id.cv_analyze_qr_code_album)
        scanner.pickFromAlbum(saved.path)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_dialog_qr_code_content)?.text?.toString() == "abc" }
        dialogView<View>(R.id.cv_dialog_qr_code_copy).performClick()
        assertEquals("abc", clipboardText())
        // a picture without a code
        click(scanner, R.id.cv_analyze_qr_code_album)
        // A plain white picture has nothing to decode, so the scanner toasts that no code was
        // found.
        scanner.pickFromAlbum(putPicture("plain.png", solid(50, 50, Color.WHITE), register = false).path)
        waitUntil { latestToast() == scanner.text(R.string.qrc_empty) }
    }

    @Test
    fun wifiSheetWritesTheJoinStringIntoTheText() {
        val tool = Robolectric.setupActivity(QrCodeToolActivity::class.java)
        click(tool, R.id.cv_qr_code_tool_share_wifi_qrc)
        // With only a name filled, confirming is refused with the empty-field toast.
        dialogView<EditText>(R.id.et_dialog_wifi_share_qrc_input_name).setText("Home")
        dialogView<View>(R.id.cv_dialog_wifi_share_qrc_affirm).performClick()
        assertEquals(tool.text(R.string.edit_not_empty), latestToast())
        dialogView<EditText>(R.id.et_dialog_wifi_share_qrc_input_password).setText("abc123")
        // WEP is picked from the mode popup, and the join text then has the form
        // WIFI:T:mode;S:name;P:password;;.
        dialogView<View>(R.id.ly_dialog_wifi_share_qrc_mode).performClick()
        popupView(R.id.ly_pop_share_wifi_mode_wep).performClick()
        dialogView<View>(R.id.cv_dialog_wifi_share_qrc_affirm).performClick()
        assertEquals("WIFI:T:WEP;S:Home;P:abc123;;", tool.findViewById<EditText>(R.id.et_qr_code_content).text.toString())
        // the format's separators in a name or password are escaped
        click(tool, R.id.cv_qr_code_tool_share_wifi_qrc)
        dialogView<EditText>(R.id.et_dialog_wifi_share_qrc_input_name).setText("Cafe:1")
        dialogView<EditText>(R.id.et_dialog_wifi_share_qrc_input_password).setText("abc;123")
        dialogView<View>(R.id.cv_dialog_wifi_share_qrc_affirm).performClick()
        // The colon in the name and the semicolon in the password each get a backslash in front of
        // them.
        assertEquals("WIFI:T:WPA;S:Cafe\\:1;P:abc\\;123;;", tool.findViewById<EditText>(R.id.et_qr_code_content).text.toString())
    }

    @Test
    fun compressionWritesASmallerCopyIntoPictures() {
        val activity = Robolectric.setupActivity(ImageCompressionActivity::class.java)
        click(activity, R.id.iv_image_compression_start)
        // Starting with no picture added is refused.
        assertEquals(activity.text(R.string.please_add_an_image_first), latestToast())
        // A 3000 by 2000 picture with a different value in every pixel, so its file is large and
        // the compressed copy has to come out smaller.
        val big = putPicture("big.jpg", Bitmap.createBitmap(IntArray(3000 * 2000) { it * 7919 }, 3000, 2000, Bitmap.Config.ARGB_8888), register = false)
        click(activity, R.id.iv_image_compression_add_image)
        activity.pickFromAlbum(big.path)
        click(activity, R.id.iv_image_compression_start)
        // The progress dialog closes when compression has ended.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        val row = activity.findViewById<RecyclerView>(R.id.rv_image_compression_content).items().single()
        assertEquals(activity.text(R.string.saved), row.findViewById<TextView>(R.id.tv_item_image_compression_state).text.toString())
        val small = savedPictures("compression_").single()
        // The copy is a JPEG, is not empty, and is strictly smaller than the source file.
        assertTrue(small.name.endsWith(".jpg") && small.length() in 1 until big.length())
        assertEquals(small.name, row.findViewById<TextView>(R.id.tv_item_image_compression_name).text.toString())
        // a long press removes the row
        row.findViewById<View>(R.id.mcv_item_image_compression_bg).performLongClick()
        affirm()
        // The row goes only after the confirmation, leaving the adapter empty.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_image_compression_content).adapter!!.itemCount)
    }

    @Test
    fun makeEditedOnTheListIsWrittenIntoThePicture() {
        val photo = putPicture("photo.jpg", solid(64, 48, Color.GRAY), register = false)
        val activity = Robolectric.setupActivity(ImageMetadataEditingActivity::class.java)
        click(activity, R.id.cv_image_metadata_editing_select_picture)
        activity.pickFromAlbum(photo.path)
        val list = activity.findViewById<RecyclerView>(R.id.rv_image_metadata_editing_content)
        // The list has 13 rows once the picture's metadata is read and the loading dialog has
        // closed.
        waitUntil { list.adapter!!.itemCount == 13 && !ShadowDialog.getLatestDialog().isShowing }
        // saving with nothing edited
        click(activity, R.id.cv_image_metadata_editing_save_changes)
        // Saving a copy with no edits is refused with the no-modify toast.
        dialogView<View>(R.id.cv_dialog_save_image_metadata_save_copy_image).performClick()
        assertEquals(activity.text(R.string.no_modify), latestToast())
        // The first row is the one that writes TAG_MAKE, as the final check reads, and a value is
        // typed into it.
        list.items()[0].findViewById<View>(R.id.mcv_item_image_metadata_editing_bg).performClick()
        dialogView<EditText>(R.id.et_dialog_input).setText("ACME")
        dialogView<View>(R.id.cv_dialog_input_affirm).performClick()
        // a write that fails is reported, and the edit is kept for another try
        val away = java.io.File(photo.path + ".away")
        // With the file moved away, the write cannot succeed, and the worker reports save_error.
        photo.renameTo(away)
        click(activity, R.id.cv_image_metadata_editing_save_changes)
        dialogView<View>(R.id.cv_dialog_save_image_metadata_save_changes_image).performClick()
        waitUntil { latestToast() == activity.text(R.string.save_error) }
        // After the file is put back, saving again without retyping shows the edit survived the
        // failed write.
        away.renameTo(photo)
        click(activity, R.id.cv_image_metadata_editing_save_changes)
        dialogView<View>(R.id.cv_dialog_save_image_metadata_save_changes_image).performClick()
        waitUntil { latestToast() == activity.text(R.string.saved) }
        assertEquals("ACME", ExifInterface(photo.path).getAttribute(ExifInterface.TAG_MAKE))
    }

    @Test
    fun pictureAndBase64ConvertBothWays() {
        val activity = Robolectric.setupActivity(ImageToBase64Activity::class.java)
        val field = activity.findViewById<EditText>(R.id.et_image_to_base64_content)
        field.setText("not a picture")
        // Text that is not Base64 picture data is refused.
        click(activity, R.id.cv_image_to_base64_to_image)
        assertEquals(activity.text(R.string.convert_error), latestToast())
        val png = java.io.ByteArrayOutputStream().also { solid(1, 1, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // A data URL whose part after the comma decodes to a 1 by 1 PNG; the check below expects a
        // picture of that size.
        field.setText("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP))
        click(activity, R.id.cv_image_to_base64_to_image)
        assertEquals(1, activity.imageBitmap!!.width)
        assertEquals(1, activity.imageBitmap!!.height)
        // picture to text
        val picture = putPicture("eight.png", solid(8, 6, Color.BLUE), register = false)
        // The old text is kept so the wait below can tell a new result from the data URL already
        // in the field.
        val before = field.text.toString()
        click(activity, R.id.cv_image_to_base64_but)
        activity.pickFromAlbum(picture.path)
        waitUntil { field.text.toString() != before && field.text.startsWith("data:image/") }
        // The part after the comma decodes back to a picture with the source's width of 8 pixels.
        val bytes = Base64.decode(field.text.toString().substringAfter(","), Base64.DEFAULT)
        assertEquals(8, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        click(activity, R.id.iv_image_to_base64_copy)
        assertEquals(field.text.toString(), clipboardText())
    }

    @Test
    fun phantomTankOfTwoPicturesIsSaved() {
        val activity = Robolectric.setupActivity(PhantomTankImageActivity::class.java)
        // Generating with no picture chosen is refused.
        click(activity, R.id.cv_phantom_tank_image_generate)
        assertEquals(activity.text(R.string.phantom_tank_image_not_select), latestToast())
        click(activity, R.id.cv_phantom_tank_image_select_picture)
        activity.pickFromAlbum(putPicture("front.png", solid(40, 30, Color.LTGRAY), register = false).path)
        click(activity, R.id.cv_phantom_tank_image_select_background_picture)
        activity.pickFromAlbum(putPicture("back.png", solid(20, 10, Color.DKGRAY), register = false).path)
        // The blend needs both pictures, so the test waits until both previews are set.
        waitUntil { listOf(R.id.iv_phantom_tank_image_foreground_image, R.id.iv_phantom_tank_image_background_image).all { activity.findViewById<ImageView>(it).drawable != null } }
        click(activity, R.id.cv_phantom_tank_image_generate)
        // The size dialog starts with the foreground picture's width, 40.
        assertEquals("40", dialogView<EditText>(R.id.et_dialog_phantom_tank_image_size_width).text.toString())
        // A height of 0 is refused with the more-than-zero toast.
        dialogView<EditText>(R.id.et_dialog_phantom_tank_image_size_height).setText("0")
        dialogView<View>(R.id.cv_dialog_phantom_tank_image_size_affirm).performClick()
        assertEquals(activity.text(R.string.width_more_than_zero), latestToast())
        dialogView<EditText>(R.id.et_dialog_phantom_tank_image_size_height).setText("30")
        dialogView<View>(R.id.cv_dialog_phantom_tank_image_size_affirm).performClick()
        activity.awaitSaved()
        // The saved picture has the size typed in, 40 by 30.
        val saved = BitmapFactory.decodeFile(savedPictures("IMG_").single().path)
        assertEquals(40 to 30, saved.width to saved.height)
        // on a chessboard every pixel stays see-through, one picture on the white squares and
        // the other on the black ones
        click(activity, R.id.sb_phantom_tank_image_chessboard_render)
        // The first file is deleted and the toasts cleared, so that single() and awaitSaved below
        // see only the second save.
        savedPictures("IMG_").single().delete()
        ShadowToast.reset()
        click(activity, R.id.cv_phantom_tank_image_generate)
        dialogView<View>(R.id.cv_dialog_phantom_tank_image_size_affirm).performClick()
        activity.awaitSaved()
        val board = BitmapFactory.decodeFile(savedPictures("IMG_").single().path)
        // Two neighbouring pixels of the top row lie on squares of different colour, and both have
        // alpha below 255.
        assertTrue(Color.alpha(board.getPixel(0, 0)) < 255 && Color.alpha(board.getPixel(1, 0)) < 255)
        // without file access the request is asked on the UI thread
        allFilesAccess(false)
        click(activity, R.id.cv_phantom_tank_image_generate)
        dialogView<View>(R.id.cv_dialog_phantom_tank_image_size_affirm).performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_affirm_content)?.text?.toString() == activity.text(R.string.apply_storage) }
    }

    /**
     * Feeds hex straight into the colour picker's change callback, as a pick on the grid would,
     * then confirms.
     */
    private fun GradientImageGenerationActivity.addColor(hex: String) {
        click(this, R.id.cv_gradient_image_generation_select_picture)
        dialogView<GridColorPicker>(R.id.gcp_dialog_color_picker).onColorChanged!!.invoke(hex)
        dialogView<View>(R.id.cv_dialog_color_picker_affirm).performClick()
    }

    @Test
    fun gradientOfRedAndBlueIsSaved() {
        val activity = Robolectric.setupActivity(GradientImageGenerationActivity::class.java)
        val width = activity.findViewById<EditText>(R.id.et_gradient_image_generation_width)
        val height = activity.findViewById<EditText>(R.id.et_gradient_image_generation_height)
        width.setText("100")
        height.setText("10")
        click(activity, R.id.cv_gradient_image_generation_save)
        // Saving with no colours is refused.
        assertEquals(activity.text(R.string.no_color_set), latestToast())
        // OK with no colour picked adds nothing
        click(activity, R.id.cv_gradient_image_generation_select_picture)
        dialogView<View>(R.id.cv_dialog_color_picker_affirm).performClick()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_gradient_image_generation_color).adapter!!.itemCount)
        activity.addColor("#FFFF0000")
        activity.addColor("#FF00FF00")
        activity.addColor("#FF0000FF")
        // tapping a swatch removes it: green goes
        activity.findViewById<RecyclerView>(R.id.rv_gradient_image_generation_color).items()[1]
            .findViewById<View>(R.id.fl_item_gradient_image_generation_bg).performClick()
        // The removal takes effect on this confirmation, leaving red and then blue.
        affirm()
        // An empty width gives the empty-field toast, and −1 gives the more-than-zero toast.
        width.setText("")
        click(activity, R.id.cv_gradient_image_generation_save)
        assertEquals(activity.text(R.string.edit_not_empty), latestToast())
        width.setText("-1")
        click(activity, R.id.cv_gradient_image_generation_save)
        assertEquals(activity.text(R.string.width_more_than_zero), latestToast())
        width.setText("100")
        click(activity, R.id.cv_gradient_image_generation_save)
        activity.awaitSaved()
        val saved = BitmapFactory.decodeFile(savedPictures("IMG_").single().path)
        // With only red and blue left, the left edge at x 0 is near red and the right edge at x 99
        // is near blue, within assertNear's tolerance.
        assertNear(Color.RED, saved.getPixel(0, 5))
        assertNear(Color.BLUE, saved.getPixel(99, 5))
        // without file access the request is asked on the UI thread
        allFilesAccess(false)
        click(activity, R.id.cv_gradient_image_generation_save)
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_affirm_content)?.text?.toString() == activity.text(R.string.apply_storage) }
    }

    @Test
    fun lineDrawnUndoneAndRedoneIsSavedOnWhite() {
        val activity = Robolectric.setupActivity(CanvasActivity::class.java)
        // Line mode is picked from the mode popup, and the label shows it.
        click(activity, R.id.cv_canvas_mode)
        popupView(R.id.ly_canvas_line).performClick()
        assertEquals(activity.text(R.string.line), activity.findViewById<TextView>(R.id.tv_canvas_mode).text.toString())
        val board = activity.findViewById<DrawBoardView>(R.id.dbv_canvas_content)
        // A horizontal stroke along y = 100 from x 20 to x 200, passing through x 100.
        drag(board, 20f, 100f, 200f, 100f)
        assertEquals(Color.BLACK, board.resultBitmap.getPixel(100, 100))
        click(activity, R.id.fl_canvas_revocation)
        // Undo clears the stroke to fully transparent 0; redo brings it back before saving.
        assertEquals(0, board.resultBitmap.getPixel(100, 100))
        click(activity, R.id.fl_canvas_recover)
        click(activity, R.id.fl_canvas_save)
        affirm()
        activity.awaitSaved()
        val saved = BitmapFactory.decodeFile(savedPictures("IMG_").single().path)
        assertEquals(Color.BLACK, saved.getPixel(100, 100))
        // The saved file has white where nothing was drawn.
        assertEquals(Color.WHITE, saved.getPixel(100, 50))
    }

    @Test
    fun tappedRedPixelIsListedAndCopied() {
        // The left 50 columns are red and the right 50 are blue.
        val half = solid(100, 100, Color.BLUE).apply { for (x in 0 until 50) for (y in 0 until 100) setPixel(x, y, Color.RED) }
        val activity = Robolectric.setupActivity(ColorPickerActivity::class.java)
        click(activity, R.id.cv_color_picker_open)
        activity.pickFromAlbum(putPicture("half.png", half, register = false).path)
        val image = activity.findViewById<ImageView>(R.id.iv_color_picker_image)
        waitUntil { image.drawable != null }
        // Gives the image view time to set its matrix before bitmap points are mapped through it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Maps the bitmap point (25, 50), in the red half, to view coordinates through the image
        // matrix; the drag with equal ends below is a tap there.
        val at = floatArrayOf(25f, 50f).also { image.imageMatrix.mapPoints(it) }
        drag(image, at[0], at[1], at[0], at[1])
        val swatch = activity.findViewById<RecyclerView>(R.id.rv_color_picker_content).items().single()
        // The single swatch shows the tapped colour as #RRGGBB, without alpha.
        assertEquals("#FF0000", swatch.findViewById<TextView>(R.id.tv_item_color_picker_content).text.toString())
        swatch.findViewById<View>(R.id.cv_item_color_picker_bg).performClick()
        assertEquals("#FF0000", clipboardText())
    }

    @Test
    fun reverseSearchLoadsTheChosenEngineAndAnswersACancelledChooser() {
        val activity = Robolectric.setupActivity(ReverseImageSearchActivity::class.java)
        val web = activity.findViewById<WebView>(R.id.wv_reverse_image_search_content)
        // The page opens on its default engine; picking another engine from the popup changes both
        // the loaded page and the label.
        assertEquals("https://pic.sogou.com/", shadowOf(web).lastLoadedUrl)
        click(activity, R.id.cv_reverse_image_search_type)
        popupView(R.id.ly_pop_reverse_image_baidu).performClick()
        assertEquals("https://graph.baidu.com/pcpage/index?tpl_from=pc", shadowOf(web).lastLoadedUrl)
        assertEquals("Baidu", activity.findViewById<TextView>(R.id.tv_reverse_image_search_type).text.toString())
        // the page's upload control: cancelling the chooser still answers it
        var answered = false
        // Starts as an empty array, so a null afterwards proves the callback was called with null.
        var files: Array<Uri>? = emptyArray()
        // Calls the WebView's chrome client the way the page's file input would, with a callback
        // that records the answer.
        fun upload() = web.webChromeClient!!.onShowFileChooser(web, ValueCallback { answered = true; files = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        })
        upload()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Cancelling the chooser must still call the callback, with null.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertTrue(answered)
        assertNull(files)
        // without all-files access: cancelling the dialog, or refusing access, answers it too
        allFilesAccess(false)
        // The first pass cancels the access dialog. The second accepts it and then cancels the
        // settings screen that opens, which leaves access refused.
        for (refuse in listOf(false, true)) {
            answered = false
            files = emptyArray()
            upload()
            if (refuse) {
                affirm()
                shadowOf(Looper.getMainLooper()).idle()
                val settings = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
            } else {
                dialogView<View>(R.id.cv_dialog_affirm_cancel).performClick()
            }
            // Runs queued main-thread work so that the callback's answer is in before it is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(answered)
            assertNull(files)
        }
    }
}
