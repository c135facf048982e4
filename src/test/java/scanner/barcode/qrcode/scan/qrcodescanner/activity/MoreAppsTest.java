/*
 * Tests the MoreApps screen: its app tiles zoom in and open store pages, back only shows a toast,
 * cancel returns to MainActivity, and exit depends on a rating stored under ratingCount in the
 * ActivityPREF preferences. With a rating stored, exit goes to the home screen and kills the
 * process. Without one, a rating dialog shows instead; after a rating is given, a 4 opens this
 * app's store page and a 3.5 starts nothing, and the checks are made on one MoreApps instance
 * after another.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import scanner.barcode.qrcode.scan.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Store pages are addressed by this prefix followed by an application's package name.
     */
    private static final String STORE = "market://details?id=";

    private static MoreApps start() {
        return Robolectric.buildActivity(MoreApps.class).setup().get();
    }

    private static SharedPreferences prefs() {
        // This must be the same preferences file and key the screen reads, so that the tests can
        // set or clear the stored rating.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
    }

    /** Exit with no rating stored: the app stays and the rating dialog shows. */
    private static Dialog exit(MoreApps more) {
        more.findViewById(R.id.b_exit).performClick();
        // With no rating stored, exit must not kill the process; it raises the rating dialog
        // instead.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(Dialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.rate_now_click).performClick();
        // The stored value must equal the stars given exactly; 0 is the default read back when no
        // rating has been saved.
        assertEquals(stars, prefs().getFloat("ratingCount", 0), 0);
        // Rating closes the dialog on the same click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tilesZoomInAndOpenTheirStorePages() {
        int[] tiles = {R.id.rcapp3, R.id.rcapp4, R.id.rcapp5, R.id.rcapp7, R.id.rcapp9, R.id.rcapp14};
        String[] apps = {"navigation.location.maps.finder.directions.gps.gpsroutefinder",
                "compassdirectionsonmaps.compass360.navigationoncompass", "multi.flashlight.torch.flash.multiflashlight",
                "com.bmicalculator.workout.fitness.staysafe", "com.exampleapps.mynameringtonemaker",
                "com.PhotoEditor.filters.facerecognition.layers"};
        // Only create is run, so the tiles already hold their animation but it has not started
        // yet.
        ActivityController<MoreApps> controller = Robolectric.buildActivity(MoreApps.class).create();
        MoreApps more = controller.get();
        Animation zoomIn = more.findViewById(R.id.rcapp3).getAnimation();
        assertTrue(zoomIn instanceof ScaleAnimation);
        for (int tile : tiles) {
            // All six tiles share one ScaleAnimation instance, not one copy each.
            assertSame(zoomIn, more.findViewById(tile).getAnimation());
        }
        controller.start().postCreate(null).resume().visible();
        // Running the rest of the lifecycle lets the shared animation both start and finish.
        assertTrue(zoomIn.hasStarted() && zoomIn.hasEnded());

        // The tiles and packages are parallel arrays: the tile at index i must open the store page
        // of apps[i].
        for (int i = 0; i < tiles.length; i++) {
            more.findViewById(tiles[i]).performClick();
            assertEquals(STORE + apps[i], shadowOf(more).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void cancelOpensTheHomeScreenAndBackOnlyShowsAToast() {
        MoreApps more = start();
        more.onBackPressed();
        // Back only shows this toast and leaves the activity open.
        assertEquals("Tap on exit to close the app", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        more.findViewById(R.id.b_cancel).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAfterRatingLeavesTheApp() {
        // commit writes the rating before the activity reads it in start, so exit sees a rated
        // app.
        prefs().edit().putFloat("ratingCount", 5).commit();
        MoreApps more = start();
        more.findViewById(R.id.b_exit).performClick();
        Intent home = shadowOf(more).getNextStartedActivity();
        assertTrue(home.getAction().equals(Intent.ACTION_MAIN) && home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // With a rating already stored, no rating dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitBeforeRatingShowsTheRatingDialog() {
        MoreApps more = start();
        Dialog dialog = exit(more);
        dialog.findViewById(R.id.close_rate_dialog).performClick();
        assertFalse(dialog.isShowing());
        // A 3.5 rating is saved but starts no activity.
        rate(exit(more), 3.5f);
        assertNull(shadowOf(more).getNextStartedActivity());

        // Clearing the rating makes exit show the dialog again on a new screen.
        prefs().edit().clear().commit();
        more = start();
        // A rating of 4 opens this app's own store page after saving.
        rate(exit(more), 4);
        assertEquals(STORE + "scanner.barcode.qrcode.scan.qrcodescanner",
                shadowOf(more).getNextStartedActivity().getDataString());
    }
}
