/*
 * Shows a map centred on the device location, with a marker for the user and picture markers for
 * ten sample profiles, plus a scrolling list of the same profiles, and sends touches on the list
 * or slider toward an auth window. onCreate builds the profiles from drawable resources and the
 * sexSearch preference, then asks for the map asynchronously. onResume registers location updates
 * that write the shared latitude and longitude fields, and onMapReady waits before placing markers
 * from those fields. The location listener and the delayed map task both read the persons list, so
 * onCreate must fill it before either runs. Without the fine location permission, onCreate stops
 * early and the permission result hands control to another activity.
 */
package com.daltafen.datinghere;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltafen.datinghere.activities.AuthGenerateActivityDAG;
import com.daltafen.datinghere.activities.AuthStaticActivityDAG;
import com.daltafen.datinghere.presets.Person;
import com.daltafen.datinghere.utils.ImageHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.TreeMap;

public class MapActivityDAG extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Created in onCreate after the permission check; onResume, onPause and onBackPressed all use
     * it.
     */
    protected LocationManager locationManager;
    /**
     * Minimum time between location updates, in milliseconds, passed to both providers.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000;
    /**
     * Minimum movement in metres before a new update is delivered.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5;
    /**
     * Hold the current position; the listener reads both being 0.0 as no fix yet.
     */
    private double latitude,longitude;
    /**
     * The marker titled Me, added by the delayed task in onMapReady; until then it is null and the
     * listener skips moving it.
     */
    private Marker myMarker;
    private GoogleMap googleMap;
    private LocationListener locationListener;
    private Location location;
    /**
     * Becomes true 7000 ms after onCreate; until then showAuthAlert does nothing.
     */
    private boolean isPopupActive;
    private LinearLayout maps_slider;
    private SharedPreferences sharedPreferences;

    /**
     * Shared with the list adapter as the same list object, so names set on its items after the
     * adapter is built still show.
     */
    private ArrayList<Person> persons;
    private ListView personsList;
    private ImageView auth_btn, cancel;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds since the epoch; it
     * is 0 until the first press.
     */
    private long mBackPressed;
    private TreeMap<String,Marker> usersLocations;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 859;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_dag);

        // The flag flips on the main thread after 7 seconds, so touches in the first seconds don't
        // open the auth window.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isPopupActive = true;
            }
        }, 7000);

        // Without fine location, the system permission dialog is shown and the rest of setup is
        // skipped; onRequestPermissionsResult then decides whether to move on or close.
        if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            return;
        }

        sharedPreferences = getSharedPreferences(getString(R.string.app_shared_preferences), MODE_PRIVATE);

        maps_slider = (LinearLayout) findViewById(R.id.map_slider);
        // Returning false lets the touch keep going to the slider's own handling while the auth
        // window is scheduled.
        maps_slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showAuthAlert();
                return false;
            }
        });


        sharedPreferences = getSharedPreferences(getString(R.string.app_shared_preferences), MODE_PRIVATE);
        personsList = (ListView) findViewById(R.id.persons);

        auth_btn = (ImageView) findViewById(R.id.auth_btn);
        auth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AuthGenerateActivityDAG.class));
            }
        });

        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the auth window that showAuthAlert reveals.
                findViewById(R.id.auth_requre_window).setVisibility(View.GONE);
            }
        });

        persons = new ArrayList<>();
        // The adapter gets the still-empty list, which is filled below before setAdapter, so the
        // first draw has all ten rows.
        PersonsListViewAdapter personsListViewAdapter = new PersonsListViewAdapter(getApplicationContext(), persons);
        usersLocations = new TreeMap<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Without the map fragment there is nowhere to draw, so the activity closes instead of
        // waiting for a map callback.
        if (mapFragment == null) {
            finish();
            return;
        }
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Runs only for the first fix, when neither setLocationManager nor an earlier
                // update has set a position. If the Me marker already exists, it is moved, the
                // camera zooms to level 13, and the first three profile markers are added again at
                // the offsets used in onMapReady.
                if(latitude==0.0&&longitude==0.0){
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if(myMarker!=null) {
                        myMarker.setPosition(new LatLng(latitude, longitude));
                        googleMap.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(latitude, longitude), 13));
                        // Offsets are in degrees; for example 0.005157 of latitude is about 570
                        // metres north, since one degree of latitude is about 111 km.
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude + 0.005157, longitude + 0.008658))
                                .icon(
                                        BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                                scaleImage(getApplicationContext(), persons.get(0).getIcon())))));
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude + 0.00493, longitude - 0.013658))
                                .icon(
                                        BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                                scaleImage(getApplicationContext(), persons.get(1).getIcon())))));
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude - 0.007157, longitude + 0.008158))
                                .icon(
                                        BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                                scaleImage(getApplicationContext(), persons.get(2).getIcon())))));
                    }
                }


                // Every update, including the first, overwrites the shared coordinates, so the
                // delayed marker task in onMapReady uses the newest position.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
               if(myMarker!=null) myMarker.setPosition(new LatLng(latitude, longitude));
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
            @Override
            public void onProviderEnabled(String provider) {
            }
            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        // Ten profiles are built, and later code reads indexes 0 to 9, so this count must stay at
        // least ten.
        Bitmap[] bitmaps = new Bitmap[10];

        for(int i = 0;i <bitmaps.length;i++) {

            Resources res = getResources();
            // sexSearch defaults to 1, which picks man_1 to man_10; any other value picks woman_1
            // to woman_10. For i = 0 the name is man_1 or woman_1.
            String mDrawableName =  (sharedPreferences.getInt("sexSearch",1)==1?"man_":"woman_")+(i+1);
            bitmaps[i] = BitmapFactory.decodeResource(res, getResId(mDrawableName, "drawable", this));
            Person p = new Person();
            p.setIcon(bitmaps[i]);
            p.setEmail("user@example.com");
            // Math.round of a value in [0,1) gives 0 or 1, so each profile is marked online with
            // about even odds.
            p.setOnline(Math.round(Math.random()) == 1);
            p.setName("Full Name");

            persons.add(p);
        }

        // The value 2 selects the second set of display names; any other value, including the
        // default 1, selects the first.
        if(sharedPreferences.getInt("sexSearch",1)==2) {
            persons.get(0).setName("kitty07, 19");
            persons.get(1).setName("Mia, 25");
            persons.get(2).setName("Alesia, 37");
            persons.get(3).setName("Anna, 32");
            persons.get(4).setName("Mojito, 26");
            persons.get(5).setName("Nurico, 20");
            persons.get(6).setName("Su4ka, 42");
            persons.get(7).setName("Diva, 38");
            persons.get(8).setName("Laura, 30");
            persons.get(9).setName("Sandra, 26");
        }else{
            persons.get(0).setName("Alex, 19");
            persons.get(1).setName("Skillet, 34");
            persons.get(2).setName("Jan, 27");
            persons.get(3).setName("Daniel, 29");
            persons.get(4).setName("IWantYou, 25");
            persons.get(5).setName("Mot, 38");
            persons.get(6).setName("Black Coffee, 36");
            persons.get(7).setName("Maximilian, 28");
            persons.get(8).setName("David, 25");
            persons.get(9).setName("Felix, 37");
        }
        personsList.setAdapter(personsListViewAdapter);

        personsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Any touch on the list, scrolling included, schedules the auth window once the
        // seven-second delay has passed; returning false keeps normal scrolling working.
        personsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showAuthAlert();
                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // An empty result array is treated like a denial. On grant, AuthStaticActivityDAG starts
        // with no transition animation. In both cases this activity closes, so it is built fresh
        // next time.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i =new Intent(this, AuthStaticActivityDAG.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Does nothing before isPopupActive is set; after that, each call posts a task that shows the
     * auth window half a second later. Repeated touches post repeated tasks, and each one sets the
     * same visibility and listeners.
     */
    public void showAuthAlert(){
        if(isPopupActive) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    findViewById(R.id.auth_requre_window).setVisibility(View.VISIBLE);
                    // An empty click listener makes the window consume taps so they don't reach
                    // the map or list behind it.
                    findViewById(R.id.auth_requre_window).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    findViewById(R.id.auth_requre_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), AuthGenerateActivityDAG.class));
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Looks up a resource id by name in this app's package; getIdentifier returns 0 when no such
     * resource exists, and -1 comes back only if the lookup throws.
     */
    public  int getResId(String drawableName, String resourceType, Context context) {
        try {
            return context.getResources().getIdentifier(drawableName, resourceType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Shows a single-choice list with nothing preselected; tapping an item closes the dialog and
     * sets the map type by index: 0 terrain, 1 satellite, 2 hybrid. With setCancelable(false),
     * only the neutral button or a choice closes it. googleMap is already set, because only the
     * long-click listener from setAllProperties calls this.
     */
    private void setVisibleState() {

        String[] state = new String[]{
                "Разметка",
                "Спутник",
                "Снимки со спутника и информация"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Выберите принцип оторажения")
                .setCancelable(false)
                .setNeutralButton("Назад", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setSingleChoiceItems(state, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                switch (which) {
                    case 0:
                        //Разметка
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case 1:
                        //Спутник
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case 2:
                        //Снимки со спутника и информация
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    default:
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            // When both the GPS and network providers are off, the user is sent to the location
            // settings screen and this activity closes.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Toast.makeText(getApplicationContext(), "Enable GPS Tracking", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                finish();
            } else {
                setLocationManager();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume requests the updates again.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    /**
     * Requests updates from GPS and network into the same listener, but only when both fine and
     * coarse permission are held. It then seeds latitude and longitude from a last-known position,
     * so a position exists before any update arrives.
     */
    private void setLocationManager() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }
        if (locationManager != null) {
            // The network last-known position seeds the coordinates. If it is null, the GPS one is
            // tried below.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        if (locationManager != null && location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    /**
     * Turns on buildings, compass, the my-location button, all gestures and zoom controls, and
     * makes a long press open the map type dialog.
     */
    private void setAllProperties() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            finish();
        }

        // googleMap must already be set; onMapReady assigns it before calling here.
        UiSettings uiSettings = googleMap.getUiSettings();
        googleMap.setBuildingsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);

        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                setVisibleState();
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        setAllProperties();

        // The 4000 ms delay gives setLocationManager and the listener time to fill latitude and
        // longitude. If both are still 0.0, every marker is placed around 0,0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // The Me marker is kept in myMarker so the location listener can move it on
                    // later updates.
                    myMarker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude)).title("Me"));
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(latitude, longitude), 13));

                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude + 0.005157, longitude + 0.008658))
                            .icon(
                                    BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                            scaleImage(getApplicationContext(), persons.get(0).getIcon())))));

                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude + 0.00493, longitude - 0.013658))
                            .icon(
                                    BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                            scaleImage(getApplicationContext(), persons.get(1).getIcon())))));

                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude - 0.007157, longitude + 0.008158))
                            .icon(
                                    BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                            scaleImage(getApplicationContext(), persons.get(2).getIcon())))));

                    //Random appear markers
                    for (int i = 3; i < persons.size(); i++) {

                        // Profiles 3 to 9 get random offsets: Math.random()*1000 is rounded to a
                        // whole number from 0 to 1000 and divided by 5.0, giving 0 to 200 degrees
                        // in steps of 0.2. For a random value of 0.5 this gives 500 / 5.0 = 100.
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude + Math.round((Math.random() * 1000)) / 5.0,
                                        longitude + Math.round((Math.random() * 1000)) / 5.0))
                                .icon(
                                        BitmapDescriptorFactory.fromBitmap(scaleImage(getApplicationContext(),
                                                scaleImage(getApplicationContext(), persons.get(i).getIcon())))));
                    }

                }catch (Exception e){}

            }
        }, 4000);



    }

    /**
     * Passes the bitmap through ImageHelper.getRoundedCornerBitmap, then scales it to exactly 120
     * by 120 pixels without filtering, so the aspect ratio is not kept: a 240 by 120 image becomes
     * square. Callers apply it twice, so the second pass works on an image that is already 120 by
     * 120.
     */
    public static Bitmap scaleImage(Context context, Bitmap in) {

        Bitmap img = ImageHelper.getRoundedCornerBitmap(in);
        return Bitmap.createScaledBitmap(img, 120, 120, false);
    }


    /**
     * Rotates the whole bitmap by degrees with filtering; createBitmap sizes the result to the
     * rotated bounds, so a 100 by 50 image turned 90 degrees comes back 50 by 100.
     */
    public static Bitmap rotate(Bitmap image, int degrees) {

        int width = image.getWidth();
        int height = image.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }




    /**
     * Binds each Person to a person_dag row: name, icon bitmap, and an online or offline status
     * line.
     */
    class PersonsListViewAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * The same list object the activity passes in, not a copy.
         */
        private ArrayList<Person> arrayMyMatches;

        public PersonsListViewAdapter(Context context, ArrayList<Person> arrayData) {
            this.mLayoutInflater = LayoutInflater.from(context);
            setArrayMyData(arrayData);
        }

        public ArrayList<Person> getArrayMyData() {
            return arrayMyMatches;
        }

        public void setArrayMyData(ArrayList<Person> arrayData) {
            this.arrayMyMatches = arrayData;
        }

        @Override
        public int getCount() {
            return this.arrayMyMatches.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Person getItem(int position) {
            return this.arrayMyMatches.get(position);
        }



        /**
         * Clears the held list, copies the given items in, then redraws. Passing the held list
         * itself leaves it empty, because it is cleared before the copy.
         */
        public void refresh(ArrayList<Person> myArrayData) {
            this.arrayMyMatches.clear();
            this.arrayMyMatches.addAll(myArrayData);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            try {

                // Reuses the recycled row when one is given; otherwise it inflates a new one with
                // no parent.
                if (view == null) {
                    LayoutInflater mInflater = (LayoutInflater) getApplicationContext().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = mInflater.inflate(R.layout.person_dag, null, true);
                }

                TextView title = (TextView) view.findViewById(R.id.name);
                ImageView imageIcon = (ImageView) view.findViewById(R.id.image);
                ImageView imageView = (ImageView) view.findViewById(R.id.user_status_line);

                title.setText(this.arrayMyMatches.get(position).getName());
                imageIcon.setImageBitmap(this.arrayMyMatches.get(position).getIcon());
                imageView.setImageDrawable(getResources().getDrawable(this.arrayMyMatches.get(position).isOnline() ? R.drawable.user_status_online : R.drawable.user_status_offline));

            } catch (Throwable t) {
            }
            // Any error while binding is swallowed, and the row is returned filled as far as
            // binding got.
            return view;
        }
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores the time and shows the toast. A second press at
        // 10500 exits because 10000 + 859 = 10859 is later. A press at 11000 only shows the toast
        // again and resets the time.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            // Updates are removed here as well, so the listener stops before the activity closes.
            locationManager.removeUpdates(locationListener);
            finish();
            super.onBackPressed();
        } else{
            Toast.makeText(getBaseContext(), "Tap back button in order to exit",
                    Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();}
    }
}
