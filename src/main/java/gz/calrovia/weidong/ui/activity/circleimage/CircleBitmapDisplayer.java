/*
 * Universal Image Loader displayer that wraps each loaded bitmap in a CircleDrawable with the
 * configured border width and sets it on the target view. Only ImageViewAware targets are
 * accepted.
 */
package gz.calrovia.weidong.ui.activity.circleimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

	/**
	 * 0 for the no-argument constructor; passed to each CircleDrawable, which subtracts it from
	 * the radius.
	 */
	protected final int borderWidth;

	public CircleBitmapDisplayer() {
		this(0);
	}

	public CircleBitmapDisplayer(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public Bitmap getDisplayerBitmap(Bitmap bitmap) {
		// Always returns null and ignores its argument.
		return null;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Any target that does not wrap an ImageView is rejected with IllegalArgumentException.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
	}

}
