/*
 * Builds an ARGB_8888 bitmap filled with one solid colour or a linear gradient, optionally with
 * rounded corners. The chained setters store colours, direction, size and radius in the builder's
 * mutable fields, and build reads them all. build fills the whole rectangle using the shader from
 * createShader; when the radius is positive, it redraws that result through a BitmapShader onto a
 * second bitmap masked by a rounded path. Colours only accumulate and nothing here clears them, so
 * a second build on the same builder reuses earlier colours.
 */
package cn.cyroto.bladepoint.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

class GradientBitmapBuilder {
    private val colors = mutableListOf<Int>()
    private var direction: GradientDirection = GradientDirection.LEFT_TO_RIGHT
    private var width: Int = 100
    private var height: Int = 100
    private var cornerRadius: Float = 0f

    // 添加颜色（十六进制格式）
    fun addColor(color: String): GradientBitmapBuilder {
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Its failure is
            // rethrown so the message carries the rejected input.
            colors.add(Color.parseColor(color))
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid color format: $color")
        }
        return this
    }

    // 设置渐变方向
    fun setDirection(direction: GradientDirection): GradientBitmapBuilder {
        this.direction = direction
        return this
    }

    // 设置图片尺寸
    fun setSize(width: Int, height: Int): GradientBitmapBuilder {
        // Zero or negative sizes throw here, so stored sizes always stay positive.
        require(width > 0 && height > 0) { "尺寸必须大于0" }
        this.width = width
        this.height = height
        return this
    }

    // 设置四个角的半径（单位：像素）
    fun setCornerRadius(radius: Float): GradientBitmapBuilder {
        // A negative radius becomes 0, which build treats as square corners.
        this.cornerRadius = radius.coerceAtLeast(0f)
        return this
    }

    // 构建并返回Bitmap
    fun build(): Bitmap? {
        // With no colours added, the result is null rather than a blank bitmap.
        if (colors.isEmpty() || width <= 0 || height <= 0) {
            return null
        }

        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 清除背景（透明）
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = createShader()
        paint.shader = shader

        // 绘制渐变背景
        drawBackground(canvas, paint)

        // 应用圆角效果（如果需要）
        if (cornerRadius > 0f) {
            bitmap = applyRoundCorners(bitmap)
        }

        return bitmap
    }

    // 创建渐变Shader
    private fun createShader(): Shader? {
        // A null shader leaves the paint to use the plain colour that drawBackground sets for the
        // single-colour case.
        if (colors.size == 1) return null // 单色不需要渐变

        // Direction fractions scale to pixels. For example, at 200x100 with LEFT_TO_RIGHT, the
        // line runs from (0,50) to (200,50).
        val startX = width * direction.startX
        val startY = height * direction.startY
        val endX = width * direction.endX
        val endY = height * direction.endY

        return LinearGradient(
            startX, startY,
            endX, endY,
            colors.toIntArray(),
            null, // 渐变位置（均匀分布）
            Shader.TileMode.CLAMP
        )
    }

    // 绘制背景（直角矩形）
    private fun drawBackground(canvas: Canvas, paint: Paint) {
        // Only the single-colour branch sets paint.color, because in the gradient case the shader
        // from build already supplies the pixels.
        if (colors.size == 1) {
            // 单色背景
            paint.color = colors.first()
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        } else {
            // 渐变背景
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    // 应用圆角效果
    private fun applyRoundCorners(source: Bitmap): Bitmap {
        // The new bitmap starts transparent, so only pixels inside the rounded path receive the
        // source image and the corners stay clear.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isFilterBitmap = true

        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return output
    }

    // 渐变方向枚举
    enum class GradientDirection(
        internal val startX: Float,
        internal val startY: Float,
        internal val endX: Float,
        internal val endY: Float
    ) {
        /**
         * The values are fractions of width and height for the gradient's start and end points, so
         * 0.5 sits on the centre line.
         */
        TOP_TO_BOTTOM(0.5f, 0f, 0.5f, 1f),        // 上->下
        TOP_RIGHT_TO_BOTTOM_LEFT(1f, 0f, 0f, 1f), // 右上->左下
        RIGHT_TO_LEFT(1f, 0.5f, 0f, 0.5f),        // 右->左
        BOTTOM_RIGHT_TO_TOP_LEFT(1f, 1f, 0f, 0f), // 右下->左上
        BOTTOM_TO_TOP(0.5f, 1f, 0.5f, 0f),        // 下->上
        BOTTOM_LEFT_TO_TOP_RIGHT(0f, 1f, 1f, 0f), // 左下->右上
        LEFT_TO_RIGHT(0f, 0.5f, 1f, 0.5f),        // 左->右
        TOP_LEFT_TO_BOTTOM_RIGHT(0f, 0f, 1f, 1f)  // 左上->右下
    }
}
