/*
 * Turns a view's plain background into a rounded, filled shape with a blurred shadow, styled by a
 * ShadowProperty. applyShadow reads the old colour and puts a ShadowDrawable in place of the
 * background. It then widens the padding by the same offset that the drawable insets its shape by,
 * so the shadow fits inside the view's bounds.
 */
package gz.calrovia.weidong.ui.view.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Gives a view a rounded background that casts a shadow. */
public class Shadow {

    private Shadow() {
    }

    /**
     * Replaces the view's background by a rounded shape in the old background colour (white if it
     * had none) with the shadow around it, and pads the view so its content stays inside.
     */
    public static void applyShadow(ShadowProperty property, View view, float radiusX, float radiusY) {
        int fill = Color.WHITE;
        // Only a plain colour background keeps its colour; any other drawable, or none, gives
        // white.
        if (view.getBackground() instanceof ColorDrawable) fill = ((ColorDrawable) view.getBackground()).getColor();
        int offset = property.getShadowOffset();
        // Shadow layers on shapes may not be drawn under hardware rendering, so the view is moved
        // to a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(property, fill, radiusX, radiusY, offset));
        // Each side grows by the offset: a blur radius of 4 with dx 2 and dy 3 gives ceil(4 + 3) =
        // 7 pixels.
        view.setPadding(view.getPaddingLeft() + offset, view.getPaddingTop() + offset,
                view.getPaddingRight() + offset, view.getPaddingBottom() + offset);
    }

    static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radiusX;
        private final float radiusY;
        private final int offset;

        ShadowDrawable(ShadowProperty property, int fill, float radiusX, float radiusY, int offset) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.offset = offset;
            paint.setColor(fill);
            paint.setShadowLayer(property.getShadowRadius(), property.getShadowDx(), property.getShadowDy(), property.getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            // Insetting by the offset leaves room inside the bounds for the blur and its shift,
            // which would otherwise be cut off.
            rect.inset(offset, offset);
            canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners and the shadow leave some pixels partly see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
