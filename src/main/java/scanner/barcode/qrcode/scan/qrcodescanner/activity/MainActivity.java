/*
 * Builds the home screen: it asks for storage, camera and vibrate permissions, wires image buttons
 * to the history, scanner and barcode-generator screens and to this app's store page, and prepares
 * an exit dialog that the back key shows. The field gid records which of the history (1) or
 * scanner (2) buttons was tapped last, and the AdCloseListener made in onCreate reads it to pick
 * which screen to start, with 3 selecting MoreApps. adCount is static, so one count is shared by
 * every instance of this activity for the life of the process.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import scanner.barcode.qrcode.scan.qrcodescanner.AdCloseListener;
import scanner.barcode.qrcode.scan.qrcodescanner.R;
import scanner.barcode.qrcode.scan.qrcodescanner.SampleHistory;
import scanner.barcode.qrcode.scan.qrcodescanner.SampleScanner;

public class MainActivity extends AppCompatActivity {
    ImageView rating,history,scanning,generator;
    /**
     * Created once in onCreate and only shown by onBackPressed, so it must exist before the first
     * back press.
     */
    private Dialog mainDialog;
    /**
     * Last destination chosen: 1 history, 2 scanner, 3 MoreApps; it starts at 0, for which
     * onAdClosed starts nothing.
     */
    int gid;
    AdCloseListener adCloseListener;
    /**
     * Static counter raised on each history or scanner tap; nothing in this class resets it, so it
     * keeps growing while the process lives.
     */
    public static int adCount;
    private BottomNavigationView bottomNavigationView;
    private Activity mActivity;
    private Context mContext;
    private FrameLayout adContainerView;
    private LinearLayout adView;
    private ArrayList<String> mFragmentItems;
    /**
     * Request code sent with the single batched permission request so its result can be told apart
     * from other requests.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;
    LinearLayout activity_main;

    @SuppressLint({"MissingInflatedId", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every onCreate, including recreation after rotation; addPermission skips
        // permissions already granted, so only missing ones are asked for.
        requestMissingPermissions();

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.black));
        adContainerView =findViewById(R.id.adcontainer_adaptive_banner);


        // Inflated with a null parent because the dialog becomes its parent through setContentView
        // below.
        View customToast = LayoutInflater.from(this).inflate( R.layout.toast_custom_layout2, null);

         mainDialog = new Dialog(MainActivity.this, R.style.Weather_Dialog);
        mainDialog.setContentView(customToast);


        // Looked up on the dialog rather than the activity, since these buttons live in the
        // inflated dialog layout.
        Button yesdialog = mainDialog.findViewById(R.id.yes);
        Button nodialog = mainDialog.findViewById(R.id.no);

        // Confirming exit goes to the home screen and kills the process
        yesdialog.setOnClickListener(v -> {
            mainDialog.dismiss();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        nodialog.setOnClickListener(v -> mainDialog.dismiss());
        adCloseListener = new AdCloseListener() {
            @Override
            public void onAdClosed() {
                // Chooses the screen from the last tapped button; any gid other than 1, 2 or 3
                // starts nothing.
                if (gid == 1) {
                    Intent intent = new Intent(getApplicationContext(), SampleHistory.class);
                    startActivity(intent);
                } else if (gid == 2) {
                    @SuppressLint("RestrictedApi") Intent intent = new Intent(getApplicationContext(), SampleScanner.class);
                    startActivity(intent);
                }else if (gid == 3) {
                    @SuppressLint("RestrictedApi") Intent intent = new Intent(getApplicationContext(), MoreApps.class);
                    startActivity(intent);
                }
            }
        };

        rating = findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i4 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "scanner.barcode.qrcode.scan.qrcodescanner")));
                startActivity(i4);

            }
        });
        history = findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the choice for the ad-close listener; the screen itself is started
                // straight away below.
                gid=1;
                adCount++;

                    Intent intent = new Intent(getApplicationContext(), SampleHistory.class);
                    startActivity(intent);

            }
        });
        scanning = findViewById(R.id.scanning);
        scanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gid=2;
                adCount++;

                @SuppressLint("RestrictedApi") Intent intent = new Intent(getApplicationContext(), SampleScanner.class);
                startActivity(intent);

            }
        });
        // The generator button uses the dummyimage view id and changes neither gid nor adCount.
        generator=findViewById(R.id.dummyimage);
        generator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BarcodeGenerationTypesActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished here, and only the
        // dialog's yes button leaves the app.
        mainDialog.show();
    }

    /**
     * Collects every permission that addPermission reports as not granted and asks for all of them
     * in one system request; below API 23 nothing is collected, so no request is made.
     */
    private void requestMissingPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Write external storage");
        if (!addPermission(permissionsList, Manifest.permission.VIBRATE))
            permissionsNeeded.add("Write external storage");

        // An empty list means everything is already granted or the device is below API 23, so no
        // prompt appears.
        if (permissionsList.size() > 0) {
            {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
        }

    }

    /**
     * On API 23 and above, adds the permission when it is not granted and returns false only if it
     * was added and the system says no rationale should be shown. It returns true when the
     * permission is granted, when a rationale should be shown, or below API 23. Example: CAMERA
     * not granted with no rationale adds CAMERA and returns false.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }
}
