/*
 * RecyclerView adapter that lists AppList entries with the ad_list_appstore_main layout. Each row
 * shows the entry's name and a Glide-loaded icon, and a tap on the inner card opens the entry's
 * app URL. Unlike the other adapters here, it sets no rating text and keeps RecyclerView's default
 * single view type, so holders can be reused across positions.
 */
package media.tool.videotomp3converter.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.splashexit.modal.AppList;

public class AppListAdapterSplash1 extends RecyclerView.Adapter<AppListAdapterSplash1.AppList1ViewHolder> {
    /**
     * The constructor replaces this default with the caller's list, held by reference.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    public AppListAdapterSplash1(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public AppList1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.view = this.layoutInflater.inflate(R.layout.ad_list_appstore_main, parent, false);
        return new AppList1ViewHolder(this.view);
    }

    /**
     * Binding sets only the name and the image; the click handling lives in the holder and so is
     * not redone on each bind.
     */
    public void onBindViewHolder(AppList1ViewHolder holder, int position) {
        holder.txtAppName.setText(this.appLists.get(position).getAppName());
        // The launcher icon is shown until Glide finishes loading the entry's image.
        Glide.with(this.context).load(this.appLists.get(position).getAppImage()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    public int getItemCount() {
        return this.appLists.size();
    }

    class AppList1ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cv_main;
        CardView cv_main2;
        TextView txtAppName;
        ImageView ivApp;

        public AppList1ViewHolder(View itemView) {
            super(itemView);
            this.cv_main = (FrameLayout) itemView.findViewById(R.id.cv_main);
            this.txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            this.ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            this.cv_main2 = (CardView) itemView.findViewById(R.id.cv_main2);
            // Only the inner CardView takes clicks. The listener is attached once per holder, when
            // the holder is created.
            this.cv_main2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The row index is taken when clicked, so after reuse the holder opens the
                        // URL of the entry it currently shows. An unhandled link shows a toast.
                        AppListAdapterSplash1.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListAdapterSplash1.this.appLists.get(AppList1ViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(AppListAdapterSplash1.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
