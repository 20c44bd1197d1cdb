/*
 * Holds string keys for the steps of an update prompt: ready, button, start, success, failure,
 * cancel and not now.
 */
package gz.calrovia.weidong.logic.report.manager;

public class ReportNotifyKeys {
    public static String READY_UPDATE = "readyupdate";
    public static String UPDATE_BUTTON = "updatebutton";
    public static String START_UPDATE = "startupdate";
    public static String UPDATE_SUCCESS = "updatesucess";
    public static String UPDATE_FAILED = "updatefaile";
    public static String CANCEL_UPDATE = "cancelupdate";
    public static String NOT_NOW = "notnow";
}
