/*
 * Gives the app one shared registry of logic managers, each created on first request and then
 * reused. getService builds a manager through its no-argument constructor, caches it under its
 * class name and hands the same object back afterwards. The typed getters and the alias getters
 * below all route through it, so any two getters that name the same class share one instance.
 * initServices creates the user and message managers up front. Separately, isWithinLimit reads a
 * saved background time and three static limits to say whether the app has stayed in the
 * background too long.
 */
package gz.calrovia.weidong.logic;

import com.calrovia.util.Logger;
import com.calrovia.util.PrefsUtils;
import com.calrovia.component.bloodpressuremanager.manager.BpRecordManager;
import com.calrovia.component.bloodsugarmanager.mamager.BloodSugarApi;
import com.calrovia.component.bloodpressuremanager.manager.BloodPressureManager;
import com.calrovia.component.bloodsugarmanager.mamager.BloodSugarManager;
import com.calrovia.component.usermanager.manager.UserManagerApi;
import com.calrovia.component.usermanager.manager.UserManagerProvider;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.abtest.manager.LSAbtestManager;
import gz.calrovia.weidong.logic.abtest.manager.AppConfigProvider;
import gz.calrovia.weidong.logic.activitys.manager.ActivitysManager;
import gz.calrovia.weidong.logic.banner.manager.BannerManager;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeOperations;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointManager;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceManager;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.logic.doctor.manager.DoctorManager;
import gz.calrovia.weidong.logic.doctor.manager.DoctorService;
import gz.calrovia.weidong.logic.eventreport.manager.EventReportManager;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackManager;
import gz.calrovia.weidong.logic.file.manager.FileLogger;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager2;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateManager;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.message.manager.MessageManager;
import gz.calrovia.weidong.logic.network.manager.NetWorkManager;
import gz.calrovia.weidong.logic.patient.mamager.PatientInfoApi;
import gz.calrovia.weidong.logic.patient.mamager.PatientManager;
import gz.calrovia.weidong.logic.push.manager.PushManager;
import gz.calrovia.weidong.logic.push.manager.PushService;
import gz.calrovia.weidong.logic.report.manager.ReportManager;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sleep.manager.SleepManager;
import gz.calrovia.weidong.logic.splash.manager.SplashManager;
import gz.calrovia.weidong.logic.sportitem.manager.RunCaloriesManager;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserverRegistry;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TraceRunApi;
import gz.calrovia.weidong.logic.updateapp.AppUpdateManager;
import gz.calrovia.weidong.logic.user.manager.UserGrowthManager;
import gz.calrovia.weidong.logic.weight.manager.WeightManager;

import java.util.HashMap;
import java.util.Map;

public class LogicServices {
    private static LogicServices instance;
    /**
     * Three thresholds compared against milliseconds spent in the background; only the largest
     * counts, and if that largest is 0 or less the check is off.
     */
    public static int firstLimit=0;
    public static int secondLimit=0;
    public static int thirdLimit=0;
    // false once the app has been in the background longer than the largest positive limit
    public static boolean isWithinLimit() {
        // While in the foreground the answer is always true; only background time is measured.
        if(CalroviaApplication.sInBackground){
                // If no cut time was saved, the default 0 makes the elapsed time equal the current
                // epoch millis, so any positive limit is exceeded and the method returns false.
                long cutTime = PrefsUtils.getLong(CalroviaApplication.getInstance(), LSConstant.getBackgroundCutTimeKey(), 0l);
                long time =System.currentTimeMillis()-cutTime;
                //取出最大的时间
                int limit=firstLimit;
                // Example: limits 30000, 60000 and 0 give limit 60000; backgrounded 90000 ms ago
                // the method returns false, 45000 ms ago it returns true.
                if(secondLimit>limit){
                    limit=secondLimit;
                }
                if(thirdLimit>limit){
                    limit=thirdLimit;
                }
                // Both conditions are needed: with all limits at 0 the time is never compared and
                // the app counts as within the limit.
                if(limit>0&&time>limit){
                    return false;
                }
        }
        return true;
    }

    /**
     * Cache of created managers keyed by class name; entries are added only after a successful
     * construction.
     */
    Map<String, Object> services = new HashMap<String, Object>();

    public <T> T getService(Class<T> clazz) {
    	Object service = null;
    	String serviceKey = getServiceKey(clazz);
    	if(services.containsKey(serviceKey)){
    		service = services.get(serviceKey);
    	}
        // A miss leads to reflective construction, which needs an accessible no-argument
        // constructor; either exception is logged and leaves service null.
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (IllegalAccessException e) {
            	Logger.log("LogicServices", e.getMessage());
            } catch (InstantiationException e) {
            	Logger.log("LogicServices", e.getMessage());
            }
            
            // A failed construction is not cached, so the caller receives null now and the next
            // call tries again.
            if(service != null){
            	services.put(serviceKey, service);
            }else{
            	Logger.log("LogicServices", String.format("fail to find logic manager %s", serviceKey));
            }
        }
        // The cast is unchecked; with the default key the cached object was created from clazz, so
        // it matches the requested type.
        return (T)service;
    }
    
    /**
     * The full class name is the cache key, so distinct classes never share an entry while
     * repeated requests for one class do.
     */
    protected <T> String getServiceKey(Class<T> clazz){
    	return clazz.getName();
    }

    /**
     * Returns the process-wide registry, created on the first call.
     */
    public static LogicServices getInstance() {
        if (instance == null) {
            synchronized (LogicServices.class) {
                instance = new LogicServices();
            }
        }
        return instance;
    }

    public SportDeviceManagee getSportDeviceManager() {
        return getService(SportDeviceManagee.class);
    }

    public UserManagerApi getUserManager() {
        // The provider is the cached object; the user manager is asked of it on every call rather
        // than stored in the cache itself.
        return getService(UserManagerProvider.class).getUserManager();
    }

    public AppConfigProvider getAbtestManager() {
        return getService(LSAbtestManager.class);
    }

    public HeartRateManager2 getHeartRateManager() {
        // The cache key is HeartRateManager, while callers see it through the HeartRateManager2
        // type.
        return getService(HeartRateManager.class);
    }
    public SportHeartRateManager getSportHeartRateManager() {
        return getService(SportHeartRateManager.class);
    }
    /**
     * getStepService and getStepManager both request StepManager.class, so they return the same
     * cached object under two types.
     */
    public StepRecordObserverRegistry getStepService() {
        return getService(StepManager.class);
    }
    public WeightManager getWeightManager() {
        return getService(WeightManager.class);
    }

    public AppUpdateManager getAppUpdateManager() {
        return getService(AppUpdateManager.class);
    }

    public NetWorkManager getNetWorkManager() {
        return getService(NetWorkManager.class);
    }
    public SleepManager getSleepManager() {
        return getService(SleepManager.class);
    }
    public StepManager getStepManager() {
        return getService(StepManager.class);
    }
    public SportItemManager getSportItemManager() {
        return getService(SportItemManager.class);
    }
    public DataSourceManager getDataSourceManager() {
        return getService(DataSourceManager.class);
    }

    public FileManager getFileManager() {
        return getService(FileManager.class);
    }

    public PushService getPushManager() {
        return getService(PushManager.class);
    }
    public ShareManager getShareManager() {
        return getService(ShareManager.class);
    }
    public FeedbackManager getFeedbackManager() {
        return getService(FeedbackManager.class);
    }

    public CollectionPointManager getCollectionPointManager() {
        return getService(CollectionPointManager.class);
    }

    public BannerManager getBannerManager() {
        return getService(BannerManager.class);
    }


    public MessageManager getMessageManager() {
        return getService(MessageManager.class);
    }

    public ReportManager getReportManager() {
        return getService(ReportManager.class);
    }

    public EventReportManager getEventReportManager() {
        return getService(EventReportManager.class);
    }


    public ActivitysManager getActivitysManager() {
        return getService(ActivitysManager.class);
    }

    /**
     * Callers see only the ChallengeOperations type; the cached instance is a ChallengeManager.
     */
    public ChallengeOperations getChallengeManager() {
        return getService(ChallengeManager.class);
    }

    public RunCaloriesManager getRunCaloriesManager() {
        return getService(RunCaloriesManager.class);
    }

    public TraceRunApi getTraceManager() {
        return getService(TraceManager.class);
    }

    public SplashManager getSplashManager() {
        return getService(SplashManager.class);
    }

    public JumpActionManage getJumpActionManager() {
        return getService(JumpActionManage.class);
    }

    public DoctorService getDoctorManager() {
        return getService(DoctorManager.class);
    }

    public BpRecordManager getBloodPressureManager(){
        // Cached as BloodPressureManager and handed out as BpRecordManager.
        return getService(BloodPressureManager.class);
    }

    public BloodSugarApi getBloodSugarManager(){
        return getService(BloodSugarManager.class);
    }

    public PatientInfoApi getPatientManager(){
        return getService(PatientManager.class);
    }

    public UserGrowthManager getUserGrowthManager() {
        return getService(UserGrowthManager.class);
    }

    public FileLogger getFileDelegate() {
        return getService(FileLogger.class);
    }

    public HomeNotificationManager getHomeNotificationManager(){
        return getService(HomeNotificationManager.class);
    }

    /**
     * Creates the services the start needs before any screen: the user's (who is signed in) and
     * the message service (which the application registers with).
     */
    public void initServices() {
        getUserManager();
        getMessageManager();
    }

    public UploadManager getUploadManager() {
        return getService(UploadManager.class);
    }

    // The same services under the names that callers use.

    public UserManagerApi getLoginManager() {
        // Each alias below delegates to a typed getter, so it returns that getter's cached
        // instance rather than creating another.
        return getUserManager();
    }

    public UserManagerApi getAccountManager() {
        return getUserManager();
    }

    public EventReportManager getEventManager() {
        return getEventReportManager();
    }

    public EventReportManager getDataTrackManager() {
        // getEventManager and getDataTrackManager both resolve to the one EventReportManager
        // instance.
        return getEventReportManager();
    }

    public CollectionPointManager getCollectionManager() {
        return getCollectionPointManager();
    }

    public CollectionPointManager getPointManager() {
        return getCollectionPointManager();
    }

    public JumpActionManage getJumpManager() {
        return getJumpActionManager();
    }

    public JumpActionManage getJumpActionManage() {
        return getJumpActionManager();
    }

    public UserGrowthManager getGrowthManager() {
        // Same UserGrowthManager instance as getUserGrowthManager.
        return getUserGrowthManager();
    }
}
