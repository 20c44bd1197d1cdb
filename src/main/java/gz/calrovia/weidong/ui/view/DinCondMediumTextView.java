/*
 * A TextView that switches to the font returned by CalroviaApplication.getDinTypeface() in each of
 * its three constructors; when that call returns null, the typeface from the XML attributes or the
 * theme stays in place.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import gz.calrovia.weidong.application.CalroviaApplication;

public class DinCondMediumTextView extends TextView {
    public DinCondMediumTextView(Context context) {
        super(context);
        setDinTypeface();
    }

    public DinCondMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDinTypeface();
    }

    public DinCondMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDinTypeface();
    }

    private void setDinTypeface() {
        if (CalroviaApplication.getDinTypeface() != null)
            setTypeface(CalroviaApplication.getDinTypeface());
    }
}
