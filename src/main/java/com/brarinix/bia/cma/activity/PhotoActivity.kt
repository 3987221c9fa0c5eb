/*
 * Shows the bitmap in the shared ThisUtils.currentPhoto field, with retake, save and share actions
 * and two banner ads below. If that field is null, the screen reports failure and closes. Save and
 * share both ask MyPermissionsUtils for MANAGE_EXTERNAL_STORAGE before writing the bitmap with
 * ImageUtils.saveBitmapJPG. A local isSave flag, captured by both listeners, stops a later save
 * tap from writing the file again.
 */
package com.brarinix.bia.cma.activity

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.ad.AdActivity
import com.brarinix.bia.cma.util.FileUtils
import com.brarinix.bia.cma.util.ImageUtils
import com.brarinix.bia.cma.util.MyPermissionsUtils
import com.brarinix.bia.cma.util.ThisUtils

class PhotoActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_photo
    }

    override fun init() {
        if (ThisUtils.currentPhoto == null) {
            Toast.makeText(this, "拍摄失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<ImageView>(R.id.photo_view).setImageBitmap(ThisUtils.currentPhoto)

        findViewById<QMUIAlphaTextView>(R.id.qtv_rephotograph).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // Recycling frees the bitmap's pixels, and the field is then cleared so it is
                    // not reused. The catch also covers the !! throwing when the field is already
                    // null, so finish still runs.
                    ThisUtils.currentPhoto!!.recycle()
                    ThisUtils.currentPhoto = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finish()
            }
        })

        // Set once the photo has already been saved
        var isSave = false
        findViewById<QMUIAlphaTextView>(R.id.qtv_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isSave) {
                    MyPermissionsUtils.requestPermissionsTurn(
                        this@PhotoActivity, object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            ImageUtils.saveBitmapJPG(
                                this@PhotoActivity,
                                ThisUtils.currentPhoto
                            )
                            isSave = true
                            // Once the file is written, the handler calls itself again. Because
                            // isSave is now true, it skips the permission step and reaches the
                            // success toast and finish.
                            onClick(v)
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                    // The toast and finish are left to the re-entry above, so nothing is reported
                    // before havePermission has run.
                    return
                }
                Toast.makeText(this@PhotoActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        })

        findViewById<QMUIAlphaTextView>(R.id.qtv_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MyPermissionsUtils.requestPermissionsTurn(
                    this@PhotoActivity, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        // Sharing also writes the file and marks it saved. A save tap after a
                        // share therefore only shows the toast and closes.
                        isSave = true
                        val path = ImageUtils.saveBitmapJPG(
                            this@PhotoActivity,
                            ThisUtils.currentPhoto
                        )
                        // The path returned by saveBitmapJPG is the file handed to
                        // FileUtils.shareFile.
                        FileUtils.shareFile(this@PhotoActivity, path)
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        })



        showSecondPageAd_TwoBanner((findViewById<FrameLayout>(R.id.bannerView)), (findViewById<FrameLayout>(R.id.bannerView2)))

    }


}
