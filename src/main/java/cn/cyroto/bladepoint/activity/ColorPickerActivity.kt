/*
 * Lets the user pick an image through AlbumActivity and turns each tap on that image into a
 * #RRGGBB swatch in a four-column grid. The album result carries a file path. The decode runs on a
 * worker thread, and only the finished bitmap is passed back to the UI thread, where picture and
 * the image view are set together. pickColor maps a touch back to a bitmap pixel through the
 * inverse of the view's image matrix. Swatches are appended to colorList, and the adapter is
 * notified and the grid scrolled to the new one.
 */
package cn.cyroto.bladepoint.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyroto.bladepoint.R
import cn.cyroto.bladepoint.adapter.ColorPickerAdapter
import com.google.android.material.card.MaterialCardView
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import java.util.Locale

/**
 * 取色器：从相册打开一张图片，点按图片上的一点，该像素的 #RRGGBB 加入色块列表；点按色块复制
 */
class ColorPickerActivity : AppCompatActivity() {

    private val colorList = ArrayList<String>()
    private var colorPickerAdapter: ColorPickerAdapter? = null
    /**
     * The bitmap that taps are sampled from. It is null until the first successful pick, so
     * earlier taps do nothing.
     */
    private var picture: Bitmap? = null

    private val albumForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // The album must return the chosen file under the "path" extra; without it nothing
            // changes.
            val path = it.data?.getStringExtra("path") ?: return@registerForActivityResult
            Thread {
                // A missing file or a failed decode leaves the previous picture and image in
                // place.
                val bitmap = if (File(path).exists()) BitmapFactory.decodeFile(path) else null
                if (bitmap != null) {
                    runOnUiThread {
                        // Setting picture together with the shown image keeps taps sampling the
                        // bitmap on screen.
                        picture = bitmap
                        findViewById<ImageView>(R.id.iv_color_picker_image).setImageBitmap(bitmap)
                    }
                }
            }.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_picker)
        initView()
        onClick()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.v_color_picker_bar))
            .statusBarColor(R.color.trans)
            .statusBarDarkFont(true)
            .init()
        colorPickerAdapter = ColorPickerAdapter(this, colorList)
        findViewById<RecyclerView>(R.id.rv_color_picker_content).apply {
            layoutManager = GridLayoutManager(this@ColorPickerActivity, 4)
            adapter = colorPickerAdapter
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onClick() {
        findViewById<CardView>(R.id.cv_color_picker_back).setOnClickListener { finish() }
        findViewById<MaterialCardView>(R.id.cv_color_picker_open).setOnClickListener {
            albumForResult.launch(Intent(this, AlbumActivity::class.java))
        }
        // Sampling happens on finger lift, at the lift position. Returning true claims the whole
        // gesture so that ACTION_UP reaches this listener.
        findViewById<ImageView>(R.id.iv_color_picker_image).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                pickColor(view as ImageView, event.x, event.y)
                // Reports the tap as a click, which accessibility services rely on.
                view.performClick()
            }
            true
        }
    }

    /**
     * 取 (x, y)（视图坐标）处的像素颜色；点在图片之外时不取
     */
    private fun pickColor(imageView: ImageView, x: Float, y: Float) {
        val bitmap = picture ?: return
        val inverse = Matrix()
        // A matrix that cannot be inverted, such as one with zero scale, gives no mapping, so the
        // tap is dropped.
        if (!imageView.imageMatrix.invert(inverse)) return
        // The image matrix works in content coordinates, so the padding is removed first.
        val point = floatArrayOf(x - imageView.paddingLeft, y - imageView.paddingTop)
        inverse.mapPoints(point)
        val px = point[0].toInt()
        val py = point[1].toInt()
        // The lower bound is tested on the float values because toInt truncates toward zero: -0.5
        // would become 0 and pass a check on px alone.
        if (point[0] < 0 || point[1] < 0 || px >= bitmap.width || py >= bitmap.height) return
        // Masking with 0xFFFFFF drops the alpha byte, so opaque red 0xFFFF0000 is stored as
        // #FF0000.
        colorList.add(String.format(Locale.US, "#%06X", bitmap.getPixel(px, py) and 0xFFFFFF))
        colorPickerAdapter?.notifyItemInserted(colorList.size - 1)
        // Brings the newest swatch into view.
        findViewById<RecyclerView>(R.id.rv_color_picker_content).scrollToPosition(colorList.size - 1)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
