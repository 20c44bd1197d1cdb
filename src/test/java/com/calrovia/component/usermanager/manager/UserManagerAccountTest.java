/*
 * Registers, updates a profile and checks email availability through UserManagerApi, against the
 * server the rule runs. Each listener writes either its result or "code desc" into an
 * AtomicReference that AppServer.await waits on. register chains the steps registration needs:
 * send an email code, then register with the code the server recorded for that address. The last
 * test points the configured domain at an unreachable port to get the client's own no-connection
 * error.
 */
package com.calrovia.component.usermanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppServer;

/**
 * Register and log in through the user manager, as the login and register screens call it,
 * against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerAccountTest {
    @Rule
    public final AppServer.Running server = new AppServer.Running();

    /**
     * Each test instance gets its manager from the provider.
     */
    private final UserManagerApi users = new UserManagerProvider().getUserManager();

    private AccountInfo register(String email, String password) throws InterruptedException {
        AtomicReference<String> sent = new AtomicReference<>();
        users.sendEmailAuthCode(email, new SendCodeListener() {
            @Override public void onSuccess() { sent.set("ok"); }
            @Override public void onFailure(int code, String desc) { sent.set(desc); }
        });
        // The code must have been sent before the server has one to hand back below.
        assertEquals("ok", AppServer.await(sent));
        AtomicReference<Object> registered = new AtomicReference<>();
        // lastAuthCode reads the code the server issued to this email.
        users.registerAccountByEmail(email, password, server.get().lastAuthCode(email), new RegisterListener() {
            @Override public void onAccount(AccountInfo account) { registered.set(account); }
            @Override public void onFailure(String desc, int code) { registered.set(code + " " + desc); }
        });
        // If registration failed, registered holds a String and this cast throws.
        return (AccountInfo) AppServer.await(registered);
    }

    /**
     * Returns the AccountInfo on success or "code desc" on failure.
     */
    private Object login(String name, String password) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        users.loginWithLoginName(name, password, new AccountLoginListener() {
            @Override public void onAccount(AccountInfo account) { result.set(account); }
            @Override public void onFailure(int code, String desc) { result.set(code + " " + desc); }
        });
        return AppServer.await(result);
    }

    @Test
    public void registerByEmailSignsTheNewUserIn() throws Exception {
        AccountInfo account = register("reg@example.com", "secret12");

        assertTrue(Long.parseLong(account.getUserId()) > 0);
        assertTrue(LSAccountManager.getInstance().haslogin());
        assertEquals(account.getUserId(), LSAccountManager.getInstance().getAccountInfo().getUserId());
    }

    @Test
    public void updatedProfileReadsBackAsTheLoginUser() throws Exception {
        AccountInfo account = register("profile@example.com", "secret12");
        User user = new User();
        // The update is keyed by the registered account's user id.
        user.setId(Long.parseLong(account.getUserId()));
        user.setName("Ann");
        user.setSex(2);
        user.setHeight(165);
        AtomicReference<String> updated = new AtomicReference<>();
        users.updateUser(user, new UpdateListener() {
            @Override public void onSuccess() { updated.set("ok"); }
            @Override public void onFailure(int code, String desc) { updated.set(code + " " + desc); }
        });
        assertEquals("ok", AppServer.await(updated));

        User read = users.getLoginUser();
        assertEquals("Ann", read.getName());
        assertEquals(2, read.getSex());
        assertEquals(165, read.getHeight(), 0.001);
        // After a successful update, the stored login user carries the upload flag as true.
        assertTrue(read.getUploadFlag());
    }

    private String checkEmail(String email) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        users.isEmailAvailable(email, new AvailabilityListener() {
            @Override public void onSuccess() { result.set("available"); }
            @Override public void onFailure(int code, String desc) { result.set(code + " " + desc); }
        });
        return AppServer.await(result);
    }

    @Test
    public void registeredEmailIsReportedWithCode462() throws Exception {
        // Available before registration and reported with code 462 afterward.
        assertEquals("available", checkEmail("taken@example.com"));
        register("taken@example.com", "secret12");

        assertEquals("462 already registered", checkEmail("taken@example.com"));
    }

    @Test
    public void unreachableServerGivesTheNoConnectionError() throws Exception {
        // Nothing answers on port 1 of localhost, so the request cannot connect.
        ConfigSettings.urlDomain = "http://localhost:1";

        // The client reports code 3 with its own message instead of a server error.
        assertEquals("3 No network connection, please check your network", checkEmail("any@example.com"));
    }
}
