/*
 * Robolectric tests of free-flow support. They cover FreeFlowDataUtil settings read in the main
 * process and, once the process is made to look like a player process, through
 * FreeFlowReadSPContentProvider. They check UnicomProxyProvider's Digest and Basic headers for 401
 * and 407 challenges, along with its network type and Config. A final test has
 * UnicomDigestAuthenticator retry an OkHttp call against a mock server.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FreeFlowTest {
    /**
     * Robolectric's application, with its own preferences store and shadowed system services for
     * each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken through getInstance, so the nonce and count it remembers persist from one getHeader
     * call to the next.
     */
    private final UnicomProxyProvider provider = UnicomProxyProvider.getInstance();

    @Test
    public void settingsInMainProcessAndThroughProvider() {
        FreeFlowDataUtil util = FreeFlowDataUtil.getInstance(app);
        assertTrue(BaseUtil.isMainProcess(app));
        // Defaults before anything is saved are mobile type 3 and order status -1; the same values
        // return after the remove calls at the end.
        assertEquals(3, util.getChooseMobileType());
        assertEquals(-1, util.getOrderStatus());
        util.saveToken("tok");
        // Saving an empty token after "tok" leaves "tok" in place, as expected[0] shows.
        util.saveToken("");
        util.savePartyId("party");
        util.savePhoneNumber("13800000000");
        util.saveIMSI("46001");
        util.saveProxyServer("proxy.local:8080");
        util.saveChooseMobileType(1);
        util.updateOrderStatus(2);
        util.saveUpdateOrderStatusDate();
        Calendar now = Calendar.getInstance();
        // The saved date is expected as yyyyMMdd with a zero-padded month and day; Calendar.MONTH
        // counts from 0, hence the +1.
        String today = String.format("%d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        String[] expected = {"tok", "party", "13800000000", "46001", "proxy.local:8080", today};
        assertSettings(util, expected, 1, 2);

        // Registers the provider under its authority, so reads from a non-main process have
        // something to query.
        Robolectric.buildContentProvider(FreeFlowReadSPContentProvider.class).create(FreeFlowReadSPContentProvider.AUTHORITY);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Makes the only running process this pid under the package name plus ":player".
        // isMainProcess then turns false, so the same reads must go through the provider and give
        // the same values.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":player", Process.myPid(), null)));
        assertFalse(BaseUtil.isMainProcess(app));
        assertSettings(util, expected, 1, 2);

        // None of these calls names the party id, yet it reads null afterwards while the proxy
        // server stays, so one of them also clears the party id.
        util.removeToken();
        util.removeSavedPhoneNumber();
        util.removeSavedIMSI();
        util.removeUpdateOrderStatusDate();
        util.removeChooseMobileType();
        util.removeOrderStatus();
        assertSettings(util, new String[]{null, null, null, null, "proxy.local:8080", null}, 3, -1);
    }

    /**
     * Checks the getters in a fixed order: token, party id, phone, IMSI, proxy server and
     * order-status date, then the two ints.
     */
    private static void assertSettings(FreeFlowDataUtil util, String[] strings, int mobileType, int orderStatus) {
        assertEquals(strings[0], util.getFreeFlowToken());
        assertEquals(strings[1], util.getFreePartyId());
        assertEquals(strings[2], util.getSavedPhoneNumber());
        assertEquals(strings[3], util.getSavedIMSI());
        assertEquals(strings[4], util.getSavedProxyServer());
        assertEquals(strings[5], util.getSavedUpdateOrderStatusDate());
        assertEquals(mobileType, util.getChooseMobileType());
        assertEquals(orderStatus, util.getOrderStatus());
    }

    /**
     * Reference lower-case hex MD5, computed apart from the code under test, so the Digest
     * responses are checked by their own arithmetic.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Returns the quoted value of key, e.g. value("nonce=\"abc\"", "nonce") gives abc. It fails
     * the test when the key is absent or unquoted, which is why the unquoted nc is checked with
     * contains instead.
     */
    private static String value(String header, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(header);
        assertTrue(header, m.find());
        return m.group(1);
    }

    /**
     * Builds a FreeFlowResponse whose request carries X-Client: speech and no body, and whose
     * response carries the code and one header holding the challenge.
     */
    private static FreeFlowResponse challenged(String url, String method, int code, String header, String challenge) {
        Request request = new Request.Builder().url(url).method(method, null).header("X-Client", "speech").build();
        return new FreeFlowResponse(new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(code).message("auth").header(header, challenge).build());
    }

    @Test
    public void digestOn401FreshAndReused() throws Exception {
        // HA1 = MD5(username:realm:password), with APPKEY as username, the challenge's realm and
        // KEY as password.
        String a1 = md5(UnicomProxyProvider.APPKEY + ":unicom:" + UnicomProxyProvider.KEY);
        // The returned map copies the request's own headers, X-Client here, and adds
        // Proxy-Connection: Keep-Alive next to the credentials.
        Map<String, String> headers = provider.getHeader(challenged("http://api.example/v1/track?id=3", "GET", 401,
                "WWW-Authenticate", "Digest realm=\"unicom\", nonce=\"abc\", qop=\"auth\", algorithm=\"MD5\""));
        String auth = headers.get("Authorization");
        assertEquals("speech", headers.get("X-Client"));
        assertEquals("Keep-Alive", headers.get("Proxy-Connection"));
        // The uri is the path only; the query ?id=3 is left out.
        assertEquals("/v1/track", value(auth, "uri"));
        assertTrue(auth.contains("nc=00000001,"));
        // response = MD5(HA1:nonce:nc:cnonce:qop:MD5(method:uri)), with nc written as eight hex
        // digits, 00000001 for the first use of a nonce.
        assertEquals(md5(a1 + ":abc:00000001:" + value(auth, "cnonce") + ":auth:" + md5("GET:/v1/track")), value(auth, "response"));

        // A Basic challenge on a 401 reuses the stored Digest nonce abc and raises nc to 2, with
        // DELETE and the new path in HA2.
        auth = provider.getHeader(challenged("http://api.example/v1/album", "DELETE", 401,
                "WWW-Authenticate", "Basic realm=\"other\"")).get("Authorization");
        assertEquals("abc", value(auth, "nonce"));
        assertTrue(auth.contains("nc=00000002,"));
        assertEquals(md5(a1 + ":abc:00000002:" + value(auth, "cnonce") + ":auth:" + md5("DELETE:/v1/album")), value(auth, "response"));

        // Even with no auth header at all, the stored nonce is used and nc reaches 3.
        auth = provider.getHeader(challenged("http://api.example/v1/album", "GET", 401,
                "X-Reason", "expired")).get("Authorization");
        assertEquals("abc", value(auth, "nonce"));
        assertTrue(auth.contains("nc=00000003,"));
    }

    @Test
    public void digestOn407ForConnect() throws Exception {
        // A 407 is answered in Proxy-Authorization only, and for CONNECT the uri is host:port
        // rather than a path.
        Map<String, String> headers = provider.getHeader(challenged("https://secure.example:8443/", "CONNECT", 407,
                "Proxy-Authenticate", "Digest realm=\"proxy\", nonce=\"n2\", qop=\"auth\""));
        String auth = headers.get("Proxy-Authorization");
        assertNull(headers.get("Authorization"));
        assertEquals("secure.example:8443", value(auth, "uri"));
        // The realm is proxy, taken from this challenge rather than from the 401 test.
        String a1 = md5(UnicomProxyProvider.APPKEY + ":proxy:" + UnicomProxyProvider.KEY);
        assertEquals(md5(a1 + ":n2:00000001:" + value(auth, "cnonce") + ":auth:" + md5("CONNECT:secure.example:8443")),
                value(auth, "response"));

        // With no explicit port, https gives 443 in the uri; a fresh Digest challenge with the
        // same nonce n2 starts nc at 00000001 again.
        auth = provider.getHeader(challenged("https://secure.example/", "CONNECT", 407,
                "Proxy-Authenticate", "Digest realm=\"proxy\", nonce=\"n2\", qop=\"auth\"")).get("Proxy-Authorization");
        assertEquals("secure.example:443", value(auth, "uri"));
        assertEquals(md5(a1 + ":n2:00000001:" + value(auth, "cnonce") + ":auth:" + md5("CONNECT:secure.example:443")),
                value(auth, "response"));
    }

    @Test
    public void basicWhenChosen() {
        // useBasic is static, so it is restored in finally to keep later tests on Digest.
        UnicomProxyProvider.useBasic = true;
        try {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (UnicomProxyProvider.APPKEY + ":" + UnicomProxyProvider.KEY).getBytes(StandardCharsets.UTF_8));
            // In Basic mode the value is the Base64 of APPKEY:KEY. A null response yields an
            // Authorization header and a 407 yields Proxy-Authorization, each as the map's only
            // entry.
            assertEquals(Collections.singletonMap("Authorization", expected), provider.getHeader(null));
            assertEquals(Collections.singletonMap("Proxy-Authorization", expected), provider.getHeader(
                    challenged("https://secure.example/", "CONNECT", 407, "Proxy-Authenticate", "Basic realm=\"proxy\"")));
        } finally {
            UnicomProxyProvider.useBasic = false;
        }
    }

    @Test
    public void configAndNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network maps to TYPE_OTHER.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(UnicomProxyProvider.TYPE_OTHER, UnicomProxyProvider.getNetType(app));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // On mobile the type follows the APN in extraInfo: 3GWAP gives TYPE_WAP and 3GNET gives
        // TYPE_NET.
        shadowOf(mobile).setExtraInfo("3GWAP");
        assertEquals(UnicomProxyProvider.TYPE_WAP, UnicomProxyProvider.getNetType(app));
        shadowOf(mobile).setExtraInfo("3GNET");
        assertEquals(UnicomProxyProvider.TYPE_NET, UnicomProxyProvider.getNetType(app));

        // With the network still on 3GNET, the Config after init uses the proxy at NET_PROXY_HOST,
        // with 8080 for HTTP, 8143 for HTTPS and a 5000 ms read timeout.
        provider.init(app);
        Config config = provider.createConfig();
        assertTrue(config.useProxy);
        assertEquals(provider.NET_PROXY_HOST, config.proxyHost);
        assertEquals(8080, config.proxyPort);
        assertEquals(8143, config.httpsProxyPort);
        assertEquals(5000, config.readTimeOut);
    }

    @Test
    public void authenticatorRetriesWithDigest() throws Exception {
        // The first answer is a Digest 401 and the second is ok, so the body reads ok only if the
        // authenticator builds a retry.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(401)
                .addHeader("WWW-Authenticate", "Digest realm=\"r\", nonce=\"n3\", qop=\"auth\", algorithm=\"MD5\""));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().authenticator(new UnicomDigestAuthenticator(provider)).build();
            Response response = client.newCall(new Request.Builder().url(server.url("/data?x=1")).build()).execute();
            assertEquals("ok", response.body().string());
            // The first request goes out without credentials. The retry carries username APPKEY,
            // the server's nonce n3, the path without ?x=1, and Proxy-Connection.
            assertNull(server.takeRequest().getHeader("Authorization"));
            RecordedRequest retried = server.takeRequest();
            String auth = retried.getHeader("Authorization");
            assertEquals(UnicomProxyProvider.APPKEY, value(auth, "username"));
            assertEquals("n3", value(auth, "nonce"));
            assertEquals("/data", value(auth, "uri"));
            assertEquals("Keep-Alive", retried.getHeader("Proxy-Connection"));
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }
}
