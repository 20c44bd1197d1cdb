package gz.calrovia.weidong.ui.view.challenge;

import android.view.View;
import android.view.ViewGroup;

/** Target of an ObjectAnimator on "height": each step writes the height into the view's layout params. */
public class AnimatorHeightView {

    private final View view;
    private int height;

    public AnimatorHeightView(View view, int height) {
        this.view = view;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * setLayoutParams requests layout, so each animator step resizes the view. Without layout
     * params, only the stored value changes.
     */
    public void setHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
