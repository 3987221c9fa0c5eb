/*
 * Camera home screen that shows a live filtered preview with a sticker layer, takes photos and
 * opens the album, watermark, filter and settings screens. Each toolbar tap only records the
 * tapped view in `view` and calls showVideoAd(); the action itself runs later in
 * adCloseCallBack(), which picks it by comparing `view` with each control. The camera view is
 * built by initCamera() → addCameraView(), and isCameraReady, countdownSeconds and sizeType carry
 * state between taps. A finished capture is merged with the rendered stickers into
 * ThisUtils.currentPhoto before PhotoActivity opens.
 */
package com.brarinix.bia.cma.activity

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.baidu.mapapi.SDKInitializer
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.stickers.StickerUtils
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.ad.AdActivity
import com.brarinix.bia.cma.ad.AdConfig
import com.brarinix.bia.cma.ad.AdManager
import com.brarinix.bia.cma.adapter.FilterAdapter
import com.brarinix.bia.cma.adapter.WatermarkAdapter
import com.brarinix.bia.cma.entity.PickerMediaParameter
import com.brarinix.bia.cma.util.ImageUtils
import com.brarinix.bia.cma.util.MyPermissionsUtils
import com.brarinix.bia.cma.util.ThisUtils
import com.brarinix.bia.cma.view.PickerMediaContract

import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.internals.AnkoInternals

class MainActivity : AdActivity() {
    /**
     * Null until addCameraView() runs; every camera call goes through ?. so taps made before then
     * do nothing.
     */
    private var magicCameraView2: MagicCameraView2? = null
    /**
     * Last tapped toolbar control, compared by identity in adCloseCallBack(); it is not cleared
     * after its action runs.
     */
    private var view: View? = null
    /**
     * Launches the media picker; a successful pick opens PictureEditorActivity with the first
     * returned item's path.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    // Opens the watermark editor and adds the chosen watermark as a sticker
    private var watermarkLauncher: ActivityResultLauncher<Intent>? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        //百度地图隐私SDK合规说明
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        // The privacy flag is set on the line above so it is already in place when the map SDK
        // initializes.
        SDKInitializer.initialize(applicationContext)
        initView()
        // Registered inside init() because activity-result launchers must be registered before the
        // activity reaches STARTED.
        pickerMedia = registerForActivityResult(PickerMediaContract())
        { result ->
            if (result.isPicker) {
                val path = result.resultData[0].path
                PictureEditorActivity.show(mContext, path)
            }
        }
        // When the grant arrives, the camera is built, the intro overlay `cl` is hidden, and
        // "first" is stored as false so later launches skip the overlay (see the check near the
        // end of init()).
        MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                initCamera()
                cl.visibility = View.GONE
                getSharedPreferences("isfirstshow", MODE_PRIVATE).edit().putBoolean("first", false).apply()
            }
        }, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
        showDialogAd()
        initWatermark()
        initFilter()
        qib_kq.setOnClickListener {
            // On the "vivo" channel the overlay button asks for permissions again and starts the
            // camera; on other channels it only dismisses the overlay.
            if (getString(R.string.channel) == "vivo") {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        initCamera()
                        cl.visibility = View.GONE
                        getSharedPreferences("isfirstshow", MODE_PRIVATE).edit().putBoolean("first", false).apply()
                    }
                }, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
            } else {
                cl.visibility = View.GONE
            }
        }
        qib_wg.setOnClickListener {
            iv_wg.visibility = if (iv_wg.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // On a first launch the overlay stays up and the camera starts only from a permission
        // callback; on later launches it starts right away.
        val isFirstShow = getSharedPreferences("isfirstshow", MODE_PRIVATE).getBoolean("first", true)
        cl.visibility = if (isFirstShow) View.VISIBLE else View.GONE
        if (!isFirstShow) initCamera()
    }

    private fun initView() {
        qib_more.setOnClickListener {
            view = it
            showVideoAd()
        }
        qtv_album.setOnClickListener {
            view = it
            showVideoAd()
        }
        qib_flash.setOnClickListener {
            view = it
            showVideoAd()
        }
        qtv_addr.setOnClickListener {
            view = it
            showVideoAd()
        }

        qib_size.setOnClickListener {
            view = it
            showVideoAd()
        }
        qib_countdown.setOnClickListener {
            view = it
            showVideoAd()
        }
        qib_photos.setOnClickListener {
            view = it
            showVideoAd()
        }

        // Runs when a countdown started by downSecond() finishes, and then takes the picture.
        tv_countdown.setListener {
            magicCameraView2?.cameraEngine2?.takePicture()
        }
        qib_switch.setOnClickListener {
            view = it
            showVideoAd()
        }
        qib_photograph.setOnClickListener {
            view = it
            showVideoAd()
        }

    }

    /**
     * Posting to qib_more runs the action on the UI thread after the current frame. If camera
     * permission is missing, it is requested and the tapped action is dropped rather than retried.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        qib_more.post {
            if (!XXPermissions.isGranted(mActivity, Permission.CAMERA)) {
                MyPermissionsUtils.requestPermissionsTurn(mActivity, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        initCamera()
                    }
                }, Permission.CAMERA)
                return@post
            }

            if (view == null) return@post
            //拍照
            if (view == qib_photograph) {
                MyPermissionsUtils.requestPermissionsTurn(mActivity, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        // isCameraReady stays false until addCameraView() has run, so the first
                        // tap may build the camera instead of shooting.
                        if (isCameraReady) {
                            // Stays unclickable until the take-photo listener in addCameraView()
                            // turns it back on.
                            qib_photograph.isClickable = false
                            // With countdownSeconds = 5, downSecond(5) starts the timer, and the
                            // listener set in initView() fires takePicture when it ends.
                            if (countdownSeconds != 0) {
                                tv_countdown.downSecond(countdownSeconds)
                            } else {
                                magicCameraView2?.cameraEngine2?.takePicture()
                            }
                        } else {
                            initCamera()
                        }
                    }
                }, Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE)
                //更多
            } else if (view == qib_more) {
                hideWatermark()
                hideFilter()
                AnkoInternals.internalStartActivity(this@MainActivity, MineActivity::class.java, arrayOf())
                //相册
            } else if (view == qtv_album) {
                MyPermissionsUtils.requestPermissionsTurn(mActivity, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        pickerMedia?.launch(PickerMediaParameter().picture())
                    }
                }, Permission.MANAGE_EXTERNAL_STORAGE)
                //闪光灯
            } else if (view == qib_flash) {
                hideFilter()
                hideWatermark()
                // The switchFlash result becomes the selected state, so a missing camera engine
                // leaves the flash shown as off.
                qib_flash.isSelected = magicCameraView2?.cameraEngine2?.switchFlash(!qib_flash.isSelected) ?: false
                if (qib_flash.isSelected) qib_flash.setImageResource(R.mipmap.ic_main_flash)
                else qib_flash.setImageResource(R.mipmap.ic_main_flash_f)
                //地址水印
            } else if (view == qtv_addr) {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        val intent = Intent(this@MainActivity, WatermarkEditorActivity::class.java)
                        intent.putExtra("type", 0)
                        intent.putExtra("types", 1)
                        watermarkLauncher?.launch(intent)
                    }
                }, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)

                //16:9 4:3
            } else if (view == qib_size) {
                // sizeType 1 is 16:9 and 2 is 4:3, and each tap toggles it. In 4:3 the preview is
                // tied to both parent edges, which centres it vertically. In 16:9 it is pinned to the
                // top only.
                if (sizeType == 1) {
                    sizeType = 2
                    qib_size.setImageResource(R.mipmap.ic_main_size2)
                    magicCameraView2?.setRatio(4.0f / 3)
                    (fl_main_container.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.dimensionRatio = "3:4"
                        this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }.also {
                        fl_main_container.layoutParams = it
                    }
                } else {
                    sizeType = 1
                    qib_size.setImageResource(R.mipmap.ic_main_size1)
                    magicCameraView2?.setRatio(16.0f / 9)
                    (fl_main_container.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.dimensionRatio = "9:16"
                        this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        this.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }.also {
                        fl_main_container.layoutParams = it
                    }

                }

                //倒计时
            } else if (view == qib_countdown) {
                hideFilter()
                hideWatermark()
                // Toggles between no countdown (0) and a 5-second countdown, showing the seconds
                // in tv_countdown.
                if (countdownSeconds == 0) {
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown3)
                    countdownSeconds = 5
                    tv_countdown.text = countdownSeconds.toString()
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown2)
                } else {
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 0
                    tv_countdown.text = ""
                }
            } else if (view == qib_switch) {
                // performClick() goes through qib_flash's own click listener, so `view` is set to
                // qib_flash and showVideoAd() is called again before the camera switches.
                if (qib_flash.isSelected) qib_flash.performClick()
                else {
                    hideFilter()
                    hideWatermark()
                }
                magicCameraView2?.switchCamera()

                //照片
            } else if (view == qib_photos) {
                AnkoInternals.internalStartActivity(this@MainActivity, PhotosActivity::class.java, arrayOf())
            }
        }
    }

    /**
     * Returns at once when ads are disabled. The full-screen video ad loads only when vacation is
     * 2, while the two banners are requested in every other case. It is also called from every
     * watermark and filter item tap.
     */
    private fun showDialogAd() {
//默认是显示广告的
        if (AdConfig.adDisable) return
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        }
        showSecondPageAd_TwoBanner(bannerView, findViewById<ViewGroup>(R.id.bannerView2))

    }


    /**
     * Either 0 or 5, set only by the countdown toggle.
     */
    private var countdownSeconds = 0
    /**
     * 1 means 16:9 and 2 means 4:3; it starts at 1 to match the initial preview.
     */
    private var sizeType = 1

    private fun initCamera() {
        // Posted so the container is attached and laid out before the camera view is added.
        fl_main_container.post {
            addCameraView()
        }
        sticker_view.setMyOnTouchListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Tap-to-focus only happens when no sticker is selected, so touching a sticker
                    // does not move the focus. Any touch-down also closes both panels.
                    if (sticker_view.currentSticker == null) {
                        camera_focus_view.setTouchFocusRect(event.x, event.y)
                        magicCameraView2?.cameraEngine2?.clickFocus(event.x, event.y) { camera_focus_view.disDrawTouchFocusRect() }
                    }
                    hideFilter()
                    hideWatermark()
                }
            }
        }
    }

    private fun addCameraView() {
        // Clearing the container first means a second initCamera() replaces the camera view
        // instead of stacking another one.
        fl_main.removeAllViews()
        magicCameraView2 = MagicCameraView2(mActivity)
        magicCameraView2?.setZOrderOnTop(false)
        magicCameraView2?.setTakePhotoListener {
            // The capture callback is wrapped in runOnUiThread so the views are updated on the
            // main thread whatever thread delivers it.
            runOnUiThread {
                qib_flash.isSelected = false
                qib_flash.setImageResource(R.mipmap.ic_main_flash_f)
                sticker_view.isLocked = true
                qib_photograph.isClickable = true
                // The sticker layer is rendered while locked, combined with the captured frame
                // `it` into ThisUtils.currentPhoto, then unlocked and cleared 1000 ms later.
                val bitmap = sticker_view.createBitmap()
                ThisUtils.currentPhoto = ImageUtils.combineBitmap(it, bitmap)
                sticker_view.postDelayed({
                    sticker_view.isLocked = false
                    sticker_view.removeAllStickers()
                }, 1000L)
                AnkoInternals.internalStartActivity(this@MainActivity, PhotoActivity::class.java, arrayOf())
            }
        }
        fl_main.addView(magicCameraView2)
        // Nothing in this class sets it back to false, including onStop().
        isCameraReady = true
    }

    var isCameraReady = false
    private fun initWatermark() {
        qtv_watermark.setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    slideIn(ll_watermark)
                }
            }, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
        }
        // The watermark panel slides out whatever the result. Only on RESULT_OK is
        // ThisUtils.currentWatermark added to the sticker view as a new sticker.
        watermarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            slideOut(ll_watermark)
            if (it.resultCode == Activity.RESULT_OK) {
                StickerUtils.addSticker(sticker_view, BitmapDrawable(resources, ThisUtils.currentWatermark))
            }
        }
        val watermarkAdapter = WatermarkAdapter()
        // The tapped grid position is passed as the "type" extra to the editor.
        watermarkAdapter.setOnItemClickListener { _, _, pos ->
            val intent = Intent(this, WatermarkEditorActivity::class.java)
            intent.putExtra("type", pos)
            watermarkLauncher?.launch(intent)
            showDialogAd()
        }
        recycler_watermark.layoutManager = GridLayoutManager(this, 3)
        recycler_watermark.adapter = watermarkAdapter
    }

    /**
     * Returns false when it had to close an open panel and true when the panel was already hidden.
     * doOnBackPressed() relies on this.
     */
    fun hideWatermark(): Boolean {
        return if (ll_watermark.visibility == View.VISIBLE) {
            slideOut(ll_watermark)
            false
        } else true
    }

    fun slideIn(view: View) {
        // 200 ms slide from the bottom edge; slideOut() uses the same duration in the opposite
        // direction.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    fun slideOut(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun initFilter() {
        val filterAdapter = FilterAdapter(Constants.FILTER_TYPES.asList())
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.updateCheckPosition(position)) magicCameraView2?.setFilter(filterAdapter.getItem(position))
            showDialogAd()
        }
        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_filter.adapter = filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        qtv_filter.setOnClickListener {
            slideIn(ll_filter)
        }
    }

    fun hideFilter(): Boolean {
        return if (ll_filter.visibility == View.VISIBLE) {
            slideOut(ll_filter)
            false
        } else true
    }

    override fun onStop() {
        super.onStop()
        // The camera is released 200 ms later on the view's handler rather than right away.
        magicCameraView2?.postDelayed({ magicCameraView2?.cameraEngine2?.releaseCamera() }, 200)
    }

    override fun doOnBackPressed() {
        // && short-circuits: with both panels open, the first back press closes the watermark
        // panel, the second closes the filter panel, and only the third reaches super.
        if (hideWatermark() && hideFilter()) super.doOnBackPressed()
    }


    override fun onDestroy() {
        // The camera thread is released before super.onDestroy(), and the ad manager is torn down
        // afterwards.
        magicCameraView2?.cameraEngine2?.releaseThread()
        super.onDestroy()
        AdManager.getInstance().destroy()
    }

}
