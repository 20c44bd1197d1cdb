package gz.calrovia.weidong.ui.activity.device.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;

/**
 * Runs the live scan of the scan screen: starts the preview, has each preview frame decoded on
 * a worker thread within the screen's crop frame, and hands the first code found to
 * {@link DeviceScanActivity#handleScanResult(String)}; frames without a code ask for the next one.
 */
public class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final DeviceScanActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(DeviceScanActivity activity) {
        // Results go through the main looper, where the activity's views may be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
        reader.setHints(QrBitmapDecoder.hints());
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Decoding runs on the worker thread so the preview is not held up; arg1 and arg2
                // carry the frame's width and height.
                if (msg.what == DECODE) decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            // One frame per request: the next frame is only asked for after a failed one, so
            // frames never queue up.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            CameraManager.get().requestAutoFocus();
        }
    }

    /**
     * Frames come in landscape (width x height) and are shown turned a quarter clockwise
     * (CameraManager's display orientation 90); the crop frame is given in that portrait space,
     * so the frame's luminance is turned the same way before the crop is cut out of it.
     */
    private void decodeFrame(byte[] landscape, int landscapeWidth, int landscapeHeight) {
        // Only the first width*height bytes of the frame, its luminance plane, are used.
        byte[] data = new byte[landscapeWidth * landscapeHeight];
        for (int y = 0; y < landscapeHeight; y++) {
            for (int x = 0; x < landscapeWidth; x++) {
                // Pixel (x, y) lands at row x, column height-1-y. For a 640x480 frame, pixel (0,0)
                // goes to index 479, the top right of the 480-wide portrait image.
                data[x * landscapeHeight + landscapeHeight - 1 - y] = landscape[y * landscapeWidth + x];
            }
        }
        int width = landscapeHeight;
        int height = landscapeWidth;
        Rect crop = activity.getCropRect();
        // A missing crop, or one reaching past the turned frame, falls back to the whole frame.
        if (crop == null || crop.right > width || crop.bottom > height) crop = new Rect(0, 0, width, height);
        String text = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            text = null;
        } finally {
            // The one reader is reused for every frame, so its state is cleared each time.
            reader.reset();
        }
        if (text != null) obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
        else obtainMessage(DECODE_FAILED).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // After the stop, late decode messages neither deliver a code nor ask for another frame.
        if (!running) return;
        if (msg.what == DECODE_SUCCEEDED) {
            // Cleared before handing on, so only the first code found is ever delivered.
            running = false;
            activity.handleScanResult((String) msg.obj);
        } else if (msg.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    /** Stops the preview and the decode thread; called before the camera is closed. */
    public void quitSynchronously() {
        // Cleared first, so a failure arriving now does not ask for another frame.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to end.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
