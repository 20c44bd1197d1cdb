package gz.calrovia.weidong.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Shows images from addresses in image views, through the app's image loader. */
public class ImageLoadUtils {

    /** Options that cache in memory and on disk, with the image shown while loading, for an empty address and on failure. */
    private static DisplayImageOptions.Builder options(int placeholderResId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true);
        // A resource id of 0 sets no loading, empty or failure image.
        if (placeholderResId != 0) {
            builder.showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId);
        }
        return builder;
    }

    public static void displayImageWithoutPlaceholder(String url, ImageView view) {
        // A placeholder id of 0 means nothing is shown while loading, for an empty address, or on
        // failure.
        ImageLoader.getInstance().displayImage(url, view, options(0).build());
    }

    public static void loadBitmapIntoView(String url, ImageView view) {
        displayImageWithoutPlaceholder(url, view);
    }

    public static void displayImageWithPlaceholder(String url, ImageView view, int placeholderResId) {
        ImageLoader.getInstance().displayImage(url, view, options(placeholderResId).build());
    }

    public static void displayCenterCroppedImage(String url, ImageView view, int placeholderResId) {
        // The scale type is set before loading, so both the placeholder and the image are cropped
        // to fill.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        displayImageWithPlaceholder(url, view, placeholderResId);
    }

    /** Rounded corners of the given radius in pixels; the listener hears how loading went. */
    public static void displayImage(String url, ImageView view, int placeholderResId, int cornerRadius,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view,
                options(placeholderResId).displayer(new RoundedBitmapDisplayer(cornerRadius)).build(), listener);
    }

    /** Rounded corners of the given radius in pixels; the margin is kept around the image. */
    public static void displayRoundedImageWithBorder(String url, ImageView view, int placeholderResId, int margin,
                                                     int cornerRadius) {
        ImageLoader.getInstance().displayImage(url, view,
                options(placeholderResId).displayer(new RoundedBitmapDisplayer(cornerRadius, margin)).build());
    }

    /** A round image (an avatar or an icon). */
    public static void displayRoundedPlaceholderImage(String url, ImageView view, int placeholderResId) {
        ImageLoader.getInstance().displayImage(url, view, options(placeholderResId).displayer(new CircleBitmapDisplayer()).build());
    }

    public static void displayRoundedImageDefault(String url, ImageView view) {
        // A placeholder id of 0 shows no image while loading or on failure.
        displayRoundedPlaceholderImage(url, view, 0);
    }

    /** The file behind a picked image's content address; the address's own path when it has no file. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A missing address has no path; null comes back.
        if (uri == null) {
            return null;
        }
        // A file address already holds the path, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The media store's data column holds the file path; a missing row or a null value falls
        // through.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } finally {
                // The cursor is closed on every path, including the return inside the try.
                cursor.close();
            }
        }
        // When no file path was found, the address's own path is returned.
        return uri.getPath();
    }
}
