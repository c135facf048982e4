/*
 * Turns typed content into a barcode image of the type picked in the spinner, using zxing's
 * MultiFormatWriter. On each Generate click the listener looks up the spinner's item as a
 * BarcodeFormat constant, encodes the content into a BitMatrix, and copies that matrix pixel by
 * pixel into an ARGB bitmap that the ImageView shows. If encoding throws, the image is cleared and
 * a toast shows the exception's message.
 */
package scanner.barcode.qrcode.scan.qrcodescanner.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import scanner.barcode.qrcode.scan.qrcodescanner.R;

/**
 * Barcode generator: the user picks a type (a zxing BarcodeFormat name), types the content, and
 * Generate shows that barcode's image. Content the type can't hold, or none, gives a toast with
 * zxing's reason instead of an image.
 */
public class BarcodeGenerationTypesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_generation_types);
        Spinner type = findViewById(R.id.barcode_type);
        EditText content = findViewById(R.id.barcode_content);
        ImageView image = findViewById(R.id.barcode_image);
        Button generate = findViewById(R.id.generate);
        generate.setOnClickListener(v -> {
            // The spinner's items must be spelled exactly as BarcodeFormat constants, such as
            // QR_CODE or CODE_128, because valueOf looks the name up as written.
            BarcodeFormat format = BarcodeFormat.valueOf(type.getSelectedItem().toString());
            try {
                // Content the format can't hold, such as letters for EAN_13 or empty text, ends in
                // one of the two exceptions caught below.
                BitMatrix matrix = new MultiFormatWriter().encode(content.getText().toString(), format, 600, 300);
                // Row-major layout: module (x, y) goes to y * width + x, so in a 600-wide matrix
                // (5, 2) lands at index 1205.
                int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                for (int y = 0; y < matrix.getHeight(); y++) {
                    for (int x = 0; x < matrix.getWidth(); x++) {
                        pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                // The sizes come from the matrix rather than the 600 by 300 request, so they
                // always agree with the length of the array.
                image.setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(),
                        Bitmap.Config.ARGB_8888));
            } catch (WriterException | IllegalArgumentException e) {
                // Clearing the image keeps an earlier barcode from staying on screen beside the
                // error.
                image.setImageDrawable(null);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
