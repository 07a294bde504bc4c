/*
 * Hosts a drawing board with a toolbar for undo, redo, clear, colour, saving, tool choice and
 * stroke thickness. onCreate sets the layout, styles the status bar and applies a default black
 * paint, then wires every toolbar listener. The tool popup switches the board mode through
 * setDrawBoardMode and rewrites three flags. The thickness popup reads those flags to decide which
 * remembered width to show and which board setter to drive. Pictures arrive through
 * albumForResult, and saves flatten the board onto white on a worker thread after a storage
 * permission check.
 */
package cn.cyroto.bladepoint.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.utils.DialogUtils
import cn.cyroto.bladepoint.utils.ToastUtils
import cn.cyroto.bladepoint.utils.Utils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.king.drawboard.view.DrawBoardView
import com.prirelor.gridcolorpicker.builder.colorPickerDialog
import java.io.File

class CanvasActivity : AppCompatActivity() {

    /**
     * Flags for the last tool picked in the mode popup. Each popup handler assigns all three, so
     * at most one is true, and all false means the slider drives line width.
     */
    private var isBlockMode: Boolean = false
    private var isPictureMode: Boolean = false
    private var isTextMode: Boolean = false

    /**
     * Last slider values in dp, one per flag group, so reopening the thickness popup restores the
     * slider. They reach the board only when the slider moves, converted by dp2px.
     */
    private var lineStrokeWidth: Int = 2
    private var blockStrokeWidth: Int = 10
    private var textStrokeWidth: Int = 15

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A non-OK result or a missing "path" extra is ignored.
     */
    private val albumForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data
            val path: String? = data?.getStringExtra("path")
            path?.let { path ->
                Thread {
                    val bitmap = if (File(path).exists()) {
                        BitmapFactory.decodeFile(path)
                    } else null
                    if (bitmap == null) return@Thread
                    // Board calls are posted back to the UI thread. The popup argument is null
                    // because the picture handler already dismissed it before launching the album.
                    runOnUiThread {
                        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setDrawBitmap(bitmap)
                        setDrawBoardMode(8, R.drawable.picture, getString(R.string.picture), null)
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and onClick, since both look up views by id.
        setContentView(R.layout.activity_canvas)
        initView()
        onClick()
    }

    /**
     * Component initialization
     */
    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_canvas_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        // Going through setPaintColor keeps the board paint, selection box, touch point and
        // pigment icon tint matched from the start.
        setPaintColor(Color.parseColor("#FF000000"))
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setShowSelectedBox(true)
    }

    /**
     * Set click event listener
     */
    private fun onClick() {
        // The overridden finish below adds the slide-out animation to this exit.
        findViewById<CardView>(R.id.cv_canvas_back).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.fl_canvas_revocation).setOnClickListener {
            findViewById<DrawBoardView>(R.id.dbv_canvas_content).undo()
        }
        findViewById<FrameLayout>(R.id.fl_canvas_recover).setOnClickListener {
            findViewById<DrawBoardView>(R.id.dbv_canvas_content).redo()
        }
        findViewById<FrameLayout>(R.id.fl_canvas_clear_away).setOnClickListener {
            findViewById<DrawBoardView>(R.id.dbv_canvas_content).clear()
        }
        findViewById<FrameLayout>(R.id.fl_canvas_pigment).setOnClickListener {
            // A nine-row grid without an alpha slider. Each change is applied at once, and the
            // picker's string colour is parsed with Color.parseColor.
            colorPickerDialog {
                setCancelable(true)
                colorPicker {
                    setRow(9)
                    setShowAlphaView(false)
                    setOnColorChanged {
                        setPaintColor(Color.parseColor(it))
                    }
                }
            }.show(this)
        }
        // Saving always asks for confirmation first. Without MANAGE_EXTERNAL_STORAGE, a second
        // dialog explains why, and the save runs only in the callback of Utils().applyPermission.
        // Otherwise it runs straight away with the same body.
        findViewById<FrameLayout>(R.id.fl_canvas_save).setOnClickListener {
            DialogUtils()
                .showAffirmDialog(
                    this,
                    getString(R.string.tips),
                    getString(R.string.save_album_hint),
                    true
                ) {
                    if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        DialogUtils().showAffirmDialog(
                            this,
                            getString(R.string.apply_for_permission),
                            getString(R.string.apply_storage),
                            true
                        ) {
                            Utils().applyPermission(
                                this,
                                getString(R.string.apply_storage_hint),
                                "android.permission.MANAGE_EXTERNAL_STORAGE",
                            ) {
                                // The bitmap is built and written on a worker thread, and only the
                                // toast is posted back to the UI thread.
                                Thread {
                                    val resultBitmap =
                                        findViewById<DrawBoardView>(R.id.dbv_canvas_content).getResultBitmap()
                                    // Flattening onto white makes transparent board areas appear
                                    // white in the saved picture.
                                    Utils().savePicture(this, setBitmapBackgroundToWhite(resultBitmap))
                                    runOnUiThread {
                                        ToastUtils().showShortToast(this, getString(R.string.saved_album))
                                    }
                                }.start()
                            }
                        }
                    } else {
                        Thread {
                            val resultBitmap =
                                findViewById<DrawBoardView>(R.id.dbv_canvas_content).getResultBitmap()
                            Utils().savePicture(this, setBitmapBackgroundToWhite(resultBitmap))
                            runOnUiThread {
                                ToastUtils().showShortToast(this, getString(R.string.saved_album))
                            }
                        }.start()
                    }
                }
        }
        // The popup is inflated anew on every tap. Passing true makes it focusable, and outside
        // touches dismiss it.
        findViewById<CardView>(R.id.cv_canvas_mode).setOnClickListener { view ->
            val v: View = LayoutInflater.from(this).inflate(R.layout.pop_canvas_mode, null, false)
            val popupWindow = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            // Curve, line, rectangle and round all clear every flag, so thickness for them goes to
            // setLineStrokeWidth and is stored in lineStrokeWidth.
            v.findViewById<LinearLayout>(R.id.ly_canvas_curve).setOnClickListener {
                setDrawBoardMode(1, R.drawable.curve, getString(R.string.liberty), popupWindow)
                isBlockMode = false
                isTextMode = false
                isPictureMode = false
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_line).setOnClickListener {
                setDrawBoardMode(3, R.drawable.line, getString(R.string.line), popupWindow)
                isBlockMode = false
                isTextMode = false
                isPictureMode = false
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_rectangle).setOnClickListener {
                setDrawBoardMode(4, R.drawable.rectangle, getString(R.string.rectangle), popupWindow)
                isBlockMode = false
                isTextMode = false
                isPictureMode = false
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_round).setOnClickListener {
                setDrawBoardMode(5, R.drawable.round, getString(R.string.round), popupWindow)
                isBlockMode = false
                isTextMode = false
                isPictureMode = false
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_text).setOnClickListener {
                // The popup closes first, but the text, mode and flags change only when the input
                // dialog's callback delivers text.
                popupWindow.dismiss()
                DialogUtils().showInputDialog(
                    this,
                    getString(R.string.input_text),
                    getString(R.string.input_hint_text),
                ) {
                    findViewById<DrawBoardView>(R.id.dbv_canvas_content).setDrawText(it)
                    setDrawBoardMode(7, R.drawable.text, getString(R.string.text), null)
                    isBlockMode = false
                    isTextMode = true
                    isPictureMode = false
                }
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_picture).setOnClickListener {
                popupWindow.dismiss()
                // The picture flag is set as soon as the album opens. The board mode changes only
                // later, in albumForResult, once a bitmap decodes.
                albumForResult.launch(
                    Intent(this, AlbumActivity::class.java)
                )
                isBlockMode = false
                isTextMode = false
                isPictureMode = true
            }
            // Mosaic and eraser both set isBlockMode, so a single blockStrokeWidth drives both
            // through setBlockWidth.
            v.findViewById<LinearLayout>(R.id.ly_canvas_mosaic).setOnClickListener {
                setDrawBoardMode(10, R.drawable.mosaic, getString(R.string.mosaic), popupWindow)
                isBlockMode = true
                isTextMode = false
                isPictureMode = false
            }
            v.findViewById<LinearLayout>(R.id.ly_canvas_eraser).setOnClickListener {
                setDrawBoardMode(9, R.drawable.eraser, getString(R.string.eraser), popupWindow)
                isBlockMode = true
                isTextMode = false
                isPictureMode = false
            }
            popupWindow.showAsDropDown(view)
        }
        findViewById<FrameLayout>(R.id.fl_canvas_thickness).setOnClickListener { view ->
            if (isPictureMode) {
                ToastUtils().showShortToast(this, getString(R.string.picture_not_thickness_hint))
                return@setOnClickListener
            }
            val v: View = LayoutInflater.from(this).inflate(R.layout.pop_canvas_thickness, null, false)
            val popupWindow = PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            // Text takes priority over block, and block over line. For example, after picking the
            // eraser the slider opens at blockStrokeWidth, 10 by default.
            val progress = if (isTextMode) {
                textStrokeWidth
            } else {
                if (isBlockMode) {
                    blockStrokeWidth
                } else {
                    lineStrokeWidth
                }
            }
            // The value is set before the listener is attached, so restoring the slider does not
            // re-apply a width to the board.
            v.findViewById<SeekBar>(R.id.sb_pop_canvas_thickness).progress = progress
            v.findViewById<TextView>(R.id.tv_seekbar_progress).text = progress.toString()
            v.findViewById<SeekBar>(R.id.sb_pop_canvas_thickness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Each move stores the raw dp value for the active group and passes its pixel
                // conversion to the matching board setter, with text using the text size.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    v.findViewById<TextView>(R.id.tv_seekbar_progress).text = progress.toString()
                    if (isTextMode) {
                        textStrokeWidth = progress
                        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setDrawTextSize(
                            Utils().dp2px(progress.toFloat(), this@CanvasActivity).toFloat()
                        )
                    } else if (isBlockMode) {
                        blockStrokeWidth = progress
                        setBlockWidth(Utils().dp2px(progress.toFloat(), this@CanvasActivity).toFloat())
                    } else {
                        lineStrokeWidth = progress
                        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setLineStrokeWidth(
                            Utils().dp2px(progress.toFloat(), this@CanvasActivity).toFloat()
                        )
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // The popup is placed at the button's screen x and 50 dp above its top. For example,
            // if dp2px(50f) gives 150, a button at y=1800 shows it at y=1650.
            val location = IntArray(2)
            view.getLocationOnScreen(location) // Get the location of the view on screen
            val x = location[0]
            val y = location[1] - Utils().dp2px(50f, this)
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
        }
    }

    /**
     * Set DrawBoard color
     */
    private fun setPaintColor(color: Int) {
        // Selection box and touch point take the same colour as the paint.
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setPaintColor(color)
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setSelectedBoxColor(color)
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setTouchPointColor(color)
        // SRC_IN keeps the icon's shape and replaces its pixels with the chosen colour, so the
        // icon previews the current paint.
        findViewById<ImageView>(R.id.iv_pigment_colour).colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Set DrawBoard mode
     */
    private fun setDrawBoardMode(drawMode: Int, drawable: Int, string: String, popupWindow: PopupWindow?) {
        // popupWindow is null when the caller has already dismissed it or none was shown.
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setDrawMode(drawMode)
        findViewById<ImageView>(R.id.iv_canvas_mode).setImageResource(drawable)
        findViewById<TextView>(R.id.tv_canvas_mode).text = string
        popupWindow?.dismiss()
    }

    /**
     * Set the processing brush size
     */
    private fun setBlockWidth(width: Float) {
        // Eraser and mosaic receive the same width, so switching between them keeps the last block
        // width.
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setEraserStrokeWidth(width)
        findViewById<DrawBoardView>(R.id.dbv_canvas_content).setMosaicStrokeWidth(width)
    }

    /**
     * Set the Bitmap background color to white
     */
    private fun setBitmapBackgroundToWhite(originalBitmap: Bitmap): Bitmap {

        // Creates a same-sized ARGB_8888 bitmap so the result keeps the board's dimensions while
        // the original stays untouched.
        val newBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(newBitmap)

        // The white fill goes in before the drawing, so the drawing's pixels blend over white by
        // their alpha rather than being replaced.
        canvas.drawColor(Color.WHITE)

        // Drawing at the origin with a null paint copies the board image unscaled.
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        return newBitmap
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so every exit path, including the back card, plays right_in
        // and right_out.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
