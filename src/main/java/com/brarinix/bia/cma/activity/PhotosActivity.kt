/*
 * Shows the device's pictures in a four-column grid and opens a full-screen preview of the one
 * tapped. The adapter starts empty. loadPic fills it only inside the MANAGE_EXTERNAL_STORAGE
 * permission callback, passing the list from MediaUtils.loadPictures to setNewInstance. A tap
 * reads the item's path back from the same adapter.
 */
package com.brarinix.bia.cma.activity

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.ad.AdActivity
import com.brarinix.bia.cma.adapter.PhotosAdapter
import com.brarinix.bia.cma.entity.MediaModel
import com.brarinix.bia.cma.util.MediaUtils
import com.brarinix.bia.cma.util.MyPermissionsUtils
import java.util.ArrayList

class PhotosActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_photos
    }

    /**
     * The adapter is created with the activity, so init can attach it to the grid before any data
     * arrives.
     */
    var mAdapter = PhotosAdapter()
    override fun init() {
        (findViewById<RecyclerView>(R.id.recycler_picker_media)). layoutManager =
        GridLayoutManager(
            this, 4
        )
        (findViewById<RecyclerView>(R.id.recycler_picker_media)).adapter = mAdapter

        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("相册")
        showSecondPageAd_TwoBanner((findViewById<FrameLayout>(R.id.bannerView)), (findViewById<FrameLayout>(R.id.bannerView2)))
        MyPermissionsUtils.requestPermissionsTurn(mActivity, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                loadPic()
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The preview gets only the tapped item's path. The download button is hidden, and
                // the scale levels 1, 3 and 8 and the 500 ms zoom transition are passed as given.
                ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(mAdapter.getItem(position).path)

                    .setShowDownButton(false)
                    .setShowCloseButton(true)
                    .setScaleLevel(1, 3, 8)
                    .setZoomTransitionDuration(500)
                    .start()
            }
        })
    }

    private fun loadPic() {
        MediaUtils.loadPictures(this , object : MediaUtils.LoadMediaCallback {
            override fun callback(photos:  ArrayList<MediaModel>? ) {
                // setNewInstance replaces the adapter's whole list with the loaded photos instead
                // of appending to it.
                mAdapter.setNewInstance(photos)
            }
        })
    }

}
