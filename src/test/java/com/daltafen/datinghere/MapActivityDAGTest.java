/*
 * Robolectric tests, with native graphics so bitmap pixels are real, of the map screen: its
 * fine-location request and the answers to it, the profile list chosen by the sexSearch
 * preference, the markers shown four seconds after the map is ready and on the first fix, the
 * timed sign-in prompt, the map-type dialog, location listeners across pause, resume and back
 * presses, and its static helpers. The helpers at the top grant location, advance the main
 * looper's clock, fetch the map and check marker positions and icons.
 */
package com.daltafen.datinghere;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltafen.datinghere.activities.AuthGenerateActivityDAG;
import com.daltafen.datinghere.activities.AuthStaticActivityDAG;
import com.daltafen.datinghere.presets.Person;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityDAGTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Grants both location permissions before setup; an activity built without them requests fine
     * location instead, as the first test shows.
     */
    private MapActivityDAG start() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MapActivityDAG.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, so posted
     * delays pass with no real waiting; wait(0) runs only tasks already due.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SupportMapFragment fragment(MapActivityDAG activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    /**
     * getMapAsync posts its callback to the main looper, so wait(0) must run it before map[0] is
     * read; the one-element array lets the anonymous callback hand the map out.
     */
    private static GoogleMap map(MapActivityDAG activity) {
        final GoogleMap[] map = new GoogleMap[1];
        fragment(activity).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        wait(0);
        return map[0];
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * A 1e-9 degree tolerance absorbs the rounding of sums such as 55.75 + 0.005157.
     */
    private static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    /**
     * A profile icon is 120×120 with a transparent corner pixel and an opaque centre, the same
     * shape scaleImage produces in the last test.
     */
    private static void assertRounded(Marker marker) {
        Bitmap icon = marker.getIcon().getBitmap();
        assertEquals(120, icon.getWidth());
        assertEquals(120, icon.getHeight());
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        assertEquals(255, Color.alpha(icon.getPixel(60, 60)));
    }

    @Test
    public void asksForFineLocationAndOnGrantOpensStaticAuthWithoutAnimation() {
        MapActivityDAG activity = Robolectric.buildActivity(MapActivityDAG.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Discards the activity started during setup, so the next read sees only what the grant
        // starts.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthStaticActivityDAG.class.getName(), next.getComponent().getClassName());
        // Comparing getFlags for equality means no flag besides FLAG_ACTIVITY_NO_ANIMATION may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(AuthStaticActivityDAG.class, next).setup();
    }

    @Test
    public void closesWhenLocationDeniedOrCancelled() {
        // One denial and one empty results array, which Android delivers when a request is
        // cancelled; either must finish the screen without starting another.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            MapActivityDAG activity = Robolectric.buildActivity(MapActivityDAG.class).setup().get();
            shadowOf(activity).getNextStartedActivity();
            activity.onRequestPermissionsResult(101, new String[]{ACCESS_FINE_LOCATION}, results);
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void listShowsTenMenByDefaultAndTenWomenForSexSearchTwo() {
        String[][] expected = {{"Alex, 19", "Felix, 37"}, {"kitty07, 19", "Sandra, 26"}};
        int[] firstIcon = {R.drawable.man_1, R.drawable.woman_1};
        // sexSearch 1 gives the men's list and 2 the women's; the preference is committed before a
        // fresh activity is built on each pass, so the screen reads the new value when created.
        for (int sex = 1; sex <= 2; sex++) {
            app.getSharedPreferences(app.getString(R.string.app_shared_preferences), 0).edit()
                    .putInt("sexSearch", sex).commit();
            ListView list = start().findViewById(R.id.persons);
            Adapter adapter = list.getAdapter();
            assertEquals(10, adapter.getCount());
            assertEquals(expected[sex - 1][0], ((Person) adapter.getItem(0)).getName());
            assertEquals(expected[sex - 1][1], ((Person) adapter.getItem(9)).getName());
            // sameAs compares pixels, so the first icon must be the man_1 or woman_1 drawable
            // decoded without any change.
            assertTrue(BitmapFactory.decodeResource(app.getResources(), firstIcon[sex - 1])
                    .sameAs(((Person) adapter.getItem(0)).getIcon()));

            // Each row view shows its person's name and picks the online or offline status
            // drawable from isOnline; getCreatedFromResId reveals which resource a drawable came
            // from.
            for (int i = 0; i < 10; i++) {
                Person person = (Person) adapter.getItem(i);
                View row = adapter.getView(i, null, list);
                assertEquals(person.getName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
                ImageView status = row.findViewById(R.id.user_status_line);
                assertEquals(person.isOnline() ? R.drawable.user_status_online : R.drawable.user_status_offline,
                        shadowOf(status.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void fourSecondsAfterTheMapIsReadyItShowsMeAndEveryProfile() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                location(LocationManager.NETWORK_PROVIDER, 55.75, 37.62));
        MapActivityDAG activity = start();
        GoogleMap map = map(activity);
        // Markers wait 4000 ms of looper time after the map is handed over: none at 3900 ms, all
        // eleven at 4000.
        wait(3900);
        assertTrue(map.getMarkers().isEmpty());

        wait(100);
        List<Marker> markers = map.getMarkers();
        assertEquals(11, markers.size());
        assertEquals("Me", markers.get(0).getTitle());
        assertAt(55.75, 37.62, markers.get(0).getPosition());
        assertAt(55.75, 37.62, map.getCameraPosition().target);
        assertEquals(13, map.getCameraPosition().zoom, 0);
        // Profiles sit at fixed offsets from the user, the first at +0.005157 latitude and
        // +0.008658 longitude, here 55.755157, 37.628658.
        assertAt(55.75 + 0.005157, 37.62 + 0.008658, markers.get(1).getPosition());
        for (Marker profile : markers.subList(1, 11)) assertRounded(profile);
    }

    @Test
    public void firstFixAtZeroRecentresAndAddsNearProfilesLaterFixesOnlyMoveMe() {
        MapActivityDAG activity = start();
        GoogleMap map = map(activity);
        wait(4000);
        assertEquals(11, map.getMarkers().size());

        // The first live fix moves 'Me' and the camera to it and grows the marker list from 11 to
        // 14, the first new profile (index 11) at the usual offsets from the new position.
        shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 48.85, 2.35));
        wait(0);
        List<Marker> markers = map.getMarkers();
        assertEquals(14, markers.size());
        assertAt(48.85, 2.35, markers.get(0).getPosition());
        assertAt(48.85, 2.35, map.getCameraPosition().target);
        assertAt(48.85 + 0.005157, 2.35 + 0.008658, markers.get(11).getPosition());

        wait(2000);
        // A later fix only moves 'Me': the count stays 14 and the camera stays at the first fix.
        shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 48.86, 2.36));
        wait(0);
        // markers is the map's live list, so it shows any additions without being fetched again.
        assertEquals(14, markers.size());
        assertAt(48.86, 2.36, markers.get(0).getPosition());
        assertAt(48.85, 2.35, map.getCameraPosition().target);
    }

    @Test
    public void withLocationOffAsksToEnableGpsAndCloses() {
        // With both providers off, setup shows the toast, opens the system location settings and
        // finishes, although location is granted.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MapActivityDAG activity = start();
        assertEquals("Enable GPS Tracking", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchAfterSevenSecondsShowsSignInPromptThatOpensSignUpOrHides() {
        MapActivityDAG activity = start();
        View list = activity.findViewById(R.id.persons);
        View window = activity.findViewById(R.id.auth_requre_window);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wait(1000);
        assertEquals(View.GONE, window.getVisibility());

        wait(6000);
        // The touch one second in was ignored; once seven seconds have passed, a touch shows the
        // prompt exactly 500 ms later: hidden at 499, visible at 500.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wait(499);
        assertEquals(View.GONE, window.getVisibility());
        wait(1);
        assertEquals(View.VISIBLE, window.getVisibility());

        // The prompt's button and the screen's own auth button both open AuthGenerateActivityDAG;
        // cancel then hides the prompt.
        for (int button : new int[]{R.id.auth_requre_btn, R.id.auth_btn}) {
            activity.findViewById(button).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AuthGenerateActivityDAG.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(AuthGenerateActivityDAG.class, next).setup();
        }
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void longPressOnTheMapChoosesItsTypeAndBackLeavesIt() {
        MapActivityDAG activity = start();
        GoogleMap map = map(activity);
        int[] types = {GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID};
        for (int choice = 0; choice < types.length; choice++) {
            // A long press on the map fragment's view calls the app's map long-click listener,
            // which shows the type dialog; items 0, 1 and 2 choose terrain, satellite and hybrid.
            fragment(activity).getView().performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            assertEquals(types[choice], map.getMapType());
        }
        fragment(activity).getView().performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button closes the dialog and keeps the last type, hybrid; wait(0) runs
        // anything the click posted before isShowing is read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        wait(0);
        assertFalse(dialog.isShowing());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    @Test
    public void updatesStopWhileTheScreenIsLeftAndOnASecondBackPressThatCloses() throws InterruptedException {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        ActivityController<MapActivityDAG> controller = Robolectric.buildActivity(MapActivityDAG.class).setup();
        // Pausing removes every location listener and resuming registers one again.
        controller.pause();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        MapActivityDAG activity = controller.resume().get();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // A back press closes only shortly after the previous one: the press 900 ms after the
        // toast is too late, but it restarts the interval, so the third press right after it
        // closes the screen and leaves no location listener.
        activity.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        Thread.sleep(900); // the app measures the interval in real time
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void helpersRoundScaleRotateAndFindDrawables() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Even a 3:2 picture comes out square, 120×120, with rounded corners like the marker
        // icons, and its centre keeps the source colour.
        Bitmap scaled = MapActivityDAG.scaleImage(app, picture);
        assertEquals(120, scaled.getWidth());
        assertEquals(120, scaled.getHeight());
        assertEquals(0, Color.alpha(scaled.getPixel(0, 0)));
        assertEquals(Color.BLUE, scaled.getPixel(60, 60));

        // A 90-degree rotation swaps the sides: 300×200 becomes 200×300.
        Bitmap rotated = MapActivityDAG.rotate(picture, 90);
        assertEquals(200, rotated.getWidth());
        assertEquals(300, rotated.getHeight());

        // Built but not set up: getResId works from the Context passed in without onCreate, and
        // gives 0 for a name with no drawable, such as man_11.
        MapActivityDAG activity = Robolectric.buildActivity(MapActivityDAG.class).get();
        assertEquals(R.drawable.man_1, activity.getResId("man_1", "drawable", app));
        assertEquals(0, activity.getResId("man_11", "drawable", app));
    }
}
