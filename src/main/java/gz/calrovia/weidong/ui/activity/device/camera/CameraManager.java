/*
 * Keeps a single instance of a back-camera controller that must be set up through init before get
 * returns it. openDriver opens the camera on a surface and fixes the preview size. startPreview
 * and stopPreview track a previewing flag, and frame and focus requests work only while that flag
 * is set. Each frame request delivers one frame to a Handler along with its width and height.
 * closeDriver stops the preview and releases the camera so it can be opened again.
 */
package gz.calrovia.weidong.ui.activity.device.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for QR scanning: opened on the preview surface with the largest preview size
 * that fits the screen, and asked for single preview frames that go to a decode handler.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    /**
     * Stays null until init runs, so get returns null before that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Keeps the application context so no activity is held, and only the first init creates
        // the instance.
        if (cameraManager == null) cameraManager = new CameraManager(context.getApplicationContext());
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back-facing camera and returns null on a device without
            // one.
            camera = Camera.open();
            if (camera == null) throw new IOException("no camera");
            // The preview surface is bound before any preview starts.
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            cameraResolution = bestPreviewSize(parameters);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
            // Rotates only what is shown on screen; frame data stays in the sensor's landscape
            // layout, which is why the frame width sent out is the long side.
            camera.setDisplayOrientation(90);
        }
    }

    /** The supported preview size with the most pixels no larger than the (landscape) screen. */
    private Point bestPreviewSize(Camera.Parameters parameters) {
        // Taking the long and short sides makes the fit test the same in portrait and landscape.
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        int screenShort = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        Camera.Size current = parameters.getPreviewSize();
        // If no supported size fits, the camera's current size is kept, or the screen size when
        // the camera reports none.
        Point best = current == null ? new Point(screenLong, screenShort) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) return best;
        long bestPixels = 0;
        for (Camera.Size size : sizes) {
            long pixels = (long) size.width * size.height;
            // For example, on a 1920x1080 screen with 2560x1440, 1920x1080 and 1280x720 offered,
            // 2560x1440 is too large and 1920x1080 wins on pixel count.
            if (size.width <= screenLong && size.height <= screenShort && pixels > bestPixels) {
                bestPixels = pixels;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, so a pending one-shot callback is cleared
            // first.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            // The flag stops a second start and gates frame and focus requests.
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a requested frame from arriving after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as a message {@code what} with the frame bytes. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback delivers at most one frame, so the decoder must ask again for
            // each new frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && cameraResolution != null) {
                        // arg1 carries the width, arg2 the height and obj the raw frame bytes.
                        handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    public void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                // With a null callback nothing reports when focus ends, so the caller must
                // schedule the next focus request itself.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // focusing is not offered by every camera
            }
        }
    }
}
