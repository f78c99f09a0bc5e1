/*
 * Shows a list of videos, one row per entry with its name, duration, size and thumbnail, and
 * passes the position of a tapped row to the hosting activity. The constructor copies the given
 * list and loads two fonts once. getView then binds each row from that copy, reusing inflated rows
 * through a holder kept in the view's tag.
 */
package media.tool.videotomp3converter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.activity.VideoSelectionActivity;
import media.tool.videotomp3converter.model.GetVideoInfo;

public final class GrtvideoAdpt extends BaseAdapter {
    LayoutInflater inflater;
    Context ctx;
    /**
     * Filled once by the constructor and not changed anywhere in this class, so getCount stays the
     * size of the list given at construction.
     */
    ArrayList<GetVideoInfo> videoList;
    ImageLoader imageLoader = null;
    Typeface type,type1;

    public GrtvideoAdpt(Context context, ArrayList<GetVideoInfo> arraylist, ImageLoader imageLoader) {
        this.ctx = context;
        this.imageLoader = imageLoader;
        videoList = new ArrayList<GetVideoInfo>();
        // Copies the references, not the items. Later changes to the caller's own list do not
        // reach these rows, but edits to a GetVideoInfo object show on the next redraw. A null
        // arraylist throws here.
        videoList.addAll(arraylist);
        inflater = LayoutInflater.from(ctx);
        // Read once and reused for every row; a missing asset makes createFromAsset throw during
        // construction.
        type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
        type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public GetVideoInfo getItem(int arg0) {
        videoList.get(arg0);
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Called when creating every item (row wise)
     */
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        // Only a freshly inflated row pays for the view lookups and fonts; a recycled view gets
        // its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.custom_row_video, null);
            holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
            holder.filesize = (TextView) view.findViewById(R.id.filesize);

            holder.videoName.setTypeface(type);
            holder.filesize.setTypeface(type1);
            holder.fileduration.setTypeface(type1);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        /**
         * set video name, duration, size and thumbnail
         */
        holder.videoName.setText(videoList.get(position).getVideoName());
        holder.fileduration.setText("Time : " + videoList.get(position).getVideoDuration());
        holder.filesize.setText("Size : " + videoList.get(position).getVideoSize());

        // Loading through Glide into the same ImageView replaces any request still pending from
        // the row's previous use.
        Glide.with(ctx).load(videoList.get(position).getVideoThumbUri()).into(holder.img_thumbnail);


        // Set again on every bind so a recycled row reports its current position; ctx must be a
        // VideoSelectionActivity or the cast throws on tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ((VideoSelectionActivity) ctx).callIntent(position);
            }
        });

        return view;
    }

    /**
     * Elements to hold for display in the ListView
     */
    public class ViewHolder {
        ImageView img_thumbnail;
        TextView videoName,filesize,fileduration;
    }

}
