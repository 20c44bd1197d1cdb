package gz.calrovia.weidong.utils;

import com.calrovia.foundation.ApplicationHolder;

/** The application's texts, for code that has no context of its own. */
public class ResourceHelper {

    private static final ResourceHelper INSTANCE = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * resId must name a string resource; an unknown id throws Resources.NotFoundException.
     */
    public String getString(int resId) {
        return ApplicationHolder.getApplication().getString(resId);
    }
}
