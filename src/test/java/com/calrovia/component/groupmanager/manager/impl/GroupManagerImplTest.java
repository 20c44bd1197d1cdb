package com.calrovia.component.groupmanager.manager.impl;

import static org.junit.Assert.assertEquals;

import com.calrovia.component.groupmanager.database.helper.GroupManager;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;
import com.calrovia.component.groupmanager.manager.callback.group.GroupInfoCallback;
import com.calrovia.component.groupmanager.manager.callback.group.JoinResultCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MemberPageCallback;
import com.calrovia.component.groupmanager.manager.callback.group.PairCallback;
import com.calrovia.component.groupmanager.manager.callback.group.SubmitCallback;
import com.calrovia.component.groupmanager.manager.listener.GroupCountListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;
import standin.BackEndServer;

/**
 * A group's member page from the back-end stand-in corrects the member count cached with the
 * group, and tells the group-count observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupManagerImplTest {
    /**
     * Started anew for each test and stopped after it.
     */
    private BackEndServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        AppServer.pointAppAt(server);
        AppServer.logInNewUser(server);
    }

    @After
    public void stopServer() {
        // Undoes pointAppAt before stopping the server, the reverse of the setup order.
        AppServer.restoreApp();
        server.stop();
    }

    @Test
    public void aCommentPageEndingAtTheLastMessageHasNoMore() throws Exception {
        GroupManagerImpl groups = new GroupManagerImpl();
        long groupId = createGroup(groups, "Runners");
        AtomicReference<Object> sent = new AtomicReference<>();
        // The comment is sent first, so the group's comment list holds exactly one message when it
        // is read.
        groups.sendComment(groupId, "Morning run?", new SubmitCallback() {
            @Override public void onSubmit() { sent.set(true); }
            @Override public void onError(String msg, int code) { sent.set(code + " " + msg); }
        });
        // Success stores true; a failure stores the code and message, so a failed call shows up in
        // the assertion message.
        assertEquals(true, AppServer.await(sent));

        AtomicReference<Object> hasMore = new AtomicReference<>();
        groups.getGroupCommentList(groupId, new JoinResultCallback() {
            @Override public void onJoinResult(boolean more, String content, long time, String nickName, String headImg) { hasMore.set(more); }
            @Override public void onError(String msg, int code) { hasMore.set(code + " " + msg); }
        });
        // With the only message returned on this page, more must be false.
        assertEquals(false, AppServer.await(hasMore));
    }

    @Test
    public void memberPageCorrectsTheCachedMemberCount() throws Exception {
        GroupManagerImpl groups = new GroupManagerImpl();
        long groupId = createGroup(groups, "Walkers");
        GroupInfo cached = GroupManager.getInstance().getGroupInfoByGroupId(groupId);
        cached.setMembernumber(7);
        GroupManager.getInstance().saveGroupInfo(cached);
        AtomicInteger countChanges = new AtomicInteger();
        groups.addGroupCountObserver(new GroupCountListener() {
            @Override public void onSuccess() { }
            // onStart is the callback counted, and exactly one call is expected for the corrected
            // count.
            @Override public void onStart() { countChanges.incrementAndGet(); }
            @Override public void onGroupTypeResult(long id, int type) { }
            @Override public void onFailure() { }
        });

        AtomicReference<Object> page = new AtomicReference<>();
        // Takes both the cached row's id from getId and the group id returned at creation.
        groups.requestGroupMembers(cached.getId(), groupId, 20, 1, new MemberPageCallback() {
            @Override public void onMemberPageLoaded(GroupMemberPageInfo info) { page.set(info); }
            @Override public void onError(String msg, int code) { page.set(code + " " + msg); }
        });
        GroupMemberPageInfo info = (GroupMemberPageInfo) AppServer.await(page);

        assertEquals(1, info.getTotalCount());
        assertEquals(groupId, info.getGroupId());
        assertEquals(1, info.getPageList().size());
        // The cache now holds 1 instead of the planted 7.
        assertEquals(Integer.valueOf(1), GroupManager.getInstance().getGroupInfoByGroupId(groupId).getMembernumber());
        assertEquals(1, countChanges.get());
    }

    @Test
    public void aLocationEditTheServerRefusesReachesTheCaller() throws Exception {
        GroupManagerImpl groups = new GroupManagerImpl();
        long groupId = createGroup(groups, "Hikers");
        GroupInfo cached = GroupManager.getInstance().getGroupInfoByGroupId(groupId);
        AtomicReference<Object> edited = new AtomicReference<>();
        groups.eidtGroupPOI(cached.getId(), groupId, "GD", "SZ", 22.5, 114.1, "NS", new PairCallback() {
            @Override public void onPairResult(String city, String area) { edited.set(city + " " + area); }
            @Override public void onError(String msg, int code) { edited.set(code); }
        });
        assertEquals(404, AppServer.await(edited));
    }

    /**
     * Creates a group and returns getGroupid, the id the other calls use as groupId; if creation
     * failed, the stored error string makes the cast throw ClassCastException.
     */
    private static long createGroup(GroupManagerImpl groups, String name) throws Exception {
        AtomicReference<Object> created = new AtomicReference<>();
        groups.createGroup(name, "", "", "GD", "GZ", 23.1, 113.3, "", Collections.singletonList("run"),
                new GroupInfoCallback() {
                    @Override public void onGroupInfo(GroupInfo groupInfo) { created.set(groupInfo); }
                    @Override public void onError(String msg, int code) { created.set(code + " " + msg); }
                });
        return ((GroupInfo) AppServer.await(created)).getGroupid();
    }
}
