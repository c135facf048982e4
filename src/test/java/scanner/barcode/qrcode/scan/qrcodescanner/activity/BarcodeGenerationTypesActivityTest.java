/*
 * Checks the generator screen by round trip: it picks a type by name, types the content, presses
 * Generate and decodes the bitmap shown with zxing's reader, expecting the same text back. The
 * generator is opened from the intent that the home screen's dummyimage icon starts. Failed
 * generations are recognised by a cleared image and counted through the toasts shown.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import scanner.barcode.qrcode.scan.qrcodescanner.R;

@RunWith(RobolectricTestRunner.class)
public class BarcodeGenerationTypesActivityTest {

    /** Decodes the image that Generate shows for content as type, or gives null where none shows. */
    private static String generate(Activity generator, String type, String content) throws ReaderException {
        // The spinner is positioned at the type's index in the barcode_types array, so every type
        // named in a test must appear in that array.
        String[] types = generator.getResources().getStringArray(R.array.barcode_types);
        ((Spinner) generator.findViewById(R.id.barcode_type)).setSelection(Arrays.asList(types).indexOf(type));
        ((EditText) generator.findViewById(R.id.barcode_content)).setText(content);
        generator.findViewById(R.id.generate).performClick();
        // A null drawable is how the generator shows that encoding failed.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) generator.findViewById(R.id.barcode_image)).getDrawable();
        if (image == null) {
            return null;
        }
        Bitmap bitmap = image.getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A stride of w copies the bitmap row by row, the layout RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // An image that holds no readable code throws ReaderException here, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void generatesTheBarcodeOfThePickedTypeOrSaysWhyNot() throws ReaderException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dummyimage).performClick();
        Activity generator = Robolectric.buildActivity(BarcodeGenerationTypesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("https://example.org/qr", generate(generator, "QR_CODE", "https://example.org/qr"));
        assertEquals("CODE-128 item 7", generate(generator, "CODE_128", "CODE-128 item 7"));
        // Successful encodes show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        // EAN_13 takes only digits, so letters give no image; the toast count is cumulative,
        // rising by one with each failure.
        assertNull(generate(generator, "EAN_13", "letters"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(generate(generator, "QR_CODE", ""));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
