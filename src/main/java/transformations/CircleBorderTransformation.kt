/*
 * A Glide bitmap transformation that circle-crops the image with TransformationUtils and then
 * strokes a border onto the same bitmap. equals, hashCode and updateDiskCacheKey all derive from
 * ID plus both parameters. As a result, Glide's caches treat instances with the same width and
 * colour as the same transformation.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an image to a circle and draws a border of [borderWidth] pixels in [borderColor] around it. */
class CircleBorderTransformation(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val canvas = Canvas(circle)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }
        // The stroke is centred on the path, so the radius is shrunk by half the border width to
        // keep the border inside the bitmap. For example, a 100 px square with width 4 gives
        // radius 48, so the stroke reaches exactly to 50.
        val radius = (minOf(circle.width, circle.height) - borderWidth) / 2f
        canvas.drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, width 4 and colour -1 feed ID followed by "4.-1" into the digest.
        messageDigest.update("$ID$borderWidth.$borderColor".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = ID.hashCode() * 31 + borderWidth * 17 + borderColor

    private companion object {
        const val ID = "transformations.CircleBorderTransformation"
    }
}
