/*
 * Password field that draws a round eye at its right edge and toggles between masked and plain
 * text when that edge is tapped. The constructor fixes the password input type, sizes the eye from
 * the text size, and calls setPasswordShown(false) to install the mask and the eye. Each toggle
 * goes through setPasswordShown, which swaps the transformation method, restores the cursor,
 * recolours the eye and puts it back as the right compound drawable.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Password field whose right-hand eye button shows or hides what was typed (hidden at first).
 */
public class PasswordEditText extends EditText {

    /**
     * The eye is one shared drawable; only its paint colour changes between states.
     */
    private final ShapeDrawable eye = new ShapeDrawable(new OvalShape());
    private boolean passwordShown;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The eye is a square 1.2 times the text height, so a 40 px text size gives a 48 px eye.
        int size = (int) (getTextSize() * 1.2f);
        eye.setBounds(0, 0, size, size);
        setPasswordShown(false);
    }

    public boolean isPasswordShown() {
        return passwordShown;
    }

    public void setPasswordShown(boolean shown) {
        this.passwordShown = shown;
        // Changing the transformation method can move the cursor, so the selection end is saved
        // before and restored after; -1 means there is no selection to restore.
        int selection = getSelectionEnd();
        setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        if (selection >= 0) setSelection(selection);
        // Dark grey marks the text as shown, light grey as hidden.
        eye.getPaint().setColor(shown ? Color.DKGRAY : Color.LTGRAY);
        android.graphics.drawable.Drawable[] d = getCompoundDrawables();
        // Only the right drawable is replaced; any left, top or bottom drawables are kept.
        setCompoundDrawables(d[0], d[1], eye, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Total right padding includes the right drawable, so a touch released at or right of that
        // strip counts as a tap on the eye and is consumed; every other event is handled as normal
        // text editing.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setPasswordShown(!passwordShown);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
