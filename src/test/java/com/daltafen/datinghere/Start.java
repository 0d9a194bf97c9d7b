/*
 * Drives each entry screen to its settled state for a screenshot and asserts nothing; both tests
 * share launch, and the map test first plants a last-known network fix so the screen has a
 * position once its delays pass.
 */
package com.daltafen.datinghere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as Android does, here on Robolectric: App, then each launcher activity. The
 * permissions a screen asks for are granted as a user would; a screen that closes on the answer is
 * opened again. Its delays pass, and what it shows is saved to target/&lt;activity&gt;.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void authActivityDAG() throws Exception {
        launch(AuthActivityDAG.class);
    }

    @Test
    public void mapActivityDAG() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(55.7558);
        here.setLongitude(37.6173);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        launch(MapActivityDAG.class);
    }

    private void launch(Class<? extends Activity> activityClass) throws Exception {
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the last request is answered, and only once; a screen that asks for nothing goes
        // straight to the wait.
        if (request != null) {
            // Grants on the application shadow too, so permission checks inside the callback agree
            // with the granted results.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // A screen that finishes on the grant, as the map screen does, is built anew, now with
            // the permissions already held.
            if (activity.isFinishing()) activity = Robolectric.buildActivity(activityClass).setup().get();
        }
        // Ten seconds of looper time covers the map screen's four-second marker delay and any
        // other posted work due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, target/ under Maven; PNG is lossless, so
        // the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/" + activityClass.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
