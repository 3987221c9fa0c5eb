package com.brarinix.bia.cma;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.brarinix.bia.cma.activity.MainActivity;
import com.brarinix.bia.cma.util.ThisUtils;
import com.brarinix.bia.cma.view.CameraFocusView;
import com.zero.magicshow.common.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView2;
import com.zero.magicshow.stickers.StickerView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    private MainActivity started() {
        grantAll();
        return start();
    }

    private static MagicCameraView2 camera(MainActivity activity) {
        return (MagicCameraView2) ((ViewGroup) activity.findViewById(R.id.fl_main)).getChildAt(0);
    }

    private static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String opened(MainActivity activity) {
        return next(activity).getComponent().getShortClassName();
    }

    private static Bitmap bitmap(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void firstLaunchAsksAndGrantStartsCamera() {
        MainActivity activity = start();
        answer(activity, RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, shown(activity, R.id.cl));
        assertNull(camera(activity));
        tap(activity, R.id.qib_kq);
        grantAll();
        answer(activity, RESULT_OK, null);
        assertNotNull(camera(activity));
        assertEquals(View.GONE, shown(activity, R.id.cl));
        assertFalse(app.getSharedPreferences("isfirstshow", 0).getBoolean("first", true));
    }

    @Test
    public void laterLaunchStartsCameraAtOnce() {
        app.getSharedPreferences("isfirstshow", 0).edit().putBoolean("first", false).commit();
        MainActivity activity = start();
        assertNotNull(camera(activity));
        assertEquals(View.GONE, shown(activity, R.id.cl));
    }

    @Test
    public void shootBuildsCameraThenHandsMergedPhotoOn() {
        MainActivity activity = start();
        answer(activity, RESULT_CANCELED, null);
        grantAll();
        tap(activity, R.id.qib_photograph);
        assertNotNull(camera(activity));
        assertNull(next(activity));
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        stickers.addSticker(new BitmapDrawable(activity.getResources(), bitmap(2000, Color.RED)));
        tap(activity, R.id.qib_photograph);
        assertEquals(".activity.PhotoActivity", opened(activity));
        assertEquals(Color.RED, ThisUtils.INSTANCE.getCurrentPhoto().getPixel(45, 80));
        assertTrue(stickers.getStickers().isEmpty());
    }

    @Test
    public void countdownShootsAfterFiveSeconds() {
        MainActivity activity = started();
        tap(activity, R.id.qib_countdown);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
        tap(activity, R.id.qib_photograph);
        idle(3000);
        assertNull(next(activity));
        idle(2000);
        assertEquals(".activity.PhotoActivity", opened(activity));
        tap(activity, R.id.qib_countdown);
        tap(activity, R.id.qib_photograph);
        assertEquals(".activity.PhotoActivity", opened(activity));
    }

    @Test
    public void flashTogglesAndSwitchTurnsItOff() {
        MainActivity activity = started();
        tap(activity, R.id.qib_flash);
        assertTrue(activity.findViewById(R.id.qib_flash).isSelected());
        tap(activity, R.id.qib_switch);
        assertTrue(camera(activity).getFront());
        assertFalse(activity.findViewById(R.id.qib_flash).isSelected());
        tap(activity, R.id.qib_flash);
        assertFalse(activity.findViewById(R.id.qib_flash).isSelected());
    }

    @Test
    public void sizeTogglesRatioOfCameraAndPreview() {
        MainActivity activity = started();
        tap(activity, R.id.qib_size);
        View preview = activity.findViewById(R.id.fl_main_container);
        assertEquals("3:4", ((ConstraintLayout.LayoutParams) preview.getLayoutParams()).dimensionRatio);
        tap(activity, R.id.qib_photograph);
        assertEquals(120, ThisUtils.INSTANCE.getCurrentPhoto().getHeight());
        tap(activity, R.id.qib_size);
        assertEquals("9:16", ((ConstraintLayout.LayoutParams) preview.getLayoutParams()).dimensionRatio);
    }

    @Test
    public void gridToggles() {
        MainActivity activity = started();
        tap(activity, R.id.qib_wg);
        assertEquals(View.VISIBLE, shown(activity, R.id.iv_wg));
        tap(activity, R.id.qib_wg);
        assertEquals(View.GONE, shown(activity, R.id.iv_wg));
    }

    @Test
    public void filterChecksAndSetsCameraFilter() {
        MainActivity activity = started();
        tap(activity, R.id.qtv_filter);
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_filter));
        RecyclerView filters = activity.findViewById(R.id.recycler_filter);
        filters.getChildAt(2).performClick();
        idle(1000);
        assertEquals(MagicFilterType.COOL, camera(activity).getCurrentFilter());
        assertTrue(filters.getChildAt(2).isSelected());
        assertFalse(filters.getChildAt(0).isSelected());
    }

    @Test
    public void watermarkTemplateAddsSticker() {
        MainActivity activity = started();
        tap(activity, R.id.qtv_watermark);
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_watermark));
        ((RecyclerView) activity.findViewById(R.id.recycler_watermark)).getChildAt(1).performClick();
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().intent.getIntExtra("type", -1));
        ThisUtils.INSTANCE.setCurrentWatermark(bitmap(10, Color.WHITE));
        answer(activity, RESULT_OK, null);
        assertEquals(1, ((StickerView) activity.findViewById(R.id.sticker_view)).getStickers().size());
    }

    @Test
    public void addressOpensAddressEditorAndCancelAddsNothing() {
        MainActivity activity = started();
        tap(activity, R.id.qtv_addr);
        Intent editor = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(0, editor.getIntExtra("type", -1));
        assertEquals(1, editor.getIntExtra("types", -1));
        answer(activity, RESULT_CANCELED, null);
        assertTrue(((StickerView) activity.findViewById(R.id.sticker_view)).getStickers().isEmpty());
    }

    @Test
    public void albumPickOpensPictureEditorAndCancelNothing() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        FakeMediaProvider.paths.clear();
        FakeMediaProvider.paths.add("/sdcard/DCIM/a.jpg");
        MainActivity activity = started();
        tap(activity, R.id.qtv_album);
        answer(activity, RESULT_CANCELED, null);
        assertNull(next(activity));
        tap(activity, R.id.qtv_album);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        answer(activity, RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("/sdcard/DCIM/a.jpg", next(activity).getStringExtra("path"));
    }

    @Test
    public void photosAndMoreOpenTheirScreens() {
        MainActivity activity = started();
        tap(activity, R.id.qib_photos);
        assertEquals(".activity.PhotosActivity", opened(activity));
        tap(activity, R.id.qtv_filter);
        tap(activity, R.id.qib_more);
        assertEquals(".activity.MineActivity", opened(activity));
        assertEquals(View.GONE, shown(activity, R.id.ll_filter));
    }

    @Test
    public void touchFocusesUnlessOnStickerAndClosesPanels() {
        MainActivity activity = started();
        tap(activity, R.id.qtv_filter);
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        CameraFocusView focus = activity.findViewById(R.id.camera_focus_view);
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(focus.getFocusRect());
        idle(1000);
        assertNull(focus.getFocusRect());
        assertEquals(View.GONE, shown(activity, R.id.ll_filter));
        stickers.addSticker(new BitmapDrawable(activity.getResources(), bitmap(2000, Color.RED)));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(focus.getFocusRect());
    }

    @Test
    public void backClosesWatermarkThenFilterThenLeaves() {
        MainActivity activity = started();
        tap(activity, R.id.qtv_filter);
        tap(activity, R.id.qtv_watermark);
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, shown(activity, R.id.ll_watermark));
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_filter));
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, shown(activity, R.id.ll_filter));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCameraPermissionToolbarOnlyAsks() {
        MainActivity activity = start();
        answer(activity, RESULT_CANCELED, null);
        grantStorage();
        tap(activity, R.id.qib_flash);
        assertFalse(activity.findViewById(R.id.qib_flash).isSelected());
        grant("android.permission.CAMERA");
        answer(activity, RESULT_OK, null);
        assertNotNull(camera(activity));
        assertFalse(activity.findViewById(R.id.qib_flash).isSelected());
    }
}
