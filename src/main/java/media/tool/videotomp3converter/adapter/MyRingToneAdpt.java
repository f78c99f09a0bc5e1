/*
 * Lists ringtone entries as rows with name, duration, size and album art, and deletes a ringtone
 * after the user confirms. The constructor copies the given list into ringtoneList. getView binds
 * each row from it, starts a slide animation and wires the row's menu button to
 * MyCreationActivity.open_Ringtone. DeleteIntent shows a dialog and, once Delete is pressed,
 * removes the file, the list entry and the media store row. For the redraw,
 * MyCreationActivity.ringtoneListAdapter must be non-null.
 */
package media.tool.videotomp3converter.adapter;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

import media.tool.videotomp3converter.R;
import media.tool.videotomp3converter.activity.MyCreationActivity;
import media.tool.videotomp3converter.model.GetRingTonInfo;
import media.tool.videotomp3converter.model.GetVideoInfo;

/**
 * Lists ringtone files with album art and a per-row menu. ringtoneList is static, shared by every
 * instance, and DeleteIntent reads it.
 */
public final class MyRingToneAdpt extends BaseAdapter {
    Context ctx;
    LayoutInflater inflater;
    /**
     * Each constructor call replaces it with a fresh copy of its argument, so an older instance
     * then shows, and deletes from, the newer list.
     */
    static ArrayList<GetRingTonInfo> ringtoneList;
    /**
     * Must be non-null, because getView calls displayImage on it for every row.
     */
    ImageLoader imageLoader = null;
    Typeface type, type1;

    public MyRingToneAdpt(Context context, ArrayList<GetRingTonInfo> arraylist, ImageLoader imageLoader) {
        this.ctx = context;
        this.imageLoader = imageLoader;
        ringtoneList = new ArrayList<GetRingTonInfo>();
        ringtoneList.addAll(arraylist);
        inflater = LayoutInflater.from(ctx);
        type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avenirl.otf");
        type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
        type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");

    }

    @Override
    public int getCount() {
        return ringtoneList.size();
    }

    @Override
    public GetVideoInfo getItem(int arg0) {
        ringtoneList.get(arg0);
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
        // A new row is inflated only when no recycled view is given; otherwise the holder comes
        // back from the tag and only the bindings below run.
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
        holder.videoName.setText(ringtoneList.get(position).getAudioName());
        holder.fileduration.setText("Time : " + ringtoneList.get(position).getDuration());
        holder.filesize.setText("Size : " + ringtoneList.get(position).getSize());


        String path = "content://media/external/audio/albumart";
        Uri uri = ContentUris.withAppendedId(Uri.parse(path), ringtoneList.get(position).getAlbumid());

        // Same options as the music list: transparent colour for empty URIs, memory and disk
        // caching, power-of-two downsampling and a 100 ms delay before loading.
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

                        // Fixed 150 by 150 without filtering, so non-square art is stretched
                        // before it is drawn with corner radius 100.
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                }).build());

        // Rebuilt per bind so a recycled row passes its current position; ctx must be a
        // MyCreationActivity or the cast throws on tap.
        holder.chkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCreationActivity) ctx).open_Ringtone(v, ringtoneList.get(position).uri, ringtoneList.get(position).Audiopath, position);

            }
        });

        // Loaded and started on every bind, including recycled rows while scrolling, so each row
        // slides in whenever it is drawn.
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_right);
        view.startAnimation(animation);

        return view;
    }


    /**
     * Asks for confirmation, then deletes the file and its media store entry.
     */
    public void DeleteIntent(final String audiopath, final int pos) {

        // The dialog opens on this adapter's context, which must be able to show a dialog.
        AlertDialog.Builder pDialog = new AlertDialog.Builder(ctx)
                .setMessage("Are you sure you want to delete this file ?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // If the file is already gone when Delete is pressed, nothing else
                                // happens: the row and the media store entry stay, and no message
                                // is shown.
                                File file = new File(audiopath);
                                if (file.exists()) {
                                    // The steps below run whatever delete returns.
                                    file.delete();
                                    // The row goes with the file; pos must still index the same
                                    // entry when Delete is pressed. The media store row is matched
                                    // by its DATA column equal to the path. If a step fails, the
                                    // user is told.
                                    try {
                                        // Later entries shift down by one. For a list of three
                                        // entries, pos 3 throws IndexOutOfBoundsException, so the
                                        // catch runs and the media store row below is not deleted.
                                        ringtoneList.remove(pos);
                                        // Redraws the adapter held in
                                        // MyCreationActivity.ringtoneListAdapter.
                                        MyCreationActivity.ringtoneListAdapter.notifyDataSetChanged();
                                        // getContentUriForPath picks the internal or external
                                        // audio table from the path. The path is passed as a
                                        // selection argument rather than built into the query.
                                        ctx.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(audiopath), MediaStore.MediaColumns.DATA + "=?", new String[]{audiopath});

                                    } catch (Exception e) {
                                        // By this point the file is already deleted, whichever of
                                        // the three steps threw.
                                        Toast.makeText(ctx, "File deleted, but the list could not be updated", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog, which its buttons do by default;
                            // nothing is deleted.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        // Back also closes the dialog without deleting anything.
        pDialog.setCancelable(true);
        // show returns at once, so DeleteIntent ends before the user answers; audiopath and pos
        // are used later, when Delete is pressed.
        pDialog.show();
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
