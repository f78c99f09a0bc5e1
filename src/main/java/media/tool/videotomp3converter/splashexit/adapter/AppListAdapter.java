/*
 * RecyclerView adapter that shows each AppList entry as a card with its name, a Glide-loaded icon
 * and a random rating text, and opens the entry's app URL on tap. onCreateViewHolder inflates
 * ad_list_item_splash and onBindViewHolder fills it. The click listener is attached once per
 * holder and looks up its row at click time. The list is held by reference, so resetAppList and
 * any outside change to the caller's list act on the same object.
 */
package media.tool.videotomp3converter.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.modal.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    /**
     * This empty list is only a default; the constructor replaces it with the caller's list.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Holds only the item view inflated last, because each holder keeps its own reference.
     */
    View view;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.view = this.layoutInflater.inflate(R.layout.ad_list_item_splash, parent, false);
        return new ViewHolder(this.view);
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtAppName.setText(this.appLists.get(position).getAppName());
        // Math.random() lies in [0,1), so the value lies in [4.3, about 5.09). substring(0,3)
        // truncates its decimal text, so 4.78... shows "4.7" and anything from 5.0 up shows "5.0".
        // The value is redrawn on every bind, so a row can show a different number after
        // rebinding.
        holder.textrate.setText(String.valueOf((Math.random() * (5.09f - 4.3f)) + 4.3f).substring(0, 3));
        // Glide shows the launcher icon as a placeholder until the entry's image has loaded.
        Glide.with(this.context).load(this.appLists.get(position).getAppImage()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    public int getItemCount() {
        return this.appLists.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * clear runs before addAll, so passing the adapter's own list leaves it empty. Because the
     * list is shared, the caller's list is changed as well.
     */
    public void resetAppList(ArrayList<AppList> lstAppList) {
        this.appLists.clear();
        this.appLists.addAll(lstAppList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout card_view;
        TextView textrate;
        TextView txtAppName;
        ImageView ivApp;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textrate = (TextView) itemView.findViewById(R.id.textrate);
            this.txtAppName = (TextView) itemView.findViewById(R.id.txt_explore_app_name);
            // A TextView runs marquee scrolling only while it is selected, so this is set once per
            // holder.
            this.txtAppName.setSelected(true);
            this.ivApp = (ImageView) itemView.findViewById(R.id.img_explore_app_icon);
            this.card_view = (RelativeLayout) itemView.findViewById(R.id.rl_explore_app_single_main);
            this.card_view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The position is read at click time, so the URL matches the row the
                        // holder currently shows even after rebinding. A missing handler falls
                        // through to the toast.
                        AppListAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListAdapter.this.appLists.get(ViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(AppListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
