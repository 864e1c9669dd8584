package com.telvonia;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The local Parse server's REST API with its master key (server/index.js), for what a test sets up on the server. */
public final class ServerAdmin {
    static final String URL = "http://127.0.0.1:1337/parse/";

    private ServerAdmin() {
    }

    /** METHOD path [body]: the JSON answer; throws on an HTTP error. */
    public static JSONObject call(String method, String path, JSONObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(URL + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
            http.setRequestProperty("X-Parse-Master-Key", "local-master-key");
            http.setRequestProperty("Content-Type", "application/json");
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            boolean ok = http.getResponseCode() < 400;
            try (InputStream in = ok ? http.getInputStream() : http.getErrorStream();
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String answer = scanner.hasNext() ? scanner.next() : "{}";
                if (!ok) {
                    throw new IllegalStateException(method + " " + path + ": " + answer);
                }
                return new JSONObject(answer);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user with a password, made on the server. */
    public static JSONObject createUser(String username, String password) {
        try {
            return call("POST", "users", new JSONObject().put("username", username).put("password", password));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a pro feature (a UserFeature column such as isEnableCustomerProfile) paid for this user. */
    public static void setFeaturePaid(String userId, String feature) {
        try {
            JSONObject where = new JSONObject().put("user", new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", userId));
            JSONObject found = call("GET", "classes/UserFeature?where=" + java.net.URLEncoder.encode(where.toString(), "UTF-8"), null);
            String id = found.getJSONArray("results").getJSONObject(0).getString("objectId");
            call("PUT", "classes/UserFeature/" + id, new JSONObject().put(feature, true));
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
