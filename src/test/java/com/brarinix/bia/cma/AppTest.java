package com.brarinix.bia.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.nio.file.Path;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** What the screens' tests share: the host's storage and MediaStore, permissions, the screen under test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /** Shared storage, one folder for the whole run: FileProvider keeps its root once found. */
    protected static final Path STORAGE = Path.of(System.getProperty("java.io.tmpdir"), "cma-storage");
    protected static String[] pictures = {};
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Activity activity;

    /** MediaStore: one row a path of pictures. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : pictures) cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUpHost() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.setupContentProvider(Media.class, "media");
        pictures = new String[0];
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T started = Robolectric.buildActivity(type, intent).setup().get();
        activity = started;
        idle(100);
        return started;
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    protected void grantAll() {
        grant("android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        grantStorage();
    }

    protected void grantStorage() {
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle(1000);
    }

    protected Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String opened() {
        return next().getComponent().getShortClassName();
    }

    /** Answers the open request: a started screen with the result, else a permission request. */
    protected void answer(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started != null) {
            shadow.getNextStartedActivity();
            shadow.receiveResult(started.intent, resultCode, data);
        } else {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        idle(1000);
    }
}
