package gz.calrovia.weidong.logic.message.database.manager;

import gz.calrovia.weidong.db.dao.CommonMessageDataDao;

/**
 * Holds the DAO of the stored common messages.
 */
public class CommonMessageDbManager {
    private CommonMessageDataDao dao;

    public CommonMessageDbManager(CommonMessageDataDao dao) {
        this.dao = dao;
    }
}
