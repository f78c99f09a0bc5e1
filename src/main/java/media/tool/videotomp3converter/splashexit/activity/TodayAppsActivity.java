/*
 * Shows a full-screen grid of promoted apps and opens an app's link when its cell is tapped.
 * onCreate builds the parser and the grid view, then setNetworkdetail picks a source: the cached
 * Globals.splashAppList plus two parser requests when Globals.CheckNet passes, or JSON saved in
 * preferences when it fails. Parser results come back through OnAppListReceived, which stores them
 * in Globals and rebuilds the grid via setGridView for the non-exit list. A connectivity receiver
 * is registered in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package media.tool.videotomp3converter.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.adapter.AppListAdapterToday;
import media.tool.videotomp3converter.splashexit.global.Globals;
import media.tool.videotomp3converter.splashexit.modal.AppList;
import media.tool.videotomp3converter.splashexit.parser.AppListJSONParser;
import media.tool.videotomp3converter.splashexit.receiver.NetworkChangeReceiver;
import media.tool.videotomp3converter.splashexit.view.MyGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayAppsActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Set to an empty list in bindViews; the grid itself is fed whatever list is passed to
     * setGridView.
     */
    ArrayList<AppList> appList;
    private AppListAdapterToday objAppListAdapter;
    AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is created in each onResume, and onPause unregisters whatever this field
     * holds, so it must always be the instance registered last.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    private RelativeLayout ll_Ad_Progress;
    private MyGridView rvApplist;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_today_apps);
        // The parser must exist before setNetworkdetail runs, because that call either sends
        // requests through it or uses it to parse saved JSON.
        this.objAppListJSONParser = new AppListJSONParser();
        bindViews();
        setNetworkdetail();
    }

    private void bindViews() {
        this.appList = new ArrayList<>();
        this.rvApplist = (MyGridView) findViewById(R.id.rvApplist);
    }

    /**
     * Each call builds a new adapter and a new click listener, replacing whatever the grid showed
     * before.
     */
    private void setGridView(final ArrayList<AppList> lstAppLists) {
        // The shuffle is in place, so when the argument is Globals.splashAppList the shared global
        // is reordered too. It runs before the adapter is built, so the adapter rows and
        // lstAppLists.get(position) in the listener below follow the same order.
        Collections.shuffle(lstAppLists);
        this.rvApplist.setVisibility(View.VISIBLE);
        this.objAppListAdapter = new AppListAdapterToday(TodayAppsActivity.this, lstAppLists);
        this.rvApplist.setAdapter(this.objAppListAdapter);
        this.rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If no installed activity can handle the URL, startActivity throws
                    // ActivityNotFoundException, and the catch shows a toast instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(position).getAppUrl())));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(TodayAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of running the superclass back handling.
        finish();
    }

    /**
     * Online, any cached splash list is shown at once, then a fresh one is requested and replaces
     * it through OnAppListReceived. Offline, the grid is rebuilt from the JSON saved under
     * "splash_json". If none is saved, the grid stays as laid out. Online, the exit list is
     * requested too, and only stored when it arrives.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // An empty cache leaves the grid as laid out until OnAppListReceived delivers the
            // fresh list.
            if (Globals.splashAppList.size() > 0) {
                setGridView(Globals.splashAppList);
            }
            requestAppList();
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    private void requestAppList() {
        // The splash and exit requests differ only in the path and in this flag, which is false
        // here and true in requestAppListExit.
        this.objAppListJSONParser.SelectAllApps(TodayAppsActivity.this, "/app_link/media_tool_app_splash/", false);
    }

    private void requestAppListExit() {
        this.objAppListJSONParser.SelectAllApps(TodayAppsActivity.this, "/app_link/media_tool_app_exit/", true);
    }

    private void showMoreApps() {
        // Reads the JSON text saved under "splash_json"; an empty or missing value skips parsing
        // entirely.
        String strAppList = Globals.getPrefString(TodayAppsActivity.this, "splash_json");
        if (!TextUtils.isEmpty(strAppList)) {
            try {
                JSONObject objJsonObject = new JSONObject(strAppList);
                // getBoolean throws JSONException when "status" is absent or not a boolean. The
                // catch below swallows it, and a false status is skipped, so in both cases the
                // grid stays as laid out.
                if (objJsonObject.getBoolean("status")) {
                    // optString returns "" for a missing key, so the emptiness check is what keeps
                    // the existing link globals from being overwritten with blanks.
                    if (objJsonObject.optString("ac_link") != null && !TextUtils.isEmpty(objJsonObject.optString("ac_link"))) {
                        Globals.accountLink = objJsonObject.optString("ac_link");
                    }
                    if (objJsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(objJsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = objJsonObject.optString("privacy_link");
                    }
                    // getJSONArray throws when "data" is missing, and that exception is caught
                    // below. An empty array leaves the grid untouched.
                    JSONArray objJsonArray = objJsonObject.getJSONArray("data");
                    if (objJsonArray.length() != 0) {
                        setGridView(this.objAppListJSONParser.SetAppListPropertiesFromJSONArray(objJsonArray));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same open-or-toast handling as the grid click, but for a URL supplied by the
     * caller.
     */
    public void gotoStore(String Appurl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Appurl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppList, boolean isExit) {
        // A null or empty splash result stores a fresh empty list and rebuilds the grid from it,
        // which clears any cached cells shown earlier.
        if (!isExit) {
            if (lstAppList == null || lstAppList.size() <= 0) {
                Globals.splashAppList = new ArrayList<>();
                setGridView(Globals.splashAppList);
                return;
            }
            Globals.splashAppList = lstAppList;
            setGridView(lstAppList);
        } else if (lstAppList == null || lstAppList.size() <= 0) {
            Globals.exitAppList = new ArrayList<>();
        } else {
            Globals.exitAppList = lstAppList;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder named after the app_name string is ensured on every resume, not only at
        // creation.
        createAppFolder();
        this.mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // The receiver gets this activity and listens for the
        // "android.net.conn.CONNECTIVITY_CHANGE" broadcast action while the screen is resumed.
        registerReceiver(this.mNetworkBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having registered the same instance.
        unregisterReceiver(this.mNetworkBroadcastReceiver);
    }

    private void createAppFolder() {
        Globals.createDirIfNotExists(getResources().getString(R.string.app_name));
    }
}
