// Stand-in for the BigImageViewPager preview, not served here: uses the system's viewer.
package cc.shinichi.library

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ImagePreview {
    private lateinit var context: Context
    private lateinit var image: String

    fun getInstance() = this

    fun setContext(context: Context) = apply { this.context = context }

    fun setImage(image: String) = apply { this.image = image }

    /**
     * Ignored in this stub, unlike BigImageViewPager, whose own viewer has these controls; the
     * system viewer opens instead.
     */
    fun setShowDownButton(show: Boolean) = this

    fun setShowCloseButton(show: Boolean) = this

    fun setScaleLevel(min: Int, medium: Int, max: Int) = this

    fun setZoomTransitionDuration(duration: Int) = this

    fun start() {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(image))
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
