/*
 * Drives MainActivity through its permission prompt, shutter, countdown, toolbar toggles, filter
 * and watermark panels, album pick, focus touch and back handling. Each test launches either with
 * everything granted or with nothing granted and the first request refused. It then checks views,
 * the bitmaps in ThisUtils, and the screens or requests started.
 */
package com.brarinix.bia.cma;

import static android.app.Activity.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.brarinix.bia.cma.activity.MainActivity;
import com.brarinix.bia.cma.util.ThisUtils;
import com.brarinix.bia.cma.view.CameraFocusView;
import com.zero.magicshow.common.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView2;
import com.zero.magicshow.stickers.StickerView;
import org.junit.Test;

public class MainActivityTest extends AppTest {
  /** Without permissions, the user says no to the first request. */
  private void launch(boolean granted) {
    if (granted) grantAll();
    start(MainActivity.class, null);
    if (!granted) answer(RESULT_CANCELED, null);
  }

  private MagicCameraView2 camera() {
    // The camera view is fl_main's first child, so null means no camera has been built yet.
    return (MagicCameraView2) this.<ViewGroup>view(R.id.fl_main).getChildAt(0);
  }

  private int shown(int id) {
    return view(id).getVisibility();
  }

  private StickerView stickers() {
    return view(R.id.sticker_view);
  }

  private Intent editor() {
    return shadowOf(activity).peekNextStartedActivityForResult().intent;
  }

  @Test
  public void firstLaunchAsksAndGrantStartsCamera() {
    launch(false);
    assertEquals(VISIBLE, shown(R.id.cl));
    assertNull(camera());
    tap(R.id.qib_kq);
    // Grants first and then answers the pending request, after which a camera is expected and the
    // prompt layer gone.
    grantAll();
    answer(RESULT_OK, null);
    assertNotNull(camera());
    assertEquals(GONE, shown(R.id.cl));
    // The "first" flag in the "isfirstshow" preferences is expected to be cleared once access is
    // given.
    assertFalse(app.getSharedPreferences("isfirstshow", 0).getBoolean("first", true));
  }

  @Test
  public void shootBuildsCameraThenHandsPhotoWithStickersOn() {
    launch(false);
    grantAll();
    // With no camera yet, the first shutter tap is expected only to build one, so no screen
    // starts.
    tap(R.id.qib_photograph);
    assertNotNull(camera());
    assertNull(next());
    // A 2000 px red sticker covers the preview. Pixel (45, 80) of the shot is then expected to be
    // red, which shows that stickers are merged into the photo.
    Bitmap red = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    stickers().addSticker(new BitmapDrawable(activity.getResources(), red));
    tap(R.id.qib_photograph);
    assertEquals(".activity.PhotoActivity", opened());
    assertEquals(Color.RED, ThisUtils.INSTANCE.getCurrentPhoto().getPixel(45, 80));
  }

  @Test
  public void countdownShootsAfterFiveSeconds() {
    launch(true);
    tap(R.id.qib_countdown);
    assertEquals("5", text(R.id.tv_countdown));
    tap(R.id.qib_photograph);
    // The shutter waits out the five-second countdown: nothing has started at 3 s, and
    // PhotoActivity has started at 5 s.
    idle(3000);
    assertNull(next());
    idle(2000);
    assertEquals(".activity.PhotoActivity", opened());
  }

  @Test
  public void flashSwitchSizeAndGridToggle() {
    launch(true);
    tap(R.id.qib_flash);
    assertTrue(view(R.id.qib_flash).isSelected());
    tap(R.id.qib_switch);
    // Switching to the front camera is expected to turn the flash off.
    assertTrue(camera().getFront());
    assertFalse(view(R.id.qib_flash).isSelected());
    tap(R.id.qib_size);
    // The size button is expected to give the preview container a 3:4 ratio, and the next shot's
    // height follows from it.
    assertEquals("3:4", ((ConstraintLayout.LayoutParams) view(R.id.fl_main_container).getLayoutParams()).dimensionRatio);
    tap(R.id.qib_photograph);
    assertEquals(120, ThisUtils.INSTANCE.getCurrentPhoto().getHeight());
    tap(R.id.qib_wg);
    assertEquals(VISIBLE, shown(R.id.iv_wg));
  }

  @Test
  public void filterIsCheckedAndSetOnCamera() {
    launch(true);
    tap(R.id.qtv_filter);
    RecyclerView filters = view(R.id.recycler_filter);
    // Tapping row 2 should set COOL on the camera and mark that row through FilterAdapter's check.
    filters.getChildAt(2).performClick();
    idle(1000);
    assertEquals(MagicFilterType.COOL, camera().getCurrentFilter());
    assertTrue(filters.getChildAt(2).isSelected());
  }

  @Test
  public void watermarkTemplateAddsSticker() {
    launch(true);
    tap(R.id.qtv_watermark);
    // Template row 1 launches the editor for a result with type 1. The test sets a 9×9 watermark
    // itself and answers OK, which should add one sticker.
    this.<RecyclerView>view(R.id.recycler_watermark).getChildAt(1).performClick();
    assertEquals(1, editor().getIntExtra("type", 0));
    ThisUtils.INSTANCE.setCurrentWatermark(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
    answer(RESULT_OK, null);
    assertEquals(1, stickers().getStickers().size());
  }

  @Test
  public void addressOpensAddressEditorAndCancelAddsNothing() {
    launch(true);
    tap(R.id.qtv_addr);
    // The address button passes "types" 1, the address-only mode of the editor; cancelling adds no
    // sticker.
    assertEquals(1, editor().getIntExtra("types", 0));
    answer(RESULT_CANCELED, null);
    assertTrue(stickers().getStickers().isEmpty());
  }

  @Test
  public void albumPickOpensPictureEditorAndCancelNothing() {
    launch(true);
    tap(R.id.qtv_album);
    // A cancelled pick opens nothing. A picked media-store URI is then resolved to its path under
    // STORAGE/Pictures, which is passed on as the "path" extra.
    answer(RESULT_CANCELED, null);
    assertNull(next());
    tap(R.id.qtv_album);
    answer(RESULT_OK, new Intent().setData(addPicture("a.jpg")));
    assertTrue(next().getStringExtra("path").startsWith(STORAGE + "/Pictures/a"));
  }

  @Test
  public void photosAndMoreOpenTheirScreens() {
    launch(true);
    tap(R.id.qib_photos);
    assertEquals(".activity.PhotosActivity", opened());
    tap(R.id.qtv_filter);
    tap(R.id.qib_more);
    assertEquals(".activity.MineActivity", opened());
    // Opening another screen is expected to close the open filter panel.
    assertEquals(GONE, shown(R.id.ll_filter));
  }

  @Test
  public void touchFocusesAndClosesPanels() {
    launch(true);
    tap(R.id.qtv_filter);
    CameraFocusView focus = view(R.id.camera_focus_view);
    // A down touch at (9, 9) on the sticker layer should draw a focus square, clear it within a
    // second and hide the filter panel.
    stickers().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 9, 0));
    assertNotNull(focus.getFocusRect());
    idle(1000);
    assertNull(focus.getFocusRect());
    assertEquals(GONE, shown(R.id.ll_filter));
  }

  @Test
  public void backClosesWatermarkThenFilterThenLeaves() {
    launch(true);
    tap(R.id.qtv_filter);
    tap(R.id.qtv_watermark);
    // Back closes the last opened panel first and then the filter panel; only the third press
    // finishes the activity.
    activity.onBackPressed();
    idle(1000);
    assertEquals(GONE, shown(R.id.ll_watermark));
    assertEquals(VISIBLE, shown(R.id.ll_filter));
    activity.onBackPressed();
    idle(1000);
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutCameraPermissionToolbarOnlyAsks() {
    launch(false);
    // With storage but no camera, a flash tap does not toggle. Granting the camera and answering
    // the pending request builds it.
    grantStorage(true);
    tap(R.id.qib_flash);
    assertFalse(view(R.id.qib_flash).isSelected());
    shadowOf(app).grantPermissions("android.permission.CAMERA");
    answer(RESULT_OK, null);
    assertNotNull(camera());
  }
}
