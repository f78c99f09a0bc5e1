/*
 * RecyclerView adapter for the exit list. It matches AppListAdapter except that it inflates
 * ad_list_item_exit. Each card gets its name, a Glide-loaded icon and a random rating text, and a
 * tap opens the entry's app URL. The click listener is set once per holder in its constructor and
 * resolves the row when clicked. The adapter keeps the caller's list by reference, so resetAppList
 * edits that same list.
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

public class AppListAdapterExit extends RecyclerView.Adapter<AppListAdapterExit.ViewHolder> {
    /**
     * This is only a default; the constructor swaps in the caller's list without copying it.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Overwritten by each onCreateViewHolder call, so it only ever refers to the item view
     * inflated last.
     */
    View view;

    public AppListAdapterExit(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.view = this.layoutInflater.inflate(R.layout.ad_list_item_exit, parent, false);
        return new ViewHolder(this.view);
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtAppName.setText(this.appLists.get(position).getAppName());
        // The random value falls in [4.3, about 5.09) and is truncated to three characters, so a
        // draw of 4.3921... shows "4.3" and the top of the range shows "5.0". The value changes on
        // every rebind.
        holder.textrate.setText(String.valueOf((Math.random() * (5.09f - 4.3f)) + 4.3f).substring(0, 3));
        // The launcher icon stays in place until the image at getAppImage() has loaded.
        Glide.with(this.context).load(this.appLists.get(position).getAppImage()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    public int getItemCount() {
        return this.appLists.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is never reused for a different row.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The list is cleared before it is refilled, so passing the adapter's own list empties it.
     * Since the list is shared, the caller sees the change.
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
            // Selecting the name once here lets a marquee-ellipsized TextView keep scrolling.
            this.txtAppName.setSelected(true);
            this.ivApp = (ImageView) itemView.findViewById(R.id.img_explore_app_icon);
            this.card_view = (RelativeLayout) itemView.findViewById(R.id.rl_explore_app_single_main);
            this.card_view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is evaluated on each click, so a holder rebound to
                        // another row opens that row's URL. If no app can handle the link, a toast
                        // is shown.
                        AppListAdapterExit.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListAdapterExit.this.appLists.get(ViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(AppListAdapterExit.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
