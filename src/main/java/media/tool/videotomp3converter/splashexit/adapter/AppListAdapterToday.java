/*
 * BaseAdapter that TodayAppsActivity puts on its grid. getView inflates ad_list_appstore_today
 * only when no recycled cell is passed in and caches the cell's views in a ViewHolder stored as
 * the view's tag. On every call it then fills in the name, a Glide-loaded icon and a random star
 * rating. Item ids are positions, and getItem returns the AppList at that position.
 */
package media.tool.videotomp3converter.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.Random;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.modal.AppList;

public class AppListAdapterToday extends BaseAdapter {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Scratch value overwritten before use in every getView call; it carries nothing between
     * cells.
     */
    private float rating;

    public AppListAdapterToday(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return this.appLists.size();
    }

    public Object getItem(int position) {
        return this.appLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled cell, so one is inflated and tagged. Otherwise
        // the tagged holder is reused, so findViewById runs once per cell.
        if (view == null) {
            // Inflating with a null parent means the layout parameters of the XML root are not
            // applied against the grid.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_list_appstore_today, null);
            holder = new ViewHolder();
            holder.txtAppName = (TextView) view.findViewById(R.id.txtName);
            holder.myRatingBar = (SimpleRatingBar) view.findViewById(R.id.myRatingBar);
            holder.ivApp = (ImageView) view.findViewById(R.id.imgLogo);
            holder.lldownload = (LinearLayout) view.findViewById(R.id.download);
            // The blink animation is attached only when the cell is created, so a recycled cell
            // keeps the animation it already has.
            holder.lldownload.setAnimation(AnimationUtils.loadAnimation(this.context.getApplicationContext(), R.anim.ad_blink));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtAppName.setText(this.appLists.get(position).getAppName());
        // Loads the image as a bitmap and center-crops it, with the launcher icon shown until it
        // arrives.
        Glide.with(this.context).asBitmap().load(this.appLists.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);
        // nextInt(3) returns 0 to 2, so randomNumber is 1 to 3 and maps to 4.0, 4.5 or 5.0; a draw
        // of 2 gives 4.5 stars. It is redrawn on each getView call, so a cell's stars can change
        // when it scrolls back into view.
        int randomNumber = new Random().nextInt(3) + 1;
        if (randomNumber == 1) {
            this.rating = 4.0f;
        } else if (randomNumber == 2) {
            this.rating = 4.5f;
        } else {
            this.rating = 5.0f;
        }
        holder.myRatingBar.setRating(this.rating);
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter. Its fields are filled once per inflated
     * cell and read back through the view's tag.
     */
    static class ViewHolder {
        private ImageView ivApp;
        private LinearLayout lldownload;
        private SimpleRatingBar myRatingBar;
        private TextView txtAppName;
    }
}
