/*
 * Turns a Bitmap into a ZXing luminance source, first scaling it so its longest side is at most
 * maxSide, and decodes it with a new MultiFormatReader limited to QR codes. The two public methods
 * differ only in the binarizer they wrap around the same source. A null or zero-sized bitmap, or a
 * picture without a readable code, gives null. hints() is package-visible so the live camera scan
 * decodes with the same settings.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads a QR code from a picture (a photo chosen from the gallery). Pictures wider or taller
 * than the limit are scaled down first. decode() binarizes locally (good for photos of screens
 * and paper), decodeAlternate() with one global threshold; both return null when no code is found.
 */
public class QrBitmapDecoder {

    private final int maxSide;

    /**
     * A maxSide of zero or less turns scaling off.
     */
    public QrBitmapDecoder(int maxSide) {
        this.maxSide = maxSide;
    }

    public String decode(Bitmap bitmap) {
        LuminanceSource source = source(bitmap);
        return source == null ? null : read(new BinaryBitmap(new HybridBinarizer(source)));
    }

    public String decodeAlternate(Bitmap bitmap) {
        LuminanceSource source = source(bitmap);
        return source == null ? null : read(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
    }

    private LuminanceSource source(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return null;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longest > maxSide) {
            // For example, a 4000x3000 picture with maxSide 1000 gets scale 0.25 and becomes
            // 1000x750; Math.max(1, ...) keeps a very thin picture at least one pixel wide or
            // tall.
            float scale = maxSide / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row, with a stride of width, for RGBLuminanceSource to
        // turn into grey values.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private static String read(BinaryBitmap image) {
        // A new reader for each call means no decoder state is shared between pictures; the
        // finally block resets it in every case.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(image, hints());
            return result.getText();
        } catch (ReaderException e) {
            // NotFound, checksum and format errors are all ReaderExceptions, so any failed read
            // ends in null.
            return null;
        } finally {
            reader.reset();
        }
    }
}
