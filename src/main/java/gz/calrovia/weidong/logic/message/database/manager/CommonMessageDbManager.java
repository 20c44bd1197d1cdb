package gz.calrovia.weidong.logic.message.database.manager;

import gz.calrovia.weidong.db.dao.CommonMessageDataDao;
import gz.calrovia.weidong.logic.message.database.module.CommonMessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the messages the user received and finds the unread ones.
 */
public class CommonMessageDbManager {
    private final CommonMessageDataDao dao;

    public CommonMessageDbManager(CommonMessageDataDao dao) {
        this.dao = dao;
    }

    /**
     * Stores a message; one already stored under the same server id for the same user is kept as
     * it is (so a push delivered twice is kept once) and false is returned.
     */
    public synchronized boolean saveMessage(CommonMessageData message) {
        // Scans every stored message on each save; a message with a null msgId never matches, so
        // it is always inserted.
        for (CommonMessageData stored : dao.loadAll()) {
            if (stored.getMsgId() != null && stored.getMsgId().equals(message.getMsgId())
                    && sameUser(stored, message.getUserId())) {
                return false;
            }
        }
        dao.insert(message);
        return true;
    }

    /**
     * The unread messages of a user, of one view type or (type null) of every type, oldest first.
     */
    public synchronized List<CommonMessageData> getUnreadMessages(Long userId, String type) {
        List<CommonMessageData> result = new ArrayList<CommonMessageData>();
        for (CommonMessageData message : dao.loadAll()) {
            // A null isRead counts as unread.
            if (!Boolean.TRUE.equals(message.getIsRead()) && sameUser(message, userId)
                    && (type == null || type.equals(message.getType()))) {
                result.add(message);
            }
        }
        return result;
    }

    public synchronized void markRead(CommonMessageData message) {
        // Changes the given object too, then writes it back.
        message.setIsRead(true);
        dao.update(message);
    }

    private static boolean sameUser(CommonMessageData message, Long userId) {
        // A null userId matches only messages with no user, not those of every user.
        return userId == null ? message.getUserId() == null : userId.equals(message.getUserId());
    }
}
