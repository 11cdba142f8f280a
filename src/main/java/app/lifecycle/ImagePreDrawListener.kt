/*
 * Defers a Glide image load until just before the view's first draw, so the measured height can be
 * added to remote image requests. The listener then chooses one bitmap transformation. An explicit
 * ProductImageAppearance takes precedence; otherwise the circle, stroke and corner arguments
 * decide. The result goes into the same view, with an optional error drawable.
 */
package app.lifecycle

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import transformations.CircleBorderTransformation

class ImagePreDrawListener constructor(private val view: AppCompatImageView, private val model: Any, private val imageLoadingHelper: ImageLoadingHelper, private val corners: Float, private val strokeWidth: Float, private val strokeColor: Int, private val isCircle: Boolean, private val addTopCorners: Float, private val error: Drawable?, private val imageAppearance: ProductImageAppearance?) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removing itself first makes the load run once, not on every later pre-draw pass.
        view.viewTreeObserver.removeOnPreDrawListener(this)

        // Remote images are requested at the measured height of the view
        val tempModel = if (URLUtil.isValidUrl(model.toString()))
            "$model${if ('?' in model.toString()) "&" else "?"}height=${view.measuredHeight}"
        else
            model

        // For a URL model such as img.png?w=2 with a measured height of 300, tempModel becomes
        // img.png?w=2&height=300; other models, such as resource ids, pass through unchanged.
        val requestBuilder =
            Glide.with(view.context).load(tempModel)

        val requestOptions: Transformation<Bitmap> =
            imageAppearance?.run {
                // With an appearance set, CenterCrop always runs first. RoundEdge and Rectangular
                // both round by corners, and the circle and stroke arguments are ignored.
                MultiTransformation(
                    CenterCrop(), when (this) {
                        ProductImageAppearance.Circular -> CircleCrop()
                        ProductImageAppearance.RoundEdge -> RoundedCorners(corners.toInt())
                        ProductImageAppearance.Rectangular -> RoundedCorners(corners.toInt())
                        ProductImageAppearance.Non -> FitCenter()
                    }
                )
            }
                ?: if (isCircle && strokeWidth > 0) {
                    CircleBorderTransformation(strokeWidth.toInt(), strokeColor)
                } else {
                    when {
                        isCircle ->
                            CircleCrop()

                        corners > 0F ->
                            MultiTransformation(CenterCrop(), RoundedCorners(corners.toInt()))

                        addTopCorners > 0F ->
                            MultiTransformation(CenterCrop(), GranularRoundedCorners(addTopCorners, addTopCorners, 0F, 0F))

                        else ->
                            FitCenter()
                    }
                }

        requestBuilder.error(error).transform(requestOptions).into(view)

        // Returning true lets the current frame draw while the image loads.
        return true
    }
}
