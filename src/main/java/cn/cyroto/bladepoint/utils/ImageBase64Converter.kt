/*
 * Converts images between Android Bitmaps and base64 text, downsampling on decode to limit memory.
 * imageToBase64 reads a content Uri twice (bounds, then a sampled RGB_565 decode), applies the
 * EXIF rotation and encodes the result as a data URI. base64ToImage strips such a prefix and runs
 * the same bounds-then-sample decode on the bytes. Both public entry points return null rather
 * than throwing.
 */
package cn.cyroto.bladepoint.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object ImageBase64Converter {

    /**
     * 将 Uri 转换为 base64 字符串
     */
    fun imageToBase64(context: Context, uri: Uri, maxSize: Int = 1024): String? {
        // Any exception is printed and becomes null, and a null bitmap from decoding also gives
        // null.
        return try {
            val bitmap = uriToScaledBitmap(context, uri, maxSize)
            bitmap?.let { bitmapToBase64(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将 base64 字符串转换为 Bitmap
     * @param base64 可以是纯 base64，也可以是带 data:image/ 前缀的
     * @param maxSize 解码时的缩放目标尺寸（避免OOM）
     */
    fun base64ToImage(base64: String, maxSize: Int = 1024): Bitmap? {
        return try {
            // Everything after the last comma is kept, so "data:image/png;base64,AAAA" becomes
            // "AAAA"; a string with no comma is used whole.
            val cleanBase64 = base64.substringAfterLast(",")
            val decodedBytes = Base64.decode(cleanBase64, Base64.NO_WRAP)
            decodeSampledBitmapFromBytes(decodedBytes, maxSize)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The Uri is reopened for each pass because the bounds pass consumes its stream; any exception
     * here gives null without being logged.
     */
    private fun uriToScaledBitmap(context: Context, uri: Uri, maxSize: Int): Bitmap? {
        var inputStream: InputStream? = null
        return try {
            // 先获取尺寸（不解码像素，快速）
            inputStream = context.contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()

            // 计算采样率
            options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize)
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.RGB_565 // 减少50%内存占用

            // 解码缩放后的 Bitmap
            inputStream = context.contentResolver.openInputStream(uri)
            val scaled = BitmapFactory.decodeStream(inputStream, null, options)

            // 处理EXIF旋转
            inputStream = context.contentResolver.openInputStream(uri)
            rotateBitmapIfRequired(context, scaled, uri)
        } catch (e: Exception) {
            null
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Only the 90, 180 and 270 tags rotate; any other value, including mirrored or missing tags,
     * returns the input. An IOException on open keeps the unrotated bitmap, while a null stream
     * makes the result null.
     */
    private fun rotateBitmapIfRequired(context: Context, bitmap: Bitmap?, uri: Uri): Bitmap? {
        if (bitmap == null) return null
        val inputStream = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: IOException) {
            e.printStackTrace()
            return bitmap
        } ?: return null
        return try {
            val exif = inputStream.use { ExifInterface(it) }
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> return bitmap
            }
            // A 90 or 270 turn swaps the dimensions, so 2000x1500 becomes 1500x2000.
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            rotated
        } catch (e: IOException) {
            e.printStackTrace()
            bitmap
        }
    }

    /**
     * The quality argument only affects JPEG, since PNG is written at 100. A bitmap in RGB_565 has
     * no alpha, so it takes the JPEG branch.
     */
    private fun bitmapToBase64(bitmap: Bitmap, quality: Int = 80): String {
        return ByteArrayOutputStream().use { outputStream ->
            // 根据是否有透明通道选择格式
            val format = if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                "image/png"
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                "image/jpeg"
            }
            val bytes = outputStream.toByteArray()
            val base64Raw = Base64.encodeToString(bytes, Base64.NO_WRAP)
            // 返回带 data URI 前缀的 base64
            "data:$format;base64,$base64Raw"
        }
    }

    /**
     * The first decode only fills outWidth/outHeight. For bytes that are not an image these are
     * -1, the sample size stays 1 and the second decode returns null.
     */
    private fun decodeSampledBitmapFromBytes(data: ByteArray, maxSize: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize)
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }

    /**
     * The size doubles while both half-dimensions divided by it still reach the request. With
     * 1024, a 4000x3000 image gives halves 2000 and 1500; both pass at 1, so it becomes 2, then
     * 750 fails, leaving 2. A 1000x800 image gets 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
