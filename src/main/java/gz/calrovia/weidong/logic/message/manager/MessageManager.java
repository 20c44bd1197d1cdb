package gz.calrovia.weidong.logic.message.manager;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.message.database.manager.CommonMessageDbManager;
import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the messages the user receives (pushes and messages opened from a notification) and hands
 * each to the delegates added for its view type.
 */
public class MessageManager {
    private static final String TAG = "MessageManager";

    /**
     * Delegates by view type, guarded by this object's lock. A list never holds the same delegate
     * twice.
     */
    private final Map<String, List<MessageDelegate>> delegates = new HashMap<String, List<MessageDelegate>>();

    public synchronized void addDelegate(String type, MessageDelegate delegate) {
        List<MessageDelegate> list = delegates.get(type);
        if (list == null) {
            list = new ArrayList<MessageDelegate>();
            delegates.put(type, list);
        }
        if (!list.contains(delegate)) {
            list.add(delegate);
        }
    }

    public synchronized void removeDelegate(String type, MessageDelegate delegate) {
        List<MessageDelegate> list = delegates.get(type);
        if (list != null) {
            list.remove(delegate);
        }
    }

    /**
     * Stores the message (its type is "viewType", or "action" for a push) and hands it to the
     * delegates of its type. A message without a type is dropped.
     */
    public void receiveMessage(JSONObject data, boolean isInApp) {
        if (data == null) {
            return;
        }
        // "viewType" wins. "action" is read only when "viewType" is absent, and null is the result
        // when both are absent.
        String type = data.optString("viewType", data.optString("action", null));
        if (TextUtils.isEmpty(type)) {
            Log.w(TAG, "message without a type: " + data);
            return;
        }
        // The message is saved unread for the logged-in user before any delegate sees it.
        CommonMessageData message = new CommonMessageData(null, data.optString("msgId", null), LSAccountManager.getInstance().getUserIdWithLong(),
                type, data.toString(), false, System.currentTimeMillis());
        getDbManager().saveMessage(message);
        dispatch(type, isInApp, data);
    }

    /**
     * Tells the callback the type of each unread message of the logged-in user.
     */
    public void fetchAllUnreadMessage(MessageCallback callback) {
        if (callback == null) {
            return;
        }
        // A null type asks for the unread messages of every type.
        for (CommonMessageData message : getDbManager().getUnreadMessages(LSAccountManager.getInstance().getUserIdWithLong(), null)) {
            callback.onMessageReceived(message.getType());
        }
    }

    /**
     * Hands the unread messages of one type to its delegates (as opened from a notification) and
     * marks them read.
     */
    public void fetchUnreadMessageByViewType(String viewType) {
        CommonMessageDbManager db = getDbManager();
        for (CommonMessageData message : db.getUnreadMessages(LSAccountManager.getInstance().getUserIdWithLong(), viewType)) {
            try {
                dispatch(viewType, false, new JSONObject(message.getContent()));
            } catch (JSONException e) {
                Log.w(TAG, "stored message is not JSON: " + message.getContent());
            }
            // The row is marked read even when its content is not JSON, so a bad row is not handed
            // out again on each fetch.
            db.markRead(message);
        }
    }

    private void dispatch(String type, boolean isInApp, JSONObject data) {
        List<MessageDelegate> list;
        synchronized (this) {
            // The list is copied under the lock and the delegates are called outside it. A
            // delegate may therefore add or remove delegates while it runs, and no lock is held
            // during its call. A type with no delegates gets an empty list and nothing is called.
            list = delegates.get(type) == null ? new ArrayList<MessageDelegate>() : new ArrayList<MessageDelegate>(delegates.get(type));
        }
        for (MessageDelegate delegate : list) {
            delegate.onReceiveMessage(type, isInApp, data);
        }
    }

    private static CommonMessageDbManager getDbManager() {
        return DataService.getInstance().getCommonMessageDbManager();
    }
}
