/*
 * Notification listener that logs the title of each posted notification at error level with an
 * empty tag. Every other callback only calls the base class.
 */
package gz.calrovia.test.ui.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class TestNotificationService extends NotificationListenerService
{
    
    /**
     * Notification.extras and EXTRA_TITLE exist only from API 19, hence the KitKat target.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        super.onNotificationPosted(sbn);
        
        Notification noti = sbn.getNotification();
        // If the title is absent, String.valueOf logs the text "null" instead of throwing.
        if (noti != null)
        {
            // a notification may carry no title
            Log.e("", String.valueOf(noti.extras.getString(Notification.EXTRA_TITLE)));
            
        }
        
    }
    
    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap)
    {
        super.onNotificationRankingUpdate(rankingMap);
    }
    
    /**
     * The ranking overloads receive RankingMap data and only hand it to the base class.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap)
    {
        super.onNotificationPosted(sbn, rankingMap);
    }
    
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        super.onNotificationRemoved(sbn);
    }
    
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap)
    {
        super.onNotificationRemoved(sbn, rankingMap);
    }
}
