/*
 * Drives the scanner and history screens under Robolectric, opening each one through the intent
 * that the home screen's icon starts. scan builds a camera frame, hands it to the scanner's
 * preview callback through the shadow camera, reads the shown text and then pauses the screen so
 * the camera is released. Scans saved by one scan call stay in SharedPreferences for the rest of
 * that test, and the newest-first check depends on this.
 */
package scanner.barcode.qrcode.scan.qrcodescanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import scanner.barcode.qrcode.scan.qrcodescanner.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SampleScannerTest {

    /** The screen that the home screen's icon opens, built from the intent it starts. */
    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, int icon) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(icon).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Shows the scanner a 640x480 NV21 frame, grey or with a QR code of text, and gives what it shows. */
    private static String scan(String text) throws WriterException {
        // NV21 holds 640 * 480 luminance bytes followed by half as many chroma bytes, 460800 bytes
        // in all, and only the luminance part is decoded.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Mid grey holds no code, so with null text decoding fails and nothing is shown or saved.
        Arrays.fill(frame, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
            for (int i = 0; i < 640 * 480; i++) {
                // Index i maps to x = i % 640 and y = i / 640, so i = 1281 is pixel (1, 2); dark
                // modules become 0 and light ones 255.
                frame[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
            }
        }
        ActivityController<SampleScanner> scanner = open(SampleScanner.class, R.id.scanning);
        Camera camera = scanner.get().camera;
        // The preview must be running, started in onResume, before the shadow camera can deliver a
        // frame.
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame);
        String shown = ((TextView) scanner.get().findViewById(R.id.scan_result)).getText().toString();
        // Pausing runs onPause, which releases the camera, so the next scan works against a camera
        // opened afresh.
        scanner.pause();
        assertTrue(shadowOf(camera).isReleased());
        return shown;
    }

    private static ListAdapter history() {
        return ((ListView) open(SampleHistory.class, R.id.history).get().findViewById(R.id.history_list)).getAdapter();
    }

    @Test
    public void aFrameWithACodeShowsItsTextAndSavesIt() throws WriterException {
        // An empty result from the grey frame pairs with an empty history list.
        assertEquals("", scan(null));
        assertEquals(0, history().getCount());

        assertEquals("https://example.org/item/42", scan("https://example.org/item/42"));
        assertEquals(asList("https://example.org/item/42"), SampleHistory.load(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void historyListsScansNewestFirst() throws WriterException {
        scan("first code");
        scan("second code");
        ListAdapter history = history();
        assertEquals(2, history.getCount());
        assertEquals("second code", history.getItem(0));
        assertEquals("first code", history.getItem(1));
    }
}
