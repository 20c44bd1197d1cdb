package gz.calrovia.weidong.db;

import com.calrovia.foundation.sqliteaccess.AbstractDao;

/**
 * Base of the database managers that work on one entity table: keeps the table's DAO.
 *
 * @param <T> the entity of the table
 */
public class BaseDbManager<T> {

    /**
     * Set once at construction; subclasses work on their table through it.
     */
    protected final AbstractDao<T, ?> dao;

    public BaseDbManager(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public AbstractDao<T, ?> getDao() {
        return dao;
    }
}
