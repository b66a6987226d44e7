// Stand-in for WeChat's OAuth API server (outside server, not reachable here): the two calls that
// WXEntryActivity makes, on 127.0.0.1. Point WXUtil.API_URL at getUrl().
package wxapiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the accounts a run adds. A code is exchanged once for an access token; the token and its
 * openid give the account's user info. Anything unknown gets HTTP 400 with errcode and errmsg.
 */
public class WXApiServer {
    private final HttpServer mServer;
    private final Map<String, JSONObject> mAccounts = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();

    public WXApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/sns/oauth2/access_token", exchange -> reply(exchange, accessToken(query(exchange))));
        mServer.createContext("/sns/userinfo", exchange -> reply(exchange, userInfo(query(exchange))));
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Adds an account and returns a code for it, as WeChat hands one to the app after a login.
     */
    public synchronized String addAccount(String openid, String nickname, String headimgurl) {
        mAccounts.put(openid, json("openid", openid, "nickname", nickname, "headimgurl", headimgurl));
        String code = UUID.randomUUID().toString();
        mCodes.put(code, openid);
        return code;
    }

    /**
     * Only the code parameter is read here, while WeChat's endpoint also takes appid, secret and
     * grant_type, and its answer adds fields such as expires_in and refresh_token, which this stub
     * leaves out. Tokens here never expire.
     */
    private synchronized JSONObject accessToken(Map<String, String> query) {
        String openid = mCodes.remove(query.get("code"));
        if (openid == null) {
            return error(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, openid);
        return json("access_token", token, "openid", openid);
    }

    private synchronized JSONObject userInfo(Map<String, String> query) {
        String openid = query.get("openid");
        if (openid == null || !openid.equals(mTokens.get(query.get("access_token")))) {
            return error(40014, "invalid access_token");
        }
        // This stub returns only openid, nickname and headimgurl, while WeChat's userinfo also
        // holds fields such as sex, city and unionid.
        return mAccounts.get(openid);
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return query;
    }

    private static JSONObject error(int errcode, String errmsg) {
        JSONObject body = json("errmsg", errmsg);
        try {
            body.put("errcode", errcode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private static JSONObject json(String... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
        // Errors get HTTP 400 in this stub, while WeChat's API sends errcode in the JSON body with
        // HTTP 200.
        int status = body.has("errcode") ? 400 : 200;
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
