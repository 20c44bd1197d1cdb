/*
 * Drawable that paints a bitmap as a circle centred in its bounds, through a shader on an
 * antialiased paint. When the bounds change, the shader is scaled so the bitmap covers the bounds,
 * and the radius is set to half the shorter side minus the border width. draw then fills that
 * circle using the scaled shader. Alpha and colour filter go to the same paint.
 */
package gz.calrovia.weidong.ui.activity.circleimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
	protected float radius;
	protected final int borderWidth;

	protected Bitmap bitmap;

	protected final BitmapShader shader;
	protected final Paint paint;

	/**
	 * The bitmap must be non-null, because the shader is built from it here and updateShaderMatrix
	 * divides by its size.
	 */
	public CircleDrawable(Bitmap bitmap, int borderWidth) {
		this.borderWidth = borderWidth;
		this.bitmap = bitmap;

		// CLAMP repeats edge pixels wherever the circle reaches beyond the scaled bitmap.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateShaderMatrix();
		updateRadius();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Circle centred in the bounds; the shader fills it with the scaled bitmap.
		canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
	}

	@Override
	public int getOpacity() {
		// Translucent, because the area outside the circle is left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	/**
	 * Both axes take the larger scale so the bitmap covers the bounds. For example, bounds of
	 * 100x100 and a bitmap of 200x100 give scaleX 0.5 and scaleY 1.0, so both become 1.0. The
	 * height then fits exactly and the width overflows. There is no translation, so the image is
	 * anchored at the top-left of the bounds.
	 */
	public void updateShaderMatrix() {
		Rect bounds = getBounds();
		if (bounds != null) {
			Matrix matrix = new Matrix();
			float scaleX, scaleY;// 图片根比例
			scaleX = (float)bounds.width() / bitmap.getWidth();
			scaleY = (float)bounds.height() / bitmap.getHeight();
			if (scaleX > scaleY) {
				scaleY = scaleX;
			} else {
				scaleX = scaleY;
			}
			matrix.postScale(scaleX, scaleY); // 按照图片的填充模式的自动缩放
			shader.setLocalMatrix(matrix);
		}
	}

	/**
	 * For example, bounds of 100x80 with a border of 4 give a radius of 80/2 - 4 = 36.
	 */
	public void updateRadius() {
		Rect bounds = getBounds();
		if (bounds.width() < bounds.height()) {
			radius = bounds.width() / 2.f - borderWidth;
		} else {
			radius = bounds.height() / 2.f - borderWidth;
		}
	}

}
