/*
 * Robolectric tests of the sign-in entry screen: the runtime permissions it asks for, when it
 * starts the sign-in intent with request code 1234, when it makes the avatar folder and listens to
 * the database's users node, and what it does with the sign-in result. Permissions are granted on
 * the application shadow before the activity is built, callbacks are then driven by hand, and the
 * shadow's records are read. All tests share one preferences file and one avatar folder.
 */
package com.daltafen.datinghere;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.daltafen.datinghere.activities.PhotoMakeActivityDAG;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityDAGTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences =
            app.getSharedPreferences(app.getString(R.string.app_shared_preferences), 0);
    private final File avatars = new File(Environment.getExternalStorageDirectory(), "DatingHere/avatars");

    /**
     * Grants the given permissions before setup, so the screen's first check already sees them;
     * with none granted, setup ends in a permission request.
     */
    private AuthActivityDAG start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(AuthActivityDAG.class).setup().get();
    }

    @Test
    public void asksForCameraAndStartsSignInOnTheAnswer() {
        AuthActivityDAG activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // The first activity started for result is the platform's permission prompt, which carries
        // the request's code; the sign-in intent is read later.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Even a denial leads on: the answer sets isFirstLogging in preferences and starts the
        // sign-in intent with request code 1234.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(preferences.getBoolean("isFirstLogging", false));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, signIn.requestCode);
        assertEquals(AuthUI.ACTION_SIGN_IN, signIn.intent.getAction());
    }

    @Test
    public void withCameraAlreadyGrantedSignInStartsAtOnce() {
        AuthActivityDAG activity = start(CAMERA);
        // Only CAMERA is granted, yet nothing is requested; sign-in starts during setup.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1234, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void grantingWhatItAsksCreatesAvatarFolderAndListensToUsersUntilDestroyed() {
        // The folder already exists, made at app startup as AppTest shows; delete must succeed so
        // the later check proves this screen makes it again.
        assertTrue(avatars.delete());
        ActivityController<AuthActivityDAG> controller = Robolectric.buildActivity(AuthActivityDAG.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Grants on the application shadow too, so permission checks inside the callback agree
        // with the granted results passed in.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(avatars.isDirectory());

        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users");
        // A String value passes the screen's users listener; the Long written next makes the
        // listener's cast throw out of setValue, which proves the listener is attached and runs
        // inside the write.
        users.child("1").setValue("a.b@x.com_1");
        try {
            try {
                users.child("2").setValue(2L);
                fail("the listener casts each user to a String");
            } catch (ClassCastException expected) {
            }
            // After destroy the listener must be gone, or this Long would throw as well.
            controller.destroy();
            users.child("3").setValue(3L);
        } finally {
            // Clears the node even on failure, so later tests see no users.
            users.setValue(null);
        }
    }

    @Test
    public void withoutStoragePermissionsCreatesNoAvatarFolder() {
        assertTrue(avatars.delete());
        // WRITE_EXTERNAL_STORAGE is missing and the request goes unanswered, so setup must not
        // create the folder.
        start(CAMERA, READ_EXTERNAL_STORAGE);
        assertFalse(avatars.exists());
    }

    @Test
    public void signInResultWelcomesAndOpensPhotoScreenOrApologises() {
        AuthActivityDAG activity = start(CAMERA);
        // With CAMERA granted, setup already started the sign-in intent; it is reused to send
        // results back.
        Intent signIn = shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("We couldn't sign you in. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // RESULT_OK with an empty Intent is enough for the welcome toast and the opening of the
        // photo screen.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("Successfully signed in. Welcome!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoMakeActivityDAG.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PhotoMakeActivityDAG.class, next).setup();
    }
}
