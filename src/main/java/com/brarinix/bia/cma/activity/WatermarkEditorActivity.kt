/*
 * Prefills an editable text with a template filled with the current time and the last known
 * address, and on OK renders the edited text into a bitmap. The bitmap goes back through
 * ThisUtils.currentWatermark rather than the result intent, so a caller reads it after RESULT_OK.
 */
package com.brarinix.bia.cma.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Geocoder
import android.location.LocationManager
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.base.BaseActivity
import com.brarinix.bia.cma.util.ThisUtils
import kotlinx.android.synthetic.main.activity_watermark_editor.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The watermark of template "type" ("types" 1: the address alone), as the user edits it. */
class WatermarkEditorActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_watermark_editor
    }

    override fun init() {
        // Templates take the time as argument 1 and the address as argument 2; for example, "%2$s"
        // with address "X" gives "X", and trim drops the blank tail an empty address leaves. A
        // "type" outside the array throws.
        val format = if (intent.getIntExtra("types", 0) == 1) "%2\$s"
        else resources.getStringArray(R.array.watermark_formats)[intent.getIntExtra("type", 0)]
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        et_watermark.setText(String.format(format, time, address()).trim())
        qtv_ok.setOnClickListener {
            // Hiding the cursor keeps it out of the drawn bitmap.
            et_watermark.isCursorVisible = false
            val bitmap = Bitmap.createBitmap(et_watermark.width, et_watermark.height, Bitmap.Config.ARGB_8888)
            et_watermark.draw(Canvas(bitmap))
            ThisUtils.currentWatermark = bitmap
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Takes the newest fix from the enabled providers and geocodes it to its first address line.
     * Any failure, such as no permission, no fix or no geocoder match, throws inside runCatching
     * and gives "".
     */
    private fun address(): String = runCatching {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }!!
        Geocoder(this).getFromLocation(location.latitude, location.longitude, 1)!![0].getAddressLine(0)
    }.getOrDefault("")
}
