package gz.calrovia.weidong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures of views for sharing, and photos made small enough to upload. */
public class BitmapUtils {

    /** What the view shows, as a bitmap of its size. */
    public static Bitmap captureView(View view) {
        return captureViewWithOffset(view, 0, 0);
    }

    /** What the view shows without its first offsetX pixels across and offsetY pixels down. */
    public static Bitmap captureViewWithOffset(View view, int offsetX, int offsetY) {
        // createBitmap throws on a zero or negative size, so an unmeasured view or an offset past
        // its edge gives a 1x1 bitmap.
        int width = Math.max(1, view.getWidth() - offsetX);
        int height = Math.max(1, view.getHeight() - offsetY);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the drawing up and left so the view's point (offsetX, offsetY) lands at the
        // bitmap's corner.
        canvas.translate(-offsetX, -offsetY);
        view.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as a JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return writeJpeg(bitmap, path, 100);
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // A mkdirs failure is not checked here; it surfaces when the stream can't be opened,
            // and the method then returns false.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The bitmap scaled down to fit within the size, keeping its proportions. */
    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Capped at 1 so pictures are only ever shrunk. E.g. 4000x3000 into 1080x1080: scale 0.27,
        // giving 1080x810.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // At least one pixel on each side, so a very thin picture still gives a valid bitmap.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap, made to fit within the size, as a JPEG of the quality (0 to 100). */
    public static boolean compressBitmap(Bitmap bitmap, String path, int maxWidth, int maxHeight, int quality) {
        return writeJpeg(fit(bitmap, maxWidth, maxHeight), path, quality);
    }

    /** Reads a picture file and writes it, made to fit within the size, as a JPEG of the quality. */
    public static boolean compressImage(String sourcePath, String targetPath, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample while halving once more still leaves both sides at least the maximum.
        // E.g. 4000x3000 into 1080x1080: sample 2 decodes 2000x1500, which fit then brings to
        // 1080x810.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        // A file that can't be decoded gives null here and so false.
        return bitmap != null && compressBitmap(bitmap, targetPath, maxWidth, maxHeight, quality);
    }

    /** A blurred copy: each pixel the mean of the square of the radius around it (box blur). */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal then vertical mean: the two passes together average the (2r+1) square around
        // each pixel.
        boxPass(in, tmp, w, h, radius, true);
        boxPass(tmp, in, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(in, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                // The window is cut at the edges and the mean is over the n pixels inside. r must
                // be 0 or more so the window holds at least the pixel itself; r = 0 copies the
                // picture.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel, alpha too, is averaged on its own and rounded down.
                int value = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                if (horizontal) {
                    dst[line * w + i] = value;
                } else {
                    dst[i * w + line] = value;
                }
            }
        }
    }
}
