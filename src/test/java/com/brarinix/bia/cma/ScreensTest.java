/*
 * Checks the secondary screens one at a time: photo result, photo grid, settings with its notice
 * switch, feedback, rule pages, picture editor, watermark editor and the blank fragment. Bitmaps
 * are handed over through ThisUtils as the screens do, and saved JPEGs are read back from the
 * Pictures folder named after the app.
 */
package com.brarinix.bia.cma;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.brarinix.bia.cma.activity.*;
import com.brarinix.bia.cma.ad.TTAdManagerHolder;
import com.brarinix.bia.cma.adapter.PhotosAdapter;
import com.brarinix.bia.cma.fragment.BlankFragment;
import com.brarinix.bia.cma.util.*;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.stickers.StickerView;
import java.io.File;
import org.junit.*;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {
  /**
   * Makes a blank 60×80 shot the current photo. Its 80 px height later shows that a saved or
   * edited picture kept its size.
   */
  private static Bitmap shot() {
    Bitmap shot = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
    ThisUtils.INSTANCE.setCurrentPhoto(shot);
    return shot;
  }

  private static File[] saved() {
    // This is the folder saveBitmapJPG creates from the app name, and it is null before the first
    // save.
    return STORAGE.resolve("Pictures/水印相机").toFile().listFiles();
  }

  @Before
  public void clearPhotos() {
    ThisUtils.INSTANCE.setCurrentPhoto(null);
    if (saved() != null) for (File file : saved()) file.delete();
  }

  @Test
  public void photoShowsShotAndRetakeFreesIt() {
    // Without a current photo, the screen is expected to toast and finish at once.
    start(PhotoActivity.class, null);
    assertEquals("拍摄失败！", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
    Bitmap shot = shot();
    start(PhotoActivity.class, null);
    assertSame(shot, ((BitmapDrawable) this.<ImageView>view(R.id.photo_view).getDrawable()).getBitmap());
    // Retake should release the current photo and close the screen.
    tap(R.id.qtv_rephotograph);
    assertNull(ThisUtils.INSTANCE.getCurrentPhoto());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareSavesJpegOnceAndSaveCloses() {
    // With storage refused, save must not close the screen. After granting, share writes one file
    // whose name ends the shared URI, and the later save must not add a second file.
    grantStorage(false);
    shot();
    start(PhotoActivity.class, null);
    tap(R.id.qtv_save);
    assertFalse(activity.isFinishing());
    grantAll();
    tap(R.id.qtv_share);
    Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(saved()[0].getName()));
    tap(R.id.qtv_save);
    assertEquals(1, saved().length);
    // The saved JPEG keeps the shot's 80 px height.
    assertEquals(80, BitmapFactory.decodeFile(saved()[0].getPath()).getHeight());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void photosListsPicturesAndPreviewsTappedOne() {
    grantAll();
    start(PhotosActivity.class, null);
    // The grid is empty before any picture is added and lists both after a restart. Tapping row 1
    // opens an intent whose URI ends with that row's file name.
    assertEquals(0, this.<RecyclerView>view(R.id.recycler_picker_media).getAdapter().getItemCount());
    addPicture("a.jpg");
    addPicture("b.jpg");
    start(PhotosActivity.class, null);
    RecyclerView grid = view(R.id.recycler_picker_media);
    grid.getChildAt(1).performClick();
    String path = ((PhotosAdapter) grid.getAdapter()).getItem(1).getPath();
    assertEquals(2, grid.getAdapter().getItemCount());
    assertTrue(path.endsWith(next().getData().getLastPathSegment()));
  }

  @Test
  public void noticeSwitchFlipsStoredStateAndIcon() {
    start(MineActivity.class, null);
    // One tap turns the default-on notice off, and a fresh start then shows the closed icon.
    tap(R.id.qib_user_notice);
    assertFalse(TTAdManagerHolder.INSTANCE.getNoticeState());
    assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
    start(MineActivity.class, null);
    assertSame(activity.getDrawable(R.mipmap.icon_set_notice_close).getConstantState(),
        this.<ImageView>view(R.id.qib_user_notice).getDrawable().getConstantState());
  }

  @Test
  public void feedbackAsksForTextThenSendsIt() {
    start(MineActivity.class, null);
    tap(R.id.feedback);
    // The intent that MineActivity started is reused to start FeedbackActivity.
    start(FeedbackActivity.class, next());
    // An empty first send keeps the screen open.
    tap(R.id.qtv_send);
    assertFalse(activity.isFinishing());
    this.<EditText>view(R.id.et_feedback).setText("好用");
    tap(R.id.qtv_send);
    assertEquals("好用", next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rulesShowTheirTextAndBackCloses() {
    start(MineActivity.class, null);
    tap(R.id.layoutPrivacy);
    // The privacy row opens the rules with type 0. The policy row's intent carries type 1 and
    // shows the second text.
    assertEquals(0, next().getIntExtra("type", 1));
    tap(R.id.policy);
    start(PrivacyActivity.class, next());
    assertEquals(app.getString(R.string.rule_text_1), text(R.id.tv_content));
    // This is QMUI's back button id inside the top bar.
    this.<QMUITopBarLayout>view(R.id.topbar).getTopBar().findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pictureEditorAddsWatermarkAndHandsPictureOn() {
    // An unreadable path closes the editor, and a saved JPEG of the shot then opens normally.
    start(PictureEditorActivity.class, new Intent().putExtra("path", "/none.jpg"));
    assertTrue(activity.isFinishing());
    String picture = ImageUtils.INSTANCE.saveBitmapJPG(activity, shot());
    start(PictureEditorActivity.class, new Intent().putExtra("path", picture));
    tap(R.id.qtv_watermark);
    // The watermark is placed in ThisUtils before answering OK, as the editor would after OK.
    ThisUtils.INSTANCE.setCurrentWatermark(shot());
    answer(RESULT_OK, null);
    assertEquals(1, this.<StickerView>view(R.id.sticker_view).getStickers().size());
    tap(R.id.qtv_done);
    assertEquals(".activity.PhotoActivity", opened());
    // The merged photo keeps the picture's 80 px height because combineBitmap scales the sticker
    // layer to it.
    assertEquals(80, ThisUtils.INSTANCE.getCurrentPhoto().getHeight());
  }

  @Test
  public void watermarkEditorLaysOutTemplateWithoutLocationAndReturnsIt() {
    // With no location, the address part is empty, so only the labels and the formatted time
    // remain.
    start(WatermarkEditorActivity.class, new Intent().putExtra("type", 1));
    assertTrue(text(R.id.et_watermark).matches("打卡时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n打卡地点："));
    tap(R.id.qtv_ok);
    assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
    assertNotNull(ThisUtils.INSTANCE.getCurrentWatermark());
  }

  @Test
  public void blankFragmentShowsItsLayout() {
    BlankFragment fragment = new BlankFragment();
    // Adding the fragment to a started activity's content makes it create its view, whose root id
    // is then checked.
    start(FeedbackActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    assertEquals(R.id.fl_blank, fragment.getView().getId());
  }
}
