/*
 * Fetches a promoted-apps list over HTTP on a new thread, parses the JSON reply and delivers the
 * result to the calling activity on its main thread. A reply counts only when its "status" is
 * true. In that case the account and privacy links update Globals, the raw text is saved to
 * preferences, and the "data" array becomes AppList objects. Each call runs on its own thread, so
 * two calls may answer in either order.
 */
package media.tool.videotomp3converter.splashexit.parser;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.global.Globals;
import media.tool.videotomp3converter.splashexit.modal.AppList;

/**
 * Asks the promoted-apps server for a list and hands it to the asking activity.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> lstAppList, boolean isExit);
    }

    /**
     * GETs the server base (res/values server_url) plus path off the main thread. On "status":
     * true the links are kept when non-empty, the raw reply is saved under splash_json or
     * exit_json and the parsed "data" goes to the activity, which must be an AppListListener, on
     * the main thread; on any failure it gets null.
     */
    public void SelectAllApps(final Activity activity, final String path, final boolean isExit) {
        // Built on the caller's thread, before the worker starts.
        final String url = activity.getString(R.string.server_url) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless status is true and the data array parses, so every failure,
                // network or JSON, reaches the listener as null.
                ArrayList<AppList> result = null;
                try {
                    String json = get(url);
                    JSONObject objJsonObject = new JSONObject(json);
                    // getBoolean throws when status is missing or not a boolean, which also ends
                    // in null.
                    if (objJsonObject.getBoolean("status")) {
                        // optString gives an empty string for a missing key, so an empty or absent
                        // link keeps the value Globals already holds.
                        if (!TextUtils.isEmpty(objJsonObject.optString("ac_link"))) {
                            Globals.accountLink = objJsonObject.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(objJsonObject.optString("privacy_link"))) {
                            Globals.privacyPolicy = objJsonObject.optString("privacy_link");
                        }
                        // Saved before "data" is read: a reply without a data array is still
                        // stored, yet the listener gets null.
                        Globals.setPrefString(activity, isExit ? "exit_json" : "splash_json", json);
                        result = SetAppListPropertiesFromJSONArray(objJsonObject.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppList> lstAppList = result;
                // The callback is posted to the main thread because it touches adapters; the
                // activity must implement AppListListener, or the cast throws there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) activity).OnAppListReceived(lstAppList, isExit);
                    }
                });
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 10 s per read; a timeout throws, and the caller reports null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // A reply with HTTP status 400 or above makes getInputStream throw.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body, read in 4096-byte chunks, is decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray objJsonArray) throws JSONException {
        ArrayList<AppList> lstAppList = new ArrayList<>();
        for (int i = 0; i < objJsonArray.length(); i++) {
            // getJSONObject throws if an element is not an object, which fails the whole list; an
            // empty array gives an empty list.
            JSONObject objApp = objJsonArray.getJSONObject(i);
            AppList app = new AppList();
            app.setAppName(objApp.optString("app_name"));
            app.setAppImage(objApp.optString("app_image"));
            app.setAppUrl(objApp.optString("app_url"));
            lstAppList.add(app);
        }
        return lstAppList;
    }
}
