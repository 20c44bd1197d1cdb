/*
 * TextView that, from each constructor, sets the typeface
 * CalroviaApplication.getCircleTypefaceFrom returns for its context, keeping the default typeface
 * when that returns null.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import gz.calrovia.weidong.application.CalroviaApplication;

public class NumberTextView extends TextView {


    public NumberTextView(Context context) {
        super(context);
        applyCustomTypeface();
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomTypeface();
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomTypeface();
    }

    private void applyCustomTypeface() {
        // Running after the super constructor, this replaces any typeface chosen through XML
        // attributes.
        if (CalroviaApplication.getCircleTypefaceFrom(getContext()) != null) {
            this.setTypeface(CalroviaApplication.getCircleTypefaceFrom(getContext()));
        }

    }

}
