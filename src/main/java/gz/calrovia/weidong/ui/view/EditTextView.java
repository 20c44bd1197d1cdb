/*
 * An EditText that returns false from getDefaultEditable, where EditText returns true; its
 * constructors pass straight through to EditText and add nothing else.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextView extends EditText {
    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //默认不可编辑
    @Override
    protected boolean getDefaultEditable() {
        return false;
    }
}
