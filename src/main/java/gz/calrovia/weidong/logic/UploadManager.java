package gz.calrovia.weidong.logic;

/** Sends every kind of record kept locally and not yet on the server. */
public class UploadManager {

    /**
     * Each kind of record is handed to its own manager in turn; how and when each sends is up to
     * that manager.
     */
    public void uploadAllData() {
        LogicServices services = LogicServices.getInstance();
        services.getStepManager().uploadpedometerrecord();
        services.getWeightManager().uploadDbWeightRecord();
        services.getSleepManager().uploadOrgin();
        services.getSleepManager().uploadSleepResult();
        services.getSleepManager().uploadSleepState();
        services.getSportItemManager().uploadRunRecord();
        services.getRunCaloriesManager().uploadRunCaloriesToServer();
    }
}
