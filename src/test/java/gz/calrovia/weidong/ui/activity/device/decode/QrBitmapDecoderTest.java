/*
 * Checks QrBitmapDecoder on bitmaps drawn from codes made by ZXing's QRCodeWriter. Both decode
 * paths must give back the encoded text, and a blank or null bitmap must give null. Native
 * graphics mode makes setPixel and pixel reads real, and a plain Application keeps the app's own
 * start-up out of the test.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class QrBitmapDecoderTest {

    private static Bitmap qr(String text, int size) throws Exception {
        // encode scales the code to size by size pixels. The loops copy each true cell as a black
        // pixel and each false cell as a white one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    @Test
    public void readsTheCodeOfAPickedPictureScaledDownFirst() throws Exception {
        Bitmap picture = qr("http://localhost/qr?sn=0123456789", 600);
        // Both decode and decodeAlternate must return exactly the text that was encoded.
        assertEquals("http://localhost/qr?sn=0123456789", new QrBitmapDecoder(300).decode(picture));
        assertEquals("http://localhost/qr?sn=0123456789", new QrBitmapDecoder(10003).decodeAlternate(picture));
    }

    @Test
    public void aPictureWithoutCodeGivesNull() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(new QrBitmapDecoder(10003).decode(blank));
        // A null bitmap must give null rather than throw.
        assertNull(new QrBitmapDecoder(10003).decode(null));
    }
}
