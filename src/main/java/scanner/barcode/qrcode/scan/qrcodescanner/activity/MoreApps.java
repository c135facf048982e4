/*
 * Shows image buttons that open other apps' store pages, plus cancel and exit buttons, with exit
 * gated by a rating prompt. onCreate loads exitCount and the stored rating from the "ActivityPREF"
 * preferences, and the exit listener uses them to choose between leaving the app and calling
 * ratingDialog. ratingDialog writes the chosen rating back, so once a rating above zero is stored,
 * exits from a later instance of this activity go straight home. The back key only shows a toast,
 * leaving exit as the way out.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import scanner.barcode.qrcode.scan.qrcodescanner.R;

public class MoreApps extends AppCompatActivity {

    static String FLAG = "appimage", COUNTRY = "appimage", POPULATION = "apppackage", RANK = "appname";
    static Drawable img1, img2, img3, img4, img5, img6, img7, img8, img9, fullAd;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    ProgressDialog mProgressDialog;
    /**
     * Static, so the last connectivity result is shared across instances; it is set again on each
     * onCreate.
     */
    static Boolean isInternetPresent;
    static boolean isSkipped;
    JSONArray jsonarray;
    ImageView App3, App4, App5, App7, App9,App11, App14;

    static ArrayList<HashMap<String, String>> arraylist;
    JSONObject jsonobject;
    ListView listview;
    Animation zoomin;
    public static int pos;
    Button cancel, exit;
    ImageView app1, app2, app3;
    Intent i3, i4, i5, i6;
    /**
     * ratingBarCount follows the bar while the dialog is open; rateDialogCount is the rating
     * loaded at onCreate and is not updated when the dialog saves, so within one instance a saved
     * rating does not change what exit does.
     */
    private float ratingBarCount, rateDialogCount;
    /**
     * Loaded from preferences with a default of 1; any other stored value makes exit skip the
     * rating check.
     */
    private int exitCount;
    private ImageView closeDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    public static final String innerstialIDFB = "YOUR_FACEBOOK_PLACEMENT_ID";
    private String extStorageDirectory;
    RelativeLayout rate,share,more;
    private TextView rateNow;
    private RatingBar ratingBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // Private preferences opened by name; the "ratingCount" key read here is the one
        // ratingDialog writes.
        sharedPreferences = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        exitCount = sharedPreferences.getInt("exitCount", 1);
        rateDialogCount = sharedPreferences.getFloat("ratingCount", 0);

        // The result is only logged; nothing else in this class branches on it.
        isInternetPresent = isConnectingToInternet();
        if(isInternetPresent) {
            Log.d("State", isInternetPresent + "  executing");

        }


        App3 = findViewById(R.id.rcapp3);
        App4 = findViewById(R.id.rcapp4);
        App5 = findViewById(R.id.rcapp5);
        App7 = findViewById(R.id.rcapp7);
        App9 = findViewById(R.id.rcapp9);
        App14 = findViewById(R.id.rcapp14);
        cancel = findViewById(R.id.b_cancel);
        exit = findViewById(R.id.b_exit);

        // One Animation instance is set on all six views, so they share its timing.
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        App3.setAnimation(zoomin);
        App4.setAnimation(zoomin);
        App5.setAnimation(zoomin);
        App7.setAnimation(zoomin);
        App9.setAnimation(zoomin);
        App14.setAnimation(zoomin);

        // With a rating stored this goes to the home screen and kills the process; with none it shows
        // the rating dialog instead
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on first run exitCount is 1 and the stored rating 0, so ratingDialog
                // opens; after a rating of 3 is saved and the activity is recreated,
                // rateDialogCount is 3 and exit goes home.
                if (exitCount == 1) {
                    if (rateDialogCount > 0) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());

                    } else {
                        ratingDialog();
                    }
                } else {
                    // Same go-home-and-kill path as above, taken when exitCount is anything but 1.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity without finishing this one.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        App3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "navigation.location.maps.finder.directions.gps.gpsroutefinder")));
                startActivity(i3);
            }
        });
        App4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "compassdirectionsonmaps.compass360.navigationoncompass")));
                startActivity(i3);
            }
        });
        App5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "multi.flashlight.torch.flash.multiflashlight")));
                startActivity(i3);
            }
        });
        App7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.bmicalculator.workout.fitness.staysafe")));
                startActivity(i3);
            }
        });
        App9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.exampleapps.mynameringtonemaker")));
                startActivity(i3);
            }
        });
        App14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.PhotoEditor.filters.facerecognition.layers")));
                startActivity(i3);
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is null or no network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Swallows the back key: super is not called, so the activity stays and the user is
        // pointed to the exit button.
        String text = "Tap on exit to close the app";
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a new dialog on every call, so rateNow, closeDialog and ratingBar are reassigned to
     * the newest dialog's views.
     */
    private void ratingDialog() {
        final Dialog alertbox = new Dialog(this);
        alertbox.setContentView(R.layout.custom_rating_diaolog);
        rateNow = alertbox.findViewById(R.id.rate_now_click);
        closeDialog = alertbox.findViewById(R.id.close_rate_dialog);
        ratingBar = alertbox.findViewById(R.id.rating_bar);


        // Set on the dialog's window so it spans the screen width and sizes its height to its
        // content.
        alertbox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                // Reads the rating from the bar rather than from v; both carry the new value here.
                ratingBarCount = ratingBar.getRating();
            }
        });
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of 4 or more also opens this app's store page; below that only the
                // rating is saved. Either way commit writes it synchronously before dismissing:
                // 4.5 stores 4.5 and opens the store, 2 stores 2 and just closes. If the bar is
                // never moved in this activity instance, ratingBarCount is 0 and 0 is stored.
                if (ratingBarCount >= 4) {
                    editor.putFloat("ratingCount", ratingBarCount);
                    editor.commit();
                    Intent i4 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "scanner.barcode.qrcode.scan.qrcodescanner")));
                    startActivity(i4);
                    alertbox.dismiss();

                } else {
                    editor.putFloat("ratingCount", ratingBarCount);
                    editor.commit();
                    alertbox.dismiss();
                }
            }
        });
        // Closing saves nothing, so with no rating stored, the next exit with exitCount 1 shows
        // the prompt again.
        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertbox.dismiss();
            }
        });
        alertbox.show();

    }




}
