/*
 * Builds the start screen: three buttons open the video picker, the saved-audio screen and the
 * promoted-apps screen, and two lists show the promoted apps as vertical rows and horizontal
 * cards. onCreate sends two server requests, splash and exit. Each reply comes back through
 * OnAppListReceived on the main thread, in no fixed order, and is stored in Globals. The splash
 * reply refreshes both lists, while the exit reply is only kept until back is pressed, when it
 * fills the confirmation dialog.
 */
package media.tool.videotomp3converter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.activity.TodayAppsActivity;
import media.tool.videotomp3converter.splashexit.adapter.AppListAdapter;
import media.tool.videotomp3converter.splashexit.adapter.AppListAdapterExit;
import media.tool.videotomp3converter.splashexit.adapter.AppListAdapterSplash1;
import media.tool.videotomp3converter.splashexit.global.Globals;
import media.tool.videotomp3converter.splashexit.modal.AppList;
import media.tool.videotomp3converter.splashexit.parser.AppListJSONParser;

/**
 * The start screen: opens the video picker, My Creation and More Apps, shows the promoted apps as
 * rows and as cards over one shared list, and asks before exiting with the exit list.
 */
public class MainActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Built once and handed to both adapters, so the rows and the cards read the same list object.
     */
    private final ArrayList<AppList> appList = new ArrayList<>();
    private AppListAdapter appListAdapter;
    private AppListAdapterSplash1 appListAdapterSplash1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks the picker's result, which carries the chosen video's
                // content uri and its path under VideoSelectionActivity.EXTRA_VIDEO_PATH.
                startActivityForResult(new Intent(MainActivity.this, VideoSelectionActivity.class), 1);
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
        findViewById(R.id.btn_more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TodayAppsActivity.class));
            }
        });
        // Two adapters over the one appList: the rows get a vertical layout and the cards a
        // horizontal one.
        appListAdapter = new AppListAdapter(this, appList);
        appListAdapterSplash1 = new AppListAdapterSplash1(this, appList);
        RecyclerView rvSplash = findViewById(R.id.rv_splash);
        rvSplash.setLayoutManager(new LinearLayoutManager(this));
        rvSplash.setAdapter(appListAdapter);
        RecyclerView rvSplashCards = findViewById(R.id.rv_splash_cards);
        rvSplashCards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSplashCards.setAdapter(appListAdapterSplash1);
        AppListJSONParser objAppListJSONParser = new AppListJSONParser();
        // The false and true only tag which list a reply belongs to; the same flag comes back as
        // isExit.
        objAppListJSONParser.SelectAllApps(this, "/app_link/media_tool_app_splash/", false);
        objAppListJSONParser.SelectAllApps(this, "/app_link/media_tool_app_exit/", true);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppList, boolean isExit) {
        // A failed request arrives as null and is swapped for an empty list, so Globals and the
        // adapters never hold null; an unreachable server, for example, leaves the exit dialog
        // with no rows.
        ArrayList<AppList> received = lstAppList == null ? new ArrayList<AppList>() : lstAppList;
        if (isExit) {
            // Only stored here; the dialog reads it afresh on each back press, so a late reply
            // still shows up next time.
            Globals.exitAppList = received;
            return;
        }
        Globals.splashAppList = received;
        // Only the row adapter gets the new list; the cards adapter, built over the same appList,
        // is just told to redraw.
        appListAdapter.resetAppList(received);
        appListAdapterSplash1.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // A new list and dialog are built each time, filled from whatever exit list Globals holds
        // now; before any reply, that is the empty list Globals starts with.
        RecyclerView rvExit = new RecyclerView(this);
        rvExit.setLayoutManager(new LinearLayoutManager(this));
        rvExit.setAdapter(new AppListAdapterExit(this, Globals.exitAppList));
        new AlertDialog.Builder(this)
                .setTitle("Do you want to exit?")
                .setView(rvExit)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Exit finishes the screen; Cancel has no listener, so the dialog
                        // just closes and the screen stays.
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
