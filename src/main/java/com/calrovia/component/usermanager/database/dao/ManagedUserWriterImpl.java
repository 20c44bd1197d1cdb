/*
 * Stores managed users through a dao held by one shared instance. The first call to create builds
 * that instance, and later calls return it and ignore the dao they pass. saveManagedUsers passes
 * the whole list to insertOrReplaceInTx.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.ManagedUserDao;

import java.util.List;

public class ManagedUserWriterImpl implements ManagedUserWriter {

    private static ManagedUserWriterImpl instance;

    public static ManagedUserWriter create(ManagedUserDao dao) {
        if (instance == null) {
            instance = new ManagedUserWriterImpl(dao);
        }
        return instance;
    }

    private ManagedUserDao dao;

    private ManagedUserWriterImpl(ManagedUserDao dao) {
        this.dao = dao;
    }

    @Override
    public void saveManagedUsers(List<ManagedUser> users) {
        dao.insertOrReplaceInTx(users);
    }
}
