/*
 * EditText whose right compound drawable slot shows either a clear button, a green valid mark or a
 * red error mark. The field state (none, valid, error) together with clearIconShown decides which
 * one. Text edits, focus changes and the public show and hide calls all end in updateIcon, which
 * puts a mark ahead of the clear button. A tap on the clear button empties the field. Focus
 * changes are also forwarded to an optional FocusChangeListener.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text field with a clear button at its right end while it has focus and text; tapping the button
 * empties it. It can also show that the entry was found valid (green mark) or wrong (red mark).
 * In network state the marks are left to the screen, which learns validity from the server.
 */
public class ClearEditText extends EditText {

    /** Screens implement either name; onFocusChange hands on to onFocusChanged. */
    public interface FocusChangeListener {
        /**
         * A screen that overrides only onFocusChanged is still called, because this default
         * forwards to it; overriding onFocusChange replaces that forwarding.
         */
        default void onFocusChange(boolean hasFocus) {
            onFocusChanged(hasFocus);
        }

        default void onFocusChanged(boolean hasFocus) {
        }
    }

    /**
     * In updateIcon a valid or error state wins over the clear button, whatever showClear says.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_VALID = 1;
    private static final int STATE_ERROR = 2;

    private Drawable clearDrawable;
    private FocusChangeListener focusChangeListener;
    private boolean inNetWorkState;
    /**
     * Records whether the clear button should show; the touch handler also checks that the right
     * slot really holds clearDrawable.
     */
    private boolean clearIconShown;
    private int state = STATE_NONE;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable. One set in XML becomes the clear button, otherwise a
        // light grey dot is used. The slot is then emptied, so the button appears only when
        // updateIcon puts it back.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) clearDrawable = mark(Color.LTGRAY);
        setClearDrawable(clearDrawable);
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits made while focused reset the state, so setText on an unfocused field
                // keeps its mark. Typing drops any mark and shows the clear button while the text
                // is non-empty.
                if (hasFocus()) {
                    state = STATE_NONE;
                    updateIcon(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Drawable mark(int color) {
        // The mark is 1.2 times the text size: 40 px text gives a 48 px dot. Bounds are set
        // because setCompoundDrawables draws with the bounds as they are.
        int size = (int) (getTextSize() * 1.2f);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /** When true, validity marks come only from showValid/showError (the server's answer). */
    public void setInNetWorkState(boolean inNetWorkState) {
        this.inNetWorkState = inNetWorkState;
    }

    public boolean isInNetWorkState() {
        return inNetWorkState;
    }

    public void setClearDrawable(Drawable drawable) {
        if (drawable == null) return;
        // A drawable with empty bounds would not show in the compound slot, so it gets its
        // intrinsic size.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        this.clearDrawable = drawable;
        // If the clear button is showing, the new drawable replaces it at once.
        if (clearIconShown) updateIcon(true);
    }

    private void updateIcon(boolean showClear) {
        clearIconShown = showClear;
        Drawable right = null;
        // A new mark drawable is made on each call; clearIconShown still records showClear even
        // when a mark takes the slot.
        if (state == STATE_VALID) right = mark(Color.rgb(0x4C, 0xAF, 0x50));
        else if (state == STATE_ERROR) right = mark(Color.RED);
        else if (showClear) right = clearDrawable;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    public void showClearIcon() {
        state = STATE_NONE;
        updateIcon(true);
    }

    public void hideClearIcon() {
        updateIcon(false);
    }

    public void showValid() {
        state = STATE_VALID;
        updateIcon(false);
    }

    public void showError() {
        state = STATE_ERROR;
        updateIcon(false);
    }

    public void hideError() {
        if (state == STATE_ERROR) state = STATE_NONE;
        // A valid mark stays. The clear button comes back only when the field is focused and holds
        // text.
        updateIcon(hasFocus() && length() > 0);
    }

    public boolean isErrorShown() {
        return state == STATE_ERROR;
    }

    public void clearContent() {
        // setText("") already runs onTextChanged when focused; the explicit reset also covers an
        // unfocused field.
        setText("");
        state = STATE_NONE;
        updateIcon(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus drops any mark so editing starts clean; losing focus keeps a mark but
        // hides the clear button.
        if (focused) state = STATE_NONE;
        updateIcon(focused && length() > 0);
        if (focusChangeListener != null) focusChangeListener.onFocusChange(focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release, and only while the right slot holds the clear button rather than a
        // mark.
        if (event.getAction() == MotionEvent.ACTION_UP && clearIconShown && getCompoundDrawables()[2] == clearDrawable) {
            // The button's area runs from the end of the text area to the inner edge of the right
            // padding. With width 600, total right padding 80 and padding 20, x from 520 to 580
            // clears the field.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                clearContent();
                // Consuming the event keeps EditText from also handling this release, for example
                // by moving the cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
