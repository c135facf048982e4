package scanner.barcode.qrcode.scan.qrcodescanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Shows the camera's preview and decodes each frame with zxing. At the first barcode or QR code
 * found it stops decoding, shows the code's text and saves it to the history.
 */
public class SampleScanner extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        result = findViewById(R.id.scan_result);
        holder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            showPreviewOn(holder);
        }
        // Frames flow once a surface is set, here or in surfaceCreated.
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera frameCamera) {
        PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(frame, previewSize.width,
                previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance))).getText();
            frameCamera.setPreviewCallback(null);
            result.setText(text);
            SampleHistory.save(this, text);
        } catch (ReaderException e) {
            // No code in this frame: the next one is tried.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (camera != null) {
            showPreviewOn(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    private void showPreviewOn(SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // Without a display the frames still reach onPreviewFrame.
        }
    }
}
