/*
 * Checks that MaxByteLengthEditText, limited to 12 bytes, cuts set or appended text at whole
 * characters, counting each CJK character used here as three bytes.
 */
package gz.calrovia.weidong.ui.view.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxByteLengthEditTextTest {

    @Test
    public void alarmLabelKeepsWholeCharactersWithinTwelveBytes() {
        MaxByteLengthEditText label = new MaxByteLengthEditText(RuntimeEnvironment.getApplication());
        label.setMaxByteLength(12);
        label.setText("wake up now, please");
        // Each ASCII character is one byte, so the first twelve characters are kept, including the
        // comma.
        assertEquals("wake up now,", label.getText().toString());
        // three bytes a character: four fit, the fifth is dropped whole
        label.setText("\u8d77\u5e8a\u4e86\u5417\u554a");
        assertEquals("\u8d77\u5e8a\u4e86\u5417", label.getText().toString());
        label.setText("ab\u8d77\u5e8a\u4e86");
        // "ab" is 2 bytes and three characters add 9, giving 11; one more three-byte character
        // would make 14, so the whole append is refused, while the one-byte "c" fits at exactly
        // 12.
        label.getText().append("\u5417");
        assertEquals("ab\u8d77\u5e8a\u4e86", label.getText().toString());
        label.getText().append("c");
        assertEquals("ab\u8d77\u5e8a\u4e86c", label.getText().toString());
    }
}
