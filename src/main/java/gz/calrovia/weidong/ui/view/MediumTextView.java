/*
 * TextView that applies the text_apprarance_medium style from each constructor, after the
 * superclass has read any XML attributes, so attributes in that style replace matching ones set in
 * XML.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class MediumTextView extends TextView {

    public MediumTextView(Context context) {
        super(context);
        applyMediumStyle();
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMediumStyle();
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyMediumStyle();
    }

    private void applyMediumStyle() {
        // The resource-only setTextAppearance overload exists from API 23; older versions need the
        // Context form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setTextAppearance(R.style.text_apprarance_medium);
        } else {
            this.setTextAppearance(getContext(), R.style.text_apprarance_medium);
        }
    }

}
