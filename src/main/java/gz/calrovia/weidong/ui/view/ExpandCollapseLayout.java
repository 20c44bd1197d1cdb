/*
 * A FrameLayout that records its measured height once, after its first global layout, and can
 * replace its content with a freshly inflated layout. The one- and two-argument constructors chain
 * into the three-argument one, and each constructor registers a listener, so an instance gets one
 * to three of them. Each listener removes itself on its first call after writing the same height.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ExpandCollapseLayout extends FrameLayout {
    private boolean expanded = true;
    private int measuredHeight;

    public ExpandCollapseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenMeasuredHeight();
    }

    public ExpandCollapseLayout(Context context) {
        this(context, null);
        listenMeasuredHeight();
    }

    public ExpandCollapseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        listenMeasuredHeight();
    }

    private void listenMeasuredHeight() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 onward; older releases only have
                // the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                measuredHeight = getMeasuredHeight();
            }
        });
    }

    public void setContentView(int resLayoutId) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied; addView then gives the view this FrameLayout's default parameters.
        View view = LayoutInflater.from(getContext()).inflate(resLayoutId, null);
        removeAllViews();
        addView(view);
    }
}
