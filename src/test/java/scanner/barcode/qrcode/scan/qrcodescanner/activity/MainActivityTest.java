/*
 * Tests the home screen through what it starts and shows under Robolectric: the permission prompt
 * on launch, the activities and store page its icons open, and the dialog a back press raises.
 * Each start builds a new MainActivity, so each shadow records only that instance's permission
 * request, and click returns the intent the clicked view started.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.VIBRATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import scanner.barcode.qrcode.scan.qrcodescanner.R;
import scanner.barcode.qrcode.scan.qrcodescanner.SampleHistory;
import scanner.barcode.qrcode.scan.qrcodescanner.SampleScanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startAsksInOnePromptForEachPermissionNotYetGranted() {
        // With nothing granted, one request names all four permissions in this order.
        assertEquals(asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, VIBRATE),
                asList(shadowOf(start()).getLastRequestedPermission().requestedPermissions));

        // Granted permissions drop out of the next request, while the rest keep their order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, VIBRATE);
        assertEquals(asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                asList(shadowOf(start()).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Once all four are granted, no request is made at all.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void iconsOpenTheStorePageHistoryScannerAndGenerator() {
        MainActivity main = start();
        Intent store = click(main, R.id.rating);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rating icon opens a view intent for the store page named by this app's package.
        assertEquals("market://details?id=scanner.barcode.qrcode.scan.qrcodescanner", store.getDataString());
        assertEquals(SampleHistory.class.getName(), click(main, R.id.history).getComponent().getClassName());
        assertEquals(SampleScanner.class.getName(), click(main, R.id.scanning).getComponent().getClassName());
        assertEquals(BarcodeGenerationTypesActivity.class.getName(),
                click(main, R.id.dummyimage).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = start();
        // Back opens a confirmation dialog instead of finishing the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        // No closes the dialog and leaves the activity running and the process alive.
        assertFalse(dialog.isShowing() || main.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

        main.onBackPressed();
        // The same Dialog object is shown again on the second back press, so the earlier reference
        // is still valid.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        // Yes first starts the home screen and then kills the process, and both are checked.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.getAction().equals(Intent.ACTION_MAIN) && home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
