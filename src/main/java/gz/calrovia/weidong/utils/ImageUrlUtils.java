package gz.calrovia.weidong.utils;

import com.calrovia.commonlogic.config.ProtocolConfig;

/**
 * Addresses of images: a stored path becomes a full address on the static file host, and a size
 * can be asked for, which the host answers with a scaled copy.
 */
public class ImageUrlUtils {

    /** The full address of a stored image path; null when there is none. */
    public static String getImageUrl(String path) {
        // Both null and empty paths give null, so callers must handle a missing address.
        if (path == null || path.length() == 0) {
            return null;
        }
        // Addresses that are already complete, and local files, are returned unchanged.
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")) {
            return path;
        }
        String host = ProtocolConfig.getStaticDomain();
        // With no static host configured, the stored path is returned as it is.
        if (host == null) {
            return path;
        }
        // One slash is added only when neither side has one: host "h" and path "a.jpg" give
        // "h/a.jpg".
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }

    public static String getFullUrl(String path) {
        return getImageUrl(path);
    }

    /** The address of the image scaled to the given size in pixels. */
    public static String getSizedUrl(String path, int width, int height) {
        String url = getImageUrl(path);
        // Local files and missing addresses get no size parameters.
        if (url == null || url.startsWith("file:")) {
            return url;
        }
        // The size is added after any existing query. A width of 200 and height of 100 add
        // "?w=200&h=100", or "&w=200&h=100" when a query is already there.
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    public static String getSizedImageUrl(String path, int width, int height) {
        return getSizedUrl(path, width, height);
    }

    public static String getScaledUrl(String path, int width, int height) {
        return getSizedUrl(path, width, height);
    }

    public static String getThumbnailUrl(String path, int width, int height) {
        return getSizedUrl(path, width, height);
    }

    public static String buildImageUrl(String path, int width, int height) {
        return getSizedUrl(path, width, height);
    }

    public static String resize(String path, int width, int height) {
        return getSizedUrl(path, width, height);
    }
}
