package gz.calrovia.weidong.logic;

import gz.calrovia.weidong.logic.eventreport.manager.EventReportManager;

/** Entry to the app's services by the names the device adapters use; the services are those of {@link LogicServices}. */
public class LogicManager {

    /**
     * Created when the class loads, so every caller gets the same instance.
     */
    private static final LogicManager INSTANCE = new LogicManager();

    public static LogicManager getInstance() {
        return INSTANCE;
    }

    /** The event reports (clicks and other events sent to the server). */
    public EventReportManager getReportManager() {
        // Looked up on every call, so this returns whatever LogicServices holds at that moment.
        return LogicServices.getInstance().getEventReportManager();
    }
}
