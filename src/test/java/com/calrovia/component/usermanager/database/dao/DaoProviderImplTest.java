package com.calrovia.component.usermanager.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.database.entity.UserDaoMaster;
import com.calrovia.foundation.ApplicationHolder;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoProviderImplTest {

    /** The provider opens its session once per process; a test opens it on its own application. */
    private static void clearStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void savedUserReadsBackById() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        clearStatic(DaoProviderImpl.class, "session");
        clearStatic(DaoProviderImpl.class, "instance");
        clearStatic(UserAccessorImpl.class, "instance");
        User user = new User();
        user.setId(42L);
        user.setName("Ann");
        user.setSex(2);
        user.setBirthday(new Date(631152000000L));
        user.setHeight(1.65);
        user.setWaist(70.5);
        user.setUpdated(1234L);
        user.setUploadFlag(true);
        UserAccessor accessor = DaoProviderImpl.getInstance().userAccessor();

        accessor.saveUser(user);

        assertEquals(user, accessor.queryUser(42L));
        // a second session on the same file reads the stored row, not the cached entity
        UserDaoMaster.UserOpenHelper helper = new UserDaoMaster.UserOpenHelper(RuntimeEnvironment.getApplication(), "UserManager.db");
        User read = new UserDaoMaster(helper.getWritableDb()).createSession().getUserDao().load(42L);
        helper.close();
        assertEquals("Ann", read.getName());
        assertEquals(2, read.getSex());
        assertEquals(631152000000L, read.getBirthday().getTime());
        assertEquals(1.65, read.getHeight(), 0.0001);
        assertEquals(1234L, read.getUpdated());
        assertTrue(read.getUploadFlag());
        assertNull(accessor.queryUser(43L));
    }
}
