/*
 * Paints a two-color checkerboard as a view's background. create() only stores the tile size and
 * colors. The first draw after applyTo() lazily builds a bitmap of 2x2 tiles, wraps it in a
 * repeating shader held by a shared paint, and fills the whole canvas with it. The bitmap, shader
 * and paint are built once per instance and reused by every view the instance is applied to.
 */
package cn.cyroto.bladepoint.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 棋盘格背景工具类
 */
class CheckerboardBackground private constructor(
    private val tileSize: Int,
    private val color1: Int,
    private val color2: Int,
) {

    companion object {
        private const val DEFAULT_TILE_SIZE = 20
        private val DEFAULT_COLOR_1 = Color.parseColor("#80FFFFFF")
        private val DEFAULT_COLOR_2 = Color.parseColor("#80000000")

        /**
         * 创建棋盘格背景
         * @param tileSize 格子大小，默认20
         * @param color1 颜色1，默认半透明白色
         * @param color2 颜色2，默认半透明黑色
         * @return CheckerboardBackground实例
         */
        fun create(
            tileSize: Int = DEFAULT_TILE_SIZE,
            color1: Int = DEFAULT_COLOR_1,
            color2: Int = DEFAULT_COLOR_2,
        ): CheckerboardBackground {
            return CheckerboardBackground(tileSize, color1, color2)
        }
    }

    // 由图案 Bitmap 创建的平铺着色器
    private val patternShader: BitmapShader by lazy {
        // Built on first use. tileSize must be positive, or createBitmap throws for a zero or
        // negative pattern size.
        val bitmap = createPatternBitmap()
        BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    private val paint: Paint by lazy {
        Paint().apply {
            shader = patternShader
            isAntiAlias = true
        }
    }

    /**
     * 应用棋盘格背景到指定的View
     * @param view 目标View
     */
    fun applyTo(view: View) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The drawable ignores alpha and color filters. It fills the whole clip through the shared
        // paint without reading its bounds, and the shader tiles from the canvas origin.
        view.background = object : Drawable() {
            override fun draw(canvas: Canvas) {
                canvas.drawPaint(paint)
            }

            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            @Suppress("DEPRECATION")
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
        }
    }

    private fun createPatternBitmap(): Bitmap {
        // With the default tileSize of 20 the pattern is 40x40: color1 fills the top-left and
        // bottom-right 20x20 squares and color2 the other two, so REPEAT tiling alternates colors
        // every 20 pixels.
        val patternSize = tileSize * 2
        val bitmap = Bitmap.createBitmap(patternSize, patternSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()

        // 绘制 2x2 棋盘图案
        paint.color = color1
        canvas.drawRect(0f, 0f, tileSize.toFloat(), tileSize.toFloat(), paint)
        canvas.drawRect(tileSize.toFloat(), tileSize.toFloat(), patternSize.toFloat(), patternSize.toFloat(), paint)

        paint.color = color2
        canvas.drawRect(tileSize.toFloat(), 0f, patternSize.toFloat(), tileSize.toFloat(), paint)
        canvas.drawRect(0f, tileSize.toFloat(), tileSize.toFloat(), patternSize.toFloat(), paint)

        return bitmap
    }
}
