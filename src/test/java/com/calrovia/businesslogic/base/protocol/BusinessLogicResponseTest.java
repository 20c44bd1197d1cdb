/*
 * Feeds raw reply bodies to real response classes and checks the state that parse leaves behind.
 * The parse helper attaches a request, wraps the body's UTF-8 bytes in a ByteBuffer and calls
 * parse last. The cases cover success with data, a server error code, a leading byte-order mark,
 * an empty and a truncated body, and data that the response's own check rejects.
 */
package com.calrovia.businesslogic.base.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.businesslogic.account.protocol.LSLoginResponse;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.protocol.userservice.GetIsOpenIdBindMobileResponse;
import com.calrovia.component.usermanager.protocol.userservice.CheckMobileRequest;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * How a server reply {"code":..,"msg":..,"data":{..}} becomes a succeeded or failed response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessLogicResponseTest {

    @Before
    public void setUp() {
        // Registers the Robolectric application before any parse runs, so ApplicationHolder is not
        // empty during the test.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Generic, so each test gets back its own response type without a cast; every test uses the
     * same CheckMobileRequest with a fixed number.
     */
    private static <T extends ProtocolResponse> T parse(T response, String body) throws Exception {
        response.setmRequest(new CheckMobileRequest("13800000000"));
        response.setmDataBuffer(ByteBuffer.wrap(body.getBytes(StandardCharsets.UTF_8)));
        response.parse();
        return response;
    }

    @Test
    public void code200HandsTheDataObjectToTheResponse() throws Exception {
        LSLoginResponse r = parse(new LSLoginResponse(), "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userId\":\"7\",\"accessToken\":\"t1\"}}");

        assertTrue(r.isSucceed());
        assertEquals("7", r.getAccountInfo().getUserId());
        assertEquals("t1", r.getAccountInfo().getAccessToken());
    }

    @Test
    public void otherCodeIsAnErrorWithTheServersCodeAndMessage() throws Exception {
        LSLoginResponse r = parse(new LSLoginResponse(), "{\"code\":406,\"msg\":\"incorrect password\"}");

        assertFalse(r.isSucceed());
        assertEquals(406, r.getErrorCode());
        // The server's code 406 appears through both getErrorCode and getmRet.
        assertEquals(406, r.getmRet());
        assertEquals("incorrect password", r.getErrorMsg());
        assertNull(r.getAccountInfo());
    }

    @Test
    public void textBeforeTheJsonIsSkipped() throws Exception {
        assertTrue(parse(new LSLoginResponse(), "\uFEFF{\"code\":200,\"data\":{\"userId\":\"8\"}}").isSucceed());
    }

    @Test
    public void emptyReplyIsError4AndBrokenJsonError3() throws Exception {
        // An empty body gives -4 with the message "response is empty", and JSON cut off after the
        // first field gives -3.
        LSLoginResponse empty = parse(new LSLoginResponse(), "");
        assertEquals(-4, empty.getErrorCode());
        assertEquals("response is empty", empty.getErrorMsg());

        assertEquals(-3, parse(new LSLoginResponse(), "{\"code\":200,").getErrorCode());
    }

    @Test
    public void dataThatFailsTheResponsesCheckIsAParseError() throws Exception {
        // A reply with code 200 still fails when its data does not pass the response's check:
        // bindState 0 gives -3 with the read-error message, while bindState 2 passes.
        GetIsOpenIdBindMobileResponse r = parse(new GetIsOpenIdBindMobileResponse(), "{\"code\":200,\"data\":{\"bindState\":0}}");

        assertFalse(r.isSucceed());
        assertEquals(-3, r.getErrorCode());
        assertEquals("The server's reply could not be read", r.getErrorMsg());
        assertTrue(parse(new GetIsOpenIdBindMobileResponse(), "{\"code\":200,\"data\":{\"bindState\":2}}").isSucceed());
    }
}
