/*
 * Collects a numeric code by letting a transparent, cursorless EditText stretched over a row of
 * TextView boxes take the typing, then copying each typed character into the box at the same
 * index. After construction the EditText's TextWatcher drives everything: it refreshes the boxes
 * and tells the listener whether the text length equals count. setDefaultCount rebuilds the boxes
 * and the length filter together, so the number of boxes and the maximum input length stay equal.
 */
package gz.calrovia.weidong.ui.view.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Entry of the pairing code a device shows: one box per digit over a hidden text field. When the
 * last digit is typed the listener hears onCodeComplete; each change is reported too.
 */
public class SecurityCodeView extends RelativeLayout {

    public interface InputCompleteListener {
        void onCodeComplete();

        void onCodeChanged(boolean complete);
    }

    private final EditText editText;
    private final LinearLayout boxes;
    private InputCompleteListener listener;
    /**
     * Default of six digits; it sets both the number of boxes and the length that counts as
     * complete.
     */
    private int count = 6;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setCursorVisible(false);
        // Text and background are transparent so the typed digits are seen only through the boxes
        // underneath.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Added after the boxes, so it lies on top, fills the whole view and gets every touch and
        // the focus.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                // Complete only at exactly count characters, which the length filter keeps as the
                // upper limit. With count 6, typing the sixth digit reports onCodeChanged(true)
                // and then onCodeComplete; deleting one then reports onCodeChanged(false).
                boolean complete = s.length() == count;
                if (listener != null) {
                    listener.onCodeChanged(complete);
                    if (complete) listener.onCodeComplete();
                }
            }
        });
        // Builds the initial six boxes and the matching length filter.
        setDefaultCount(count);
    }

    /** Number of digits of the code. */
    public void setDefaultCount(int count) {
        this.count = count;
        // setFilters replaces the EditText's whole filter list with this one length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        boxes.removeAllViews();
        // 4dp on each side of every box, so neighbouring boxes sit 8dp apart.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.GRAY);
            box.setBackground(border);
            // Zero width with weight 1 shares the row equally among the boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            boxes.addView(box, lp);
        }
        // Repaints any text already typed into the freshly built boxes.
        showDigits();
    }

    private void showDigits() {
        String text = editText.getText().toString();
        // Boxes at or past the text's length are cleared, so deleted digits disappear.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clearEditText() {
        // Goes through the TextWatcher, so the listener hears onCodeChanged(false) for a count
        // above zero.
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The EditText covers the whole view and takes the taps, so click listeners are attached
        // to it instead.
        editText.setOnClickListener(l);
    }
}
