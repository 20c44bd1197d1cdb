/*
 * Saves the same enterprise group twice with a changed quantity and checks that GroupManager keeps
 * a single row for the group id holding the later quantity. It then deletes the group by that id
 * and expects none left. ApplicationHolder is set first so the database access has an application.
 */
package com.calrovia.component.groupmanager.database.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.foundation.ApplicationHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupManagerTest {

    @Test
    public void enterpriseGroupsAreReplacedByGroupIdAndDeleted() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        EnterpriseGroupInfo info = new EnterpriseGroupInfo();
        info.setGroupId(12345L);
        info.setGroupName("Walkers");
        info.setQuantity(10);
        GroupManager.getInstance().saveEnterpriseGroupInfo(info);
        info.setQuantity(11);
        // The second save uses the same group id, so the assertions below expect it to replace the
        // first row rather than add one.
        GroupManager.getInstance().saveEnterpriseGroupInfo(info);

        List<EnterpriseGroupInfo> stored = GroupManager.getInstance().getEnterpriseGroupInfos();
        assertEquals(1, stored.size());
        assertEquals("Walkers", stored.get(0).getGroupName());
        assertEquals(Integer.valueOf(11), stored.get(0).getQuantity());

        GroupManager.getInstance().deleteEnterpriseGroupInfo(12345L);
        // Expects no groups at all afterward, so the database must hold no other enterprise
        // groups.
        assertEquals(0, GroupManager.getInstance().getEnterpriseGroupInfos().size());
    }
}
