package gz.calrovia.weidong.logic.feedback.manager;

import android.content.Context;

/**
 * Holds what the feedback screen needs from the app before it opens: the application context
 * that the log export and photo upload run with.
 */
public class FeedbackManager2 {

    private static final FeedbackManager2 INSTANCE = new FeedbackManager2();

    private Context context;

    private FeedbackManager2() {
    }

    public static FeedbackManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A null context is ignored and an earlier one kept; only the application context is
        // stored, so no screen is held.
        if (context != null) this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * False until init is given a non-null context; getContext answers null until then.
     */
    public boolean isInitialized() {
        return context != null;
    }
}
