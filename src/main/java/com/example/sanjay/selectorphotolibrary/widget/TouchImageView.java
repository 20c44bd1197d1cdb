/*
 * Keeps its own Matrix and zoom level. A pinch rescales the matrix around the fingers' focus, with
 * the level held between 1 and MAX_SCALE. A one-finger move translates the matrix only while the
 * image is zoomed in. Back at level 1, the view returns to the FIT_CENTER scale type and the
 * matrix is reset to the fitted placement, so a later pinch starts from how the image looks at
 * rest.
 */
package com.example.sanjay.selectorphotolibrary.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo preview that can be pinched to zoom (1x to 4x) and dragged while zoomed; a double tap
 * area is not needed by the chooser.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * The placement used while zoomed; at level 1 it is only kept in step with the fitted image.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current zoom level, kept within 1 and MAX_SCALE by onScale.
     */
    private float scale = 1f;
    /**
     * Last pointer position, so each move pans by the distance since the previous event.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted level: scale 3 with a gesture factor of 2 gives min(4, 6),
                // which is 4.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // The relative step applied to the matrix, 4 / 3 in that example, so the matrix
                // ends exactly at the clamped level.
                float factor = next / scale;
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x, any pan and scale are dropped by rebuilding the fitted matrix.
                if (scale == 1f) fitCenter();
                apply();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    private void fitCenter() {
        if (getDrawable() == null) {
            matrix.reset();
            return;
        }
        RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Fits the image into the area inside the padding, keeping its aspect ratio and centring
        // it; with no drawable the matrix is reset to identity.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void apply() {
        // At 1x, FIT_CENTER lays the image out itself; only above 1x does the custom matrix drive
        // drawing.
        setScaleType(scale == 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        if (scale != 1f) setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Captures the matrix that FIT_CENTER produced, so a pinch starting at rest scales
                // the image as it is shown.
                if (scale == 1f) matrix.set(getImageMatrix());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped at 1x and while a pinch is running, so two-finger moves don't
                // also translate.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated on every move, even one that does not pan, so the next pan doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Always claims the event, so the rest of the gesture keeps coming here.
        return true;
    }
}
