package gz.calrovia.weidong.ui.view.challenge;

import android.view.View;
import android.view.ViewGroup;

/** Target of an ObjectAnimator on "width": each step writes the width into the view's layout params. */
public class AnimatorWidthView {

    private final View view;
    private int width;

    public AnimatorWidthView(View view, int width) {
        this.view = view;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * setLayoutParams requests layout, so each animator step resizes the view. Without layout
     * params, only the stored value changes.
     */
    public void setWidth(int width) {
        this.width = width;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }
}
