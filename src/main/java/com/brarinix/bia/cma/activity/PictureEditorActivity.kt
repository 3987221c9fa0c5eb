/*
 * Shows the picture file named by the "path" extra and lets the user lay watermark stickers over
 * it. Each watermark comes from WatermarkEditorActivity, launched for a result, which leaves its
 * bitmap in ThisUtils.currentWatermark. Done flattens the sticker layer onto the picture, puts the
 * result in ThisUtils.currentPhoto and opens PhotoActivity.
 */
package com.brarinix.bia.cma.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.zero.magicshow.stickers.StickerUtils
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.base.BaseActivity
import com.brarinix.bia.cma.util.ImageUtils
import com.brarinix.bia.cma.util.ThisUtils
import kotlinx.android.synthetic.main.activity_picture_editor.*
import org.jetbrains.anko.internals.AnkoInternals

class PictureEditorActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_picture_editor
    }

    override fun init() {
        val picture = BitmapFactory.decodeFile(intent.getStringExtra("path"))
        // A missing or undecodable file closes the screen before any listener is set, so the later
        // steps can rely on a non-null picture.
        if (picture == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        iv_picture.setImageBitmap(picture)
        // Result launchers must be registered before the activity is started; init runs inside
        // onCreate, which meets that.
        val watermarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                StickerUtils.addSticker(sticker_view, BitmapDrawable(resources, ThisUtils.currentWatermark))
            }
        }
        qtv_watermark.setOnClickListener {
            watermarkLauncher.launch(Intent(this, WatermarkEditorActivity::class.java).putExtra("type", 0))
        }
        qtv_done.setOnClickListener {
            // combineBitmap stretches the sticker layer over the whole picture, so the merged
            // photo keeps the picture's size.
            ThisUtils.currentPhoto = ImageUtils.combineBitmap(picture, sticker_view.createBitmap())
            AnkoInternals.internalStartActivity(this, PhotoActivity::class.java, arrayOf())
            finish()
        }
    }

    companion object {
        fun show(context: Context, path: String) {
            context.startActivity(Intent(context, PictureEditorActivity::class.java).putExtra("path", path))
        }
    }
}
