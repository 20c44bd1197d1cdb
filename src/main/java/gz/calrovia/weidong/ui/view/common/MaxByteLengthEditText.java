package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * Text field limited by length in bytes (UTF-8), as the device stores its labels: Chinese
 * characters take three bytes, so fewer of them fit.
 */
public class MaxByteLengthEditText extends EditText {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public MaxByteLengthEditText(Context context) {
        super(context);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxByteLength(final int maxBytes) {
        // Replaces every filter already set, a length limit from XML included.
        setFilters(new InputFilter[]{new ByteLengthFilter(maxBytes)});
    }

    /** Keeps as much of the typed text as fits in the bytes left, whole characters only. */
    static class ByteLengthFilter implements InputFilter {
        private final int maxBytes;

        ByteLengthFilter(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The text that stays after the edit: dest without the range dstart to dend being
            // replaced.
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
            int room = maxBytes - kept.getBytes(UTF8).length;
            int i = start;
            while (i < end) {
                // Stepping by code point keeps or drops a surrogate pair whole (four bytes in
                // UTF-8).
                int next = Character.offsetByCodePoints(source, i, 1);
                int size = source.subSequence(i, next).toString().getBytes(UTF8).length;
                if (size > room) break;
                room -= size;
                i = next;
            }
            // Deletions insert nothing, so they always pass, even over the limit. Otherwise only
            // the fitting prefix is kept: with 2 bytes left, typing "中a" inserts nothing, since 中
            // needs 3.
            return i == end ? null : source.subSequence(start, i);
        }
    }
}
