/*
 * Supplies proxy settings and authentication headers for a free-flow proxy. createConfig picks a
 * proxy host from the current network type and returns a Config with fixed ports and 5-second
 * timeouts. getHeader, the IFreeFlowBase method that UnicomDigestAuthenticator calls, turns a
 * challenge response into headers for the retried request. These are either Basic credentials or a
 * Digest answer built from APPKEY and KEY, over the request path for most codes or over CONNECT
 * host:port for 407. The last plain-HTTP challenge and the nc counter persist between calls, and
 * getHeader is synchronized so they change under one lock.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.player.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicomProxyProvider implements IFreeFlowBase {

	public String NET_PROXY_HOST 			= "proxy.freeflow.example";
    public String WAP_PROXY_HOST 			= "proxy.freeflow.example";

	/**
	 * When set, every challenge is answered with Basic credentials instead of Digest, in the
	 * header that the challenge's code asks for.
	 */
	public static boolean useBasic 			= false;
	/**
	 * Digest nonce count shared across calls. It is reset to 1 when a fresh WWW-Authenticate
	 * challenge arrives and incremented each time a cached challenge is reused.
	 */
	public static AtomicInteger ncNum 		= new AtomicInteger(1);
    public static final String APPKEY 		= "YOUR_APP_KEY";
	public static final String KEY 	  		= "YOUR_APP_SECRET";
	private static final String HTTP_RES_HEADER 	= "WWW-Authenticate";
	private static final String TCP_RES_HEADER  	= "Proxy-Authenticate";
	private static final String TCP_REQ_HEADER		= "Proxy-Authorization";
	private static final String HTTP_REQ_HEADER		= "Authorization";
	public static final int HTTP_AUTH_CODE 			= 401;
	public static final int HTTPS_AUTH_CODE 		= 407;
	public static final int TYPE_OTHER    = 0;
	public static final int TYPE_WAP      = 1;
	public static final int TYPE_NET      = 2;

	/**
	 * Holder idiom: the instance is built when getInstance first touches HolderClass, and class
	 * initialisation guarantees it is built only once.
	 */
	private static class HolderClass{
		private static final UnicomProxyProvider instance = new UnicomProxyProvider();
	}

	public static UnicomProxyProvider getInstance() {
		return HolderClass.instance;
	}

    private Context mContext;

	/**
	 * Must run before createConfig, which passes mContext to getNetType.
	 */
	public void init(@NonNull Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds "Basic " followed by the Base64 of "APPKEY:KEY".
	 */
	private String getAuthorization() {
		String code = APPKEY + ":" + KEY;
		String strBase64 = BASE64Encoder.encode(code.getBytes());
		return "Basic " + strBase64;
	}

	/**
	 * Parameters of the most recent Digest challenge found in WWW-Authenticate. They are reused
	 * when a later challenge carries none, and only getHttpAuthHeader reads or writes them.
	 */
	private String lastNonce;
	private String lastQop;
	private String lastRealm;
	private String lastAlgorithm;


	@Override
	public synchronized Map<String, String> getHeader(FreeFlowResponse freeFlowResponse) {
		HashMap<String, String> map = new HashMap<String, String>();

		if(useBasic){
			map.put(freeFlowResponse != null && freeFlowResponse.code == HTTPS_AUTH_CODE ? TCP_REQ_HEADER : HTTP_REQ_HEADER, getAuthorization());
			return map;
		}

		// Starts from the original request's headers, keeping the last value when a name has
		// several, so the retry gets them back along with the new auth header.
		Map<String, List<String>> requestHeader = freeFlowResponse.requestHeaders;
		if (requestHeader != null && !requestHeader.isEmpty()) {
			Set<Map.Entry<String, List<String>>> entrys = requestHeader.entrySet();
			for (Map.Entry<String, List<String>> entry : entrys) {
				List<String> value = entry.getValue();
				if (value == null || value.size() == 0) {
					continue;
				}
				map.put(entry.getKey(), value.get(value.size() - 1));
			}
		}
		try {
			// 407 means the proxy challenged a CONNECT tunnel and is answered in
			// Proxy-Authorization; any other code is answered in Authorization.
			if (freeFlowResponse.code == HTTPS_AUTH_CODE) {
				String httpAuthHeader = getHttpsAuthHeader(freeFlowResponse);
				// When no digest can be built, the map still holds the copied request headers and
				// nothing else.
				if (httpAuthHeader == null) {
					return map;
				}
				map.put(TCP_REQ_HEADER, httpAuthHeader);
				map.put("Proxy-Connection", "Keep-Alive");
			} else {
				String httpAuthHeader = getHttpAuthHeader(freeFlowResponse);
				if (httpAuthHeader == null) {
					return map;
				}
				map.put(HTTP_REQ_HEADER, httpAuthHeader);
				map.put("Proxy-Connection", "Keep-Alive");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return map;
	}

	@Override
	public synchronized Config createConfig() {
		String proxyHost;
        // TYPE_NET selects NET_PROXY_HOST; TYPE_WAP and TYPE_OTHER, which covers Wi-Fi and no
        // network, select WAP_PROXY_HOST.
        int type = getNetType(mContext);
        if(type == TYPE_NET){
            proxyHost = NET_PROXY_HOST;
        }else{
            proxyHost = WAP_PROXY_HOST;
        }
		Config config = new Config();
		config.useProxy = true;
		config.proxyHost = proxyHost;
		config.proxyPort = 8080;
		config.httpsProxyPort = 8143;
		config.connectionTimeOut = 5000;
		config.readTimeOut = 5000;
		config.writeTimeOut = 5000;
		config.mobileNetworkType = 1;
		return config;
	}

	private String getHttpAuthHeader(FreeFlowResponse freeFlowResponse) {
		if (freeFlowResponse == null) {
			return null;
		}

		String nonce = null;
		String qop = null;
		String realm = null;
		String algorithm = null;
		String nc;
		if (freeFlowResponse.responseHeaders != null && freeFlowResponse.responseHeaders.get(HTTP_RES_HEADER) != null) {
			List<String> tempHeaders = freeFlowResponse.responseHeaders.get(HTTP_RES_HEADER);
			// If several Digest challenges are present, the last one overwrites the earlier values
			// and the cache.
			for (String s : tempHeaders) {
				if (s.contains("Digest")) {
					nonce = getHttpValue(s, "nonce");
					qop = getHttpValue(s, "qop");
					realm = getHttpValue(s, "realm");
					algorithm = getHttpValue(s, "algorithm");
					lastNonce = nonce;
					lastQop = qop;
					lastRealm = realm;
					lastAlgorithm = algorithm;
				}
			}
		}
		// No fresh challenge: reuse the cached values and advance nc, zero-padded to eight digits.
		// For example, a counter at 1 becomes 2 and gives "00000002", while a count of nine or
		// more digits is used without padding.
		if (nonce == null) {
			nonce = lastNonce;
			qop = lastQop;
			realm = lastRealm;
			algorithm = lastAlgorithm;
			int tempInt = ncNum.incrementAndGet();
			int j = 8 - (tempInt + "").length();
			StringBuilder stringBuilder = new StringBuilder();
			if (j > 0) {
				for (int i = 0; i < j; i++) {
					stringBuilder.append("0");
				}
			}
			stringBuilder.append(tempInt);
			nc = stringBuilder.toString();
		} else {
			ncNum.set(1);
			nc = "00000001";
		}

		String method = freeFlowResponse.method;
		String url = "";
		if (freeFlowResponse.url != null) {
			Uri originUri = Uri.parse(freeFlowResponse.url);
			// Only the encoded path goes into uri and A2; the query string is left out.
			url = originUri.getEncodedPath();
		}
		// cnonce is the MD5 of the current Unix time in seconds, so headers built within the same
		// second share it.
		String cnonce = MD5.md5(String.valueOf(System.currentTimeMillis() / 1000));

		String A1 = APPKEY + ":" + realm + ":" + KEY;
		String A2 = method + ":" + url;
		String BA1 = MD5.md5(A1);
		String BA2 = MD5.md5(A2);
		// The final response is MD5(MD5(APPKEY:realm:KEY):nonce:nc:cnonce:qop:MD5(method:path)).
		String response = BA1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + BA2;

		String finalResponse = MD5.md5(response);

		if (finalResponse == null) {
			return null;
		}


		String result = String.format("Digest username=\"%s\",", APPKEY) +
				String.format("realm=\"%s\",", realm) +
				String.format("nonce=\"%s\",", nonce) +
				String.format("uri=\"%s\",", url) +
				String.format("algorithm=\"%s\",", algorithm) +
				String.format("cnonce=\"%s\",", cnonce) +
				String.format("nc=%s,", nc) +
				String.format("qop=\"%s\",", qop) +
				String.format("response=\"%s\"", finalResponse);
		return result;
	}

	/**
	 * 根据 Proxy-Authenticate 中的 Digest 质询生成 CONNECT 请求的 Proxy-Authorization 值
	 */
	private String getHttpsAuthHeader(FreeFlowResponse freeFlowResponse) {

		if (freeFlowResponse == null)
			return null;
		if (freeFlowResponse.responseHeaders == null)
			return null;

		List<String> responseHeaders = freeFlowResponse.responseHeaders
				.get(TCP_RES_HEADER);
		String host = null;
		int port = 0;
		if(freeFlowResponse.url != null){
			Uri uri = Uri.parse(freeFlowResponse.url);
			host = uri.getHost();
			// Uri.getPort gives -1 when the URL names no port; the scheme's default port is used then.
			port = uri.getPort() != -1 ? uri.getPort() : "http".equals(uri.getScheme()) ? 80 : 443;
		}

		// A CONNECT answer always uses nc 00000001 and leaves the shared counter and the cached
		// challenge untouched.
		String nc = "00000001";
		String cnonce = MD5.md5(String.valueOf(System.currentTimeMillis() / 1000));
		String nonce = null;
		String qop = null;
		String realm = null;
		for (String h : responseHeaders) {
			if (h.contains("Digest")) {
				nonce = getHttpValue(h, "nonce");
				qop = getHttpValue(h, "qop");
				realm = getHttpValue(h, "realm");
			}
		}

		String A1 = APPKEY + ":" + realm + ":" + KEY;
		String A2 = "CONNECT" + ":" + String.format("%s:%d", host, port);
		String BA1 = MD5.md5(A1);
		String BA2 = MD5.md5(A2);
		String response = BA1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + BA2;

		String finalResponse = MD5.md5(response);

		if (finalResponse == null) {
			return null;
		}


		// Unlike the plain-HTTP header, this one carries no algorithm parameter.
		String result = String.format("Digest username=\"%s\",", APPKEY) +
				String.format("realm=\"%s\",", realm) +
				String.format("nonce=\"%s\",", nonce) +
				String.format("uri=\"%s:%d\",", host, port) +
				String.format("cnonce=\"%s\",", cnonce) +
				String.format("nc=%s,", nc) +
				String.format("qop=\"%s\",", qop) +
				String.format("response=\"%s\"", finalResponse);
		return result;
	}


	/**
	 * Returns the text between the quotes after key=. For example, key nonce applied to Digest
	 * realm="r", nonce="abc" returns abc. The result is null when key= is absent or its quotes are
	 * empty.
	 */
	private static String getHttpValue(String http, String key) {
		Pattern p = Pattern.compile(key + "=" + "\"[^\"]+\"");
		Matcher m = p.matcher(http);
		boolean ret = m.find();
		String strName = null;
		if (ret) {
			strName = m.group();
			p = Pattern.compile("\"[^\"]+\"");
			m = p.matcher(strName);
			ret = m.find();
			if (ret) {
				strName = m.group();
				strName = strName.substring(1, strName.length() - 1);
			} else {
				strName = null;
			}
		}
		return strName;
	}

	/**
	 * Wi-Fi, no usable network and any other network type give TYPE_OTHER. A mobile network gives
	 * TYPE_NET when its lower-cased extra info contains "net", and TYPE_WAP otherwise.
	 */
	public static int getNetType(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isAvailable()){
			int typecode = netInfo.getType();
			if(typecode == ConnectivityManager.TYPE_WIFI){
				return TYPE_OTHER;
			}else if(typecode == ConnectivityManager.TYPE_MOBILE){
				String extraInfo = null;
				if(netInfo.getExtraInfo() != null){
					extraInfo = netInfo.getExtraInfo().toLowerCase();
				}
				if(extraInfo != null && extraInfo.contains("net")){
					return TYPE_NET;
				}
				return TYPE_WAP;
			}
		}
		return TYPE_OTHER;
	}
}
