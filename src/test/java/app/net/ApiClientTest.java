/*
 * Checks the authenticated user call through the full Retrofit client: after an SMS login it
 * returns result code 1 with the user's JSON, and with a token the server never issued it returns
 * result code 2.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.UserSession;
import app.data.user.UserApi;
import app.model.ExtraInfo;
import app.model.UserInfo;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsLoginThenProfileThroughLiveData() {
        ExtraInfo extra = TestSupport.login(server, "13800000001");

        ResponseList<Object> res = TestSupport.value(ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg());
        assertEquals(1, res.resultCode);
        // The response data is a JSON string, parsed here so its id can be compared with the user
        // from the login.
        UserInfo info = JsonUtils.fromJson((String) res.data, UserInfo.class);
        assertEquals(extra.userInfoVo.getId(), info.getId());
    }

    @Test
    public void wrongTokenIsExpired() {
        TestSupport.login(server, "13800000002");
        // Overwriting the session token makes the next request carry a token the server does not
        // know.
        UserSession.getInstance().setLoginToken("not-the-token");

        ResponseList<Object> res = TestSupport.value(ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg());
        assertEquals(2, res.resultCode);
    }
}
