/*
 * Shows audio entries as rows with name, duration, size and a play or pause icon, and lets each
 * row open a menu in the hosting activity. The constructor fills musicList as a copy, setChanged
 * replaces it outright, and getView binds every row from it, reusing inflated rows through a
 * holder stored in the tag. Tapping a row's menu button first stops and frees the player held in
 * MyCreationActivity.mediaPlayer. It then hands the item's uri, path and position to openpopMenu.
 */
package media.tool.videotomp3converter.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.activity.MyCreationActivity;
import media.tool.videotomp3converter.model.GetVideoInfo;
import media.tool.videotomp3converter.model.MusicData;

/**
 * Lists audio files with album art and a play/pause state. musicList is static, so every
 * instance shares it and the most recently constructed adapter's list applies to all.
 */
public final class MyMusicAdpt extends BaseAdapter {
    Context ctx;
    LayoutInflater inflater;
    static ArrayList<MusicData> musicList;
    public MusicData MusicData;

    /**
     * Must be non-null, because getView calls displayImage and cancelDisplayTask on it for every
     * row.
     */
    ImageLoader imageLoader = null;
    Typeface type, type1;

    public MyMusicAdpt(Context context, ArrayList<MusicData> arraylist, ImageLoader imageLoader) {
        this.ctx = context;
        this.imageLoader = imageLoader;
        musicList = new ArrayList<MusicData>();
        // Copies the references only; a null arraylist throws here.
        musicList.addAll(arraylist);
        inflater = LayoutInflater.from(ctx);
        type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
        type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");


    }

    public void setChanged(ArrayList<MusicData> newMusicList) {


        // Takes newMusicList itself rather than a copy, so later changes the caller makes to it
        // appear on the next redraw.
        this.musicList = newMusicList;

        // Makes the list call getCount and getView again so the rows show the new data.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public GetVideoInfo getItem(int arg0) {
        musicList.get(arg0);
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
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_music, null);
            holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);

            holder.chkbox = (ImageView) view.findViewById(R.id.chkbox);
            holder.lnr_selection = (LinearLayout) view.findViewById(R.id.lnr_selection);
            holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
            holder.filesize = (TextView) view.findViewById(R.id.filesize);

            holder.videoName.setTypeface(type);
            holder.filesize.setTypeface(type1);
            holder.fileduration.setTypeface(type1);


            view.setTag(holder);

            if (position % 2 == 0) {
                holder.ll_background.setBackgroundResource(R.drawable.border);
            } else {
                holder.ll_background.setBackgroundResource(R.drawable.border);

            }

        } else {
            holder = (ViewHolder) view.getTag();
        }


        /**
         * set audio name, duration, size and album art
         */
        holder.videoName.setText(musicList.get(position).getAudioName());
        holder.fileduration.setText("Time : " + musicList.get(position).getDuration());
        holder.filesize.setText("Size : " + musicList.get(position).getSize());


        String path = "content://media/external/audio/albumart";
        Uri uri = ContentUris.withAppendedId(Uri.parse(path), musicList.get(position).getAlbumid());

        // Empty URIs show the transparent colour. Images are cached in memory and on disk, decoded
        // with power-of-two downsampling and requested after a 100 ms delay.
        imageLoader.displayImage(uri.toString(), holder.img_thumbnail, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans).cacheInMemory(true)
                .resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(100))
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {

                        // Scales to exactly 150 by 150 without filtering, so art that is not
                        // square is stretched before the rounded displayer with radius 100 draws
                        // it.
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                }).build());

        // A new listener per bind keeps a recycled row tied to its current position.
        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player is stopped, released and set to null in that order, so playback ends
                // before the menu opens and later code finds no released instance.
                if (MyCreationActivity.mediaPlayer != null) {
                    MyCreationActivity.mediaPlayer.stop();
                    MyCreationActivity.mediaPlayer.release();
                    MyCreationActivity.mediaPlayer = null;
                }
                ((MyCreationActivity) ctx).openpopMenu(v, musicList.get(position).uri, musicList.get(position).Audiopath, position);


            }


        });

        // The icon follows the item's isPlaying flag, so the list must be refreshed after that
        // flag changes. The pending album-art load is cancelled so that it does not replace it.
        if (musicList.get(position).isPlaying()) {
            holder.img_thumbnail.setImageResource(R.mipmap.gopause);
        } else {
            holder.img_thumbnail.setImageResource(R.mipmap.goplay);
        }
        imageLoader.cancelDisplayTask(holder.img_thumbnail);


        return view;
    }


    /**
     * Elements to hold for display in the ListView
     */
    public class ViewHolder {
        ImageView img_thumbnail, chkbox;
        TextView videoName, filesize, fileduration;
        LinearLayout ll_background, lnr_selection;

    }


}
