/*
 * Sets up each Robolectric test with one external storage folder and a media provider on the
 * "media" authority. It also supplies helpers that start a screen, tap views, read the intents
 * started and answer the latest open request. start advances the main looper by 100 ms, and taps
 * and answers advance it by a second, so delayed posts in the screens have run before the checks.
 */
package com.brarinix.bia.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
  /** One folder for the run: FileProvider keeps the first root it finds. */
  static final Path STORAGE = Path.of(System.getProperty("java.io.tmpdir"), "cma-storage");
  final Application app = RuntimeEnvironment.getApplication();
  Activity activity;

  @Before
  public void setUpHost() {
    // Both storage roots point at one folder, so pictures saved under Pictures land in
    // STORAGE/Pictures.
    ShadowEnvironment.setExternalStorageDirectory(STORAGE);
    ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
    ShadowEnvironment.addExternalDir("storage");
    // Registered under the "media" authority so MediaStore queries and inserts resolve to this
    // provider.
    Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
  }

  Uri addPicture(String name) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
    return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup drives the activity through create, start and resume before the helper returns it.
    T started = Robolectric.buildActivity(type, intent).setup().get();
    activity = started;
    idle(100);
    return started;
  }

  void grantAll() {
    shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    grantStorage(true);
  }

  /**
   * Storage access is switched through the app-op, not a runtime permission, so it can be refused
   * or granted separately.
   */
  void grantStorage(boolean granted) {
    app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
        app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  String text(int id) {
    return this.<android.widget.TextView>view(id).getText().toString();
  }

  void tap(int id) {
    view(id).performClick();
    idle(1000);
  }

  Intent next() {
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Gives the class name relative to the package, such as ".activity.PhotoActivity".
   */
  String opened() {
    return next().getComponent().getShortClassName();
  }

  /** Answers the open request: a started screen with the result, else a permission request. */
  void answer(int resultCode, Intent data) {
    ShadowActivity shadow = shadowOf(activity);
    // A screen started for a result takes precedence, and it is also removed from the plain
    // started list so that next() skips it.
    ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
    if (started != null) {
      shadow.getNextStartedActivity();
      shadow.receiveResult(started.intent, resultCode, data);
    } else {
      ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
      // A new int array is all zeros, which is PERMISSION_GRANTED for each entry. On this branch
      // resultCode is unused.
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }
    idle(1000);
  }
}
