package gz.calrovia.weidong;

/** The app's configuration (see the common one) and what this app adds to it. */
public class AppConfig extends com.calrovia.commonlogic.config.AppConfig {

    /** Sharing to other apps is on in this build. */
    public static boolean shareDisabled = false;
}
