/*
 * Robolectric tests for the app's networking and storage layers, run against the StubServer that
 * setUp starts. They cover the callback-style AppStartModel post, the Requester call that hands a
 * parsed UserBean to a ResponseListener, the OrmliteUtils listen table, the persistent
 * CookieManager and the OkHttpClient that HttpClient builds. Each network test passes a small
 * recording listener to the code under test and waits on Host.idleUntil until one of the
 * listener's fields is set. It then checks both the callback value and the side effects:
 * SessionUtil values, the app cache and the request the stub server recorded.
 */
package com.sylario.app;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.framework.http.cookie.CookieManager;
import com.sylario.app.common.framework.http.retrofit.HttpClient;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.beans.UserBean;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;
import com.sylario.app.huhumjb.request.CommonParams;
import com.sylario.app.huhumjb.request.Requester;
import com.sylario.app.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two request styles against the stub server, and the local database. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * Set by Host.start() before each test; tests use it to read recorded requests and the base
     * URL, and to force an error envelope on a path with failWith.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // the app makes its requests from a screen on display
        Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Keeps whichever AppPostListener callback fires; both fields stay null until an answer is
     * delivered, and the tests expect only one of them to be set.
     */
    private static class Result implements AppPostListener {
        TestEvent event;
        String error;

        @Override
        public void onCompletion(TestEvent testEvent) {
            event = testEvent;
        }

        @Override
        public void onException(String msg) {
            error = msg;
        }
    }

    @Test
    public void legacyPostReachesServerAndStoresStartupConfig() {
        Result result = new Result();
        new AppStartModel(RuntimeEnvironment.getApplication()).loadStart(result);
        // The stop condition accepts either callback, so an error answer also ends the wait; the
        // cast on the next line then fails on a null event instead of the test waiting on.
        Host.idleUntil(() -> result.event != null || result.error != null);

        Map<?, ?> msg = (Map<?, ?>) result.event.getmObj1();
        assertEquals("/shop/index.html", msg.get("youzanurl"));
        // 20 * 60 = 1200: the expected value is written as 20 minutes times 60 to match a minutes
        // setting read back in seconds.
        assertEquals(20 * 60, (int) SessionUtil.getPlayMinutesToSeconds());
        assertNotNull(EtxgsApp.cache.getAsObject("middleData"));
        // the common parameters travel with the caller's own
        StubServer.Request sent = server.requests("huhuapi/NewStartup/memberStartUp.html").get(0);
        // The test itself passes neither is_jailbreak nor os, so these values reached the server
        // from the parameters added to every request.
        assertEquals("0", sent.param("is_jailbreak"));
        assertEquals("android", sent.param("os"));
    }

    @Test
    public void legacyPostErrorEnvelopeReachesErrorPath() {
        // The stub answers the startup endpoint with an error envelope carrying this message; the
        // message must arrive unchanged in onException, with no event delivered.
        server.failWith("/huhuapi/newstartup/memberstartup", "服务维护中");
        Result result = new Result();
        new AppStartModel(RuntimeEnvironment.getApplication()).loadStart(result);
        Host.idleUntil(() -> result.event != null || result.error != null);

        assertEquals("服务维护中", result.error);
        assertNull(result.event);
    }

    /**
     * failed is kept apart from failure so that a failure delivered with a null message still ends
     * the wait.
     */
    private static class UserResult extends ResponseListener<UserBean> {
        UserBean user;
        String failure;
        boolean failed;

        @Override
        public void onSuccess(UserBean data) {
            user = data;
        }

        @Override
        public void onFailure(String msg) {
            failed = true;
            failure = msg;
        }
    }

    @Test
    public void retrofitRequestParsesUserAndStoresIt() {
        // The sign decides which user the stub answers for; as the asserts show, sign-1001 belongs
        // to SSO id 1001.
        Profile.setSign("sign-1001");
        UserResult result = new UserResult();
        Requester.getInstance().getUserInfo(result);
        Host.idleUntil(() -> result.user != null || result.failed);

        // The parsed user must also be written through to SessionUtil, so both the callback value
        // and the stored nickname and id are checked.
        assertEquals("小鹿妈妈", result.user.getNickname());
        assertEquals("小鹿妈妈", SessionUtil.getNickname());
        assertEquals("1001", SessionUtil.getSsoId());
        assertTrue(result.user.getIcon().startsWith(server.baseUrl()));
    }

    @Test
    public void retrofitErrorEnvelopeReachesFailure() {
        // A sign the stub does not know makes it answer with its error envelope, which must reach
        // onFailure with the server's message and leave user null.
        Profile.setSign("sign-unknown");
        UserResult result = new UserResult();
        Requester.getInstance().getUserInfo(result);
        Host.idleUntil(() -> result.failed || result.user != null);

        assertEquals("请先登录", result.failure);
        assertNull(result.user);
    }

    @Test
    public void ormliteStoresAndReadsListenEntry() {
        HashMap<String, Object> story = new HashMap<>();
        story.put("id", "111");
        story.put("title", "小熊睡不着");
        story.put("cate_id", "11");
        OrmliteUtils.addListen(story);

        List<HashMap<String, Object>> all = OrmliteUtils.findListenToListAll();
        assertEquals(1, all.size());
        assertEquals("小熊睡不着", all.get(0).get("title"));
        assertEquals("11", String.valueOf(all.get(0).get("cate_id")));
    }

    /**
     * Lists the cookies the jar would attach to url as name=value strings, sorted so the
     * comparison does not depend on the jar's storage order.
     */
    private static List<String> sent(CookieManager jar, HttpUrl url) {
        return jar.loadForRequest(url).stream().map(c -> c.name() + "=" + c.value()).sorted().collect(Collectors.toList());
    }

    @Test
    public void aRefreshedCookieReplacesTheOldOneAndALastingOneIsKept() {
        // The trailing slash gives the path /, so every cookie parsed against this URL defaults to
        // path / and matches it.
        HttpUrl url = HttpUrl.parse(server.baseUrl() + "/");
        CookieManager jar = new CookieManager(RuntimeEnvironment.getApplication());
        // Both sid cookies share name, domain and path, so the second must replace the first;
        // neither has an expiry, so they are session cookies.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "sid=1")));
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "sid=2")));
        // Max-Age makes uid a persistent cookie, which the second jar below must read back from
        // storage.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "uid=7; Max-Age=3600")));

        // Sorted order puts sid=2 before uid=7; sid=1 must be gone.
        assertEquals(Arrays.asList("sid=2", "uid=7"), sent(jar, url));
        // the next start reads them back
        assertTrue(sent(new CookieManager(RuntimeEnvironment.getApplication()), url).contains("uid=7"));
    }

    @Test
    public void theClientKeepsARequestsOwnBodyAndHeadersAndTakesABlankAnswerAsAnAnswer() throws Exception {
        List<Request> seen = new ArrayList<>();
        // Answers every call itself with an empty-bodied 200, so no request reaches the stub; seen
        // records each request as it arrives at this interceptor.
        Interceptor blankServer = chain -> {
            seen.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(null, "")).build();
        };
        // The client is built the same way the app builds it, with the common parameters, so the
        // test shows whether that setup changes a caller's form or JSON body and headers.
        OkHttpClient client = HttpClient.INSTANCE.create(new CommonParams(), null, new Interceptor[]{blankServer});
        String url = server.baseUrl() + "/huhuapi/any";

        Response form = client.newCall(new Request.Builder().url(url).header("X-Trace", "1")
                .post(new FormBody.Builder().add("cate_id", "11").build()).build()).execute();
        Response json = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"cate_id\":11}")).build()).execute();

        // A 200 with an empty body must come back as an ordinary response, not be turned into an
        // error.
        assertEquals(200, form.code());
        assertEquals(200, json.code());
        // The caller's own header must survive the client's interceptors exactly once.
        assertEquals(Collections.singletonList("1"), seen.get(0).headers("X-Trace"));
        Buffer formBody = new Buffer();
        seen.get(0).body().writeTo(formBody);
        // contains rather than equals: common parameters may have been merged into the form, but
        // the caller's field must remain.
        assertTrue(formBody.readUtf8().contains("cate_id=11"));
        Buffer jsonBody = new Buffer();
        seen.get(1).body().writeTo(jsonBody);
        // The JSON body must arrive byte for byte, with nothing merged into it.
        assertEquals("{\"cate_id\":11}", jsonBody.readUtf8());
    }
}
