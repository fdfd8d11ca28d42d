/*
 * Shows the device's images, videos and audio files in one grid, switching category when one of
 * three side rows gains focus. Each switch runs an AsyncTask that queries MediaStore off the main
 * thread, then refills the shared mediaItems list and mediaType on the main thread. Clicking a
 * grid cell either starts LocalMediaPlayer or opens a full-screen image dialog, depending on
 * mediaType. Remote keys open the menu, settings or other sections, and a home key monitor is
 * registered in onCreate and released in onDestroy.
 */
package com.torrezo.client.LocalMedia;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.adapters.LocalMediaAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.VideoClass;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.R;
import com.torrezo.client.RadioPlayerActivity;
import com.torrezo.client.SettingXIIActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import app.listeners.ActivityEventListener;
import app.listeners.DialogDismissListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An activity to display locally stored Images, Videos and Audios.
 */

public class LocalMediaActivity extends AppCompatActivity {

    /**
     * Category rows and their icons. Each icon swaps between a black and a silver drawable as its
     * row gains or loses focus.
     */
    public LinearLayout pictureGalleryLayout, videoClipsLayout, audioFilesLayout;
    public ImageView pictureGalleryIcon, videoClipsIcon, audioFilesIcon, dialogImage;
    public GridView mediaGrid;
    /**
     * Raw list shared by all three load tasks and read by the click handler. It is only cleared
     * and refilled in onPostExecute, on the main thread, so it always matches the adapter set at
     * the same time.
     */
    public ArrayList mediaItems = new ArrayList();
    /**
     * One of "images", "videos" or "audios" once a task has finished, and null before that. It is
     * set in the same step as the adapter, so it is non-null whenever the grid has items to click.
     */
    public String mediaType;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    public HomeKeyMonitor holmeKeyMonitor;

    @Override

    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_media_activity_layout);

        RelativeLayout relativeLayout = findViewById(R.id.top_relative_layout);
        // The background is looked up by drawable name. If no drawable matches, getIdentifier
        // returns 0, and setBackgroundResource(0) leaves the layout without a background.
        try {
            String src = SettingsStore.getLiveBg(this);
            int resId = getResources().getIdentifier(src, "drawable",  getPackageName());
            relativeLayout.setBackgroundResource(resId);
        } catch (Exception personDelete) {
            personDelete.printStackTrace();
            String src = SettingsStore.getLiveBg(this);
            int resId = getResources().getIdentifier(src, "drawable",  getPackageName());
            relativeLayout.setBackgroundResource(resId);
        }
        pictureGalleryLayout = findViewById(R.id.picture_gallery_ll);
        videoClipsLayout = findViewById(R.id.video_clips_ll);
        audioFilesLayout = findViewById(R.id.audio_files_ll);
        pictureGalleryIcon = findViewById(R.id.picture_gallery);
        videoClipsIcon = findViewById(R.id.video_clips);
        audioFilesIcon = findViewById(R.id.audio_files);
        mediaGrid = findViewById(R.id.local_media_grid);

        // The three focus listeners follow one pattern: swap the icon, then reload only if another
        // category is showing. While mediaType is still null, before the first load finishes,
        // focusing a row starts no load.
        pictureGalleryLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocused) {
                if (isFocused){
                    pictureGalleryIcon.setImageResource(R.drawable.picture_gallery_black);
                    try {
                        // Skipping the reload when images are already shown stops each refocus
                        // from querying MediaStore again.
                        if (mediaType!=null && !mediaType.equalsIgnoreCase("images")) {
                            new ImageLoadTask().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pictureGalleryIcon.setImageResource(R.drawable.picture_gallery_silver);
                }
            }
        });

        videoClipsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocused) {
                if (isFocused){
                    videoClipsIcon.setImageResource(R.drawable.video_clips_black);
                    try {
                        if (mediaType!=null && !mediaType.equalsIgnoreCase("videos")){
                            new VideoLoadTask().execute();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    videoClipsIcon.setImageResource(R.drawable.video_clips_silver);
                }
            }
        });

        audioFilesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocused) {
                if (isFocused) {
                    audioFilesIcon.setImageResource(R.drawable.audio_files_black);
                    try{
                        if (mediaType!=null && !mediaType.equalsIgnoreCase("audios")) {
                            new AudioLoadTask().execute();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    audioFilesIcon.setImageResource(R.drawable.audio_files_silver);
                }
            }
        });

        mediaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Checking if user clicked on a video/audio item or an image and performing the
                //relevant action here
                if (mediaType.equalsIgnoreCase("videos") || mediaType.equalsIgnoreCase("audios")) {
                    // Videos and audio both go to the player, with the path and title taken from
                    // the item at the clicked position.
                    Intent intent = new Intent(LocalMediaActivity.this, LocalMediaPlayer.class);
                    intent.putExtra("type","localMedia");
                    intent.putExtra("file_path", ((VideoClass)mediaItems.get(position)).getFilePath());
                    intent.putExtra("recording_name", ((VideoClass)mediaItems.get(position)).getTitle());
                    startActivity(intent);
                } else {
                    // Any other mediaType, which means "images", opens the picture in a dialog
                    // instead of the player.
                    final String path = ((VideoClass)mediaItems.get(position)).getFilePath();
                    final Dialog imageDialog = new Dialog(LocalMediaActivity.this);
                    imageDialog.setCancelable(true);
                    LayoutInflater inflater = LayoutInflater.from(LocalMediaActivity.this);
                    View convertView = inflater.inflate(R.layout.image_dialog, null);
                    dialogImage = convertView.findViewById(R.id.image);
                    ((RequestBuilder) Glide.with(LocalMediaActivity.this).load(path).error(R.drawable.photos_placeholder)).into(dialogImage);
                    imageDialog.setContentView(convertView);
                    // A transparent window background and MATCH_PARENT in both directions let the
                    // picture fill the screen without the default dialog frame.
                    imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    imageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageDialog.show();
                    imageDialog.setOnDismissListener(new DialogDismissListener());
                }
            }
        });

        // Images are the category loaded at start, so the grid is filled before any row is
        // focused.
        new ImageLoadTask().execute();
        // The listener gets this activity so it can react to the home key; the monitor is
        // unregistered in onDestroy.
        holmeKeyMonitor=new HomeKeyMonitor(this);
        holmeKeyMonitor.setListener(new ActivityEventListener(LocalMediaActivity.this));
        holmeKeyMonitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the monitor registered in onCreate.
        holmeKeyMonitor.unregister();
    }

    //An async task to fetch locally stored videos
    public final class VideoLoadTask extends AsyncTask<Void, Void, List<VideoClass>> {

        /**
         * Runs on a background thread, reads every row from the external video table and turns
         * each into a VideoClass. A null cursor or an empty table yields an empty list.
         */
        @Override
        public final List<VideoClass> doInBackground(Void... voids) {
            Context context = LocalMediaActivity.this;
            PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkDownloadTask;
            ArrayList<VideoClass> videos = new ArrayList<>();
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Columns are read by their MediaStore names. Size and duration are kept as
                    // strings, exactly as the cursor returns them.
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    // The content URI is built from the row's _id. It is stored as the item's main
                    // video and used to request a thumbnail.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    Bitmap thumbnail = null;
                    try {
                        // loadThumbnail exists only from Android Q, so on older systems the
                        // thumbnail stays null. An IOException also leaves it null, and the item
                        // is still added.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            thumbnail = context.getContentResolver().loadThumbnail(uri, new Size(640, 480), null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    VideoClass video = new VideoClass();
                    video.setTitle(title);
                    video.setDuration(duration);
                    video.setMain_video(String.valueOf(uri));
                    video.setImage(thumbnail);
                    video.setFileSize(size);
                    video.setFilePath(path);
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the loop, including when it held no rows.
            if (cursor != null) {
                cursor.close();
            }
            return videos;
        }

        /**
         * Runs on the main thread. It replaces the shared list's contents and sets mediaType
         * before the adapter, so a click always sees a type that matches the items.
         */
        @Override
        public final void onPostExecute(List<VideoClass> received) {
            super.onPostExecute(received);
            mediaItems.clear();
            mediaItems.addAll(received);
            mediaType = "videos";
            // The old adapter is detached before a new one is built over the refilled list.
            mediaGrid.setAdapter(null);
            mediaGrid.setAdapter(new LocalMediaAdapter("Video", mediaItems));
        }
    }

    //An async task to fetch locally stored images
    public final class ImageLoadTask extends AsyncTask<Void, Void, List<VideoClass>> {

        /**
         * Same query and mapping as the video task, but against the external images table, and
         * with no duration column.
         */
        @Override
        public final List<VideoClass> doInBackground(Void... voids) {
            Context context = LocalMediaActivity.this;
            PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkDownloadTask;
            ArrayList<VideoClass> images = new ArrayList<>();
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    Bitmap thumbnail = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            thumbnail = context.getContentResolver().loadThumbnail(uri, new Size(640, 480), null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Image items get no duration, unlike video and audio items.
                    VideoClass image = new VideoClass();
                    image.setTitle(title);
                    image.setMain_video(String.valueOf(uri));
                    image.setImage(thumbnail);
                    image.setFileSize(size);
                    image.setFilePath(path);
                    images.add(image);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return images;
        }

        @Override
        public final void onPostExecute(List<VideoClass> received) {
            super.onPostExecute(received);
            mediaItems.clear();
            mediaItems.addAll(received);
            // Marks the grid as images, so clicks open the picture dialog.
            mediaType = "images";
            mediaGrid.setAdapter(null);
            mediaGrid.setAdapter(new LocalMediaAdapter("images", mediaItems));
        }
    }

    //An async task to fetch locally stored audios
    public final class AudioLoadTask extends AsyncTask<Void, Void, List<VideoClass>> {

        @Override
        public final List<VideoClass> doInBackground(Void... voids) {
            Context context = LocalMediaActivity.this;
            PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkDownloadTask;
            ArrayList<VideoClass> audios = new ArrayList<>();
            // Same query and mapping as the video task, but against the external audio table,
            // duration included.
            Cursor cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    Bitmap thumbnail = null;
                    try {
                        // Thumbnails are requested for audio rows too. Where none can be made, the
                        // IOException is caught and the item keeps a null image.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            thumbnail = context.getContentResolver().loadThumbnail(uri, new Size(640, 480), null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    VideoClass audio = new VideoClass();
                    audio.setTitle(title);
                    audio.setDuration(duration);
                    audio.setMain_video(String.valueOf(uri));
                    audio.setImage(thumbnail);
                    audio.setFileSize(size);
                    audio.setFilePath(path);
                    audios.add(audio);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return audios;
        }

        @Override
        public final void onPostExecute(List<VideoClass> received) {
            super.onPostExecute(received);
            mediaItems.clear();
            mediaItems.addAll(received);
            // Audio shares the video branch of the click handler, so these items open in
            // LocalMediaPlayer.
            mediaType = "audios";
            mediaGrid.setAdapter(null);
            mediaGrid.setAdapter(new LocalMediaAdapter("Audios", mediaItems));
        }
    }

    /**
     * Only ACTION_DOWN events act. Menu and F4 open dialogs and then fall through to the later
     * checks and super. Back is always consumed. Key codes 10082 and 10088, the settings key and
     * F5 to F8 start another activity and finish this one.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The menu dialog reads PortalUtils.selectedMenuItem, so it is set to the local media
            // label before the dialog is shown.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.local_media_item);
            PortalUtils.showMenuStyleDialog(this);
        } else if ((keyCode == KeyEvent.KEYCODE_F4) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Registered users get the exit dialog; others only see a toast and stay here.
            if (SettingsStore.isRegistered(this)) {
                PortalUtils.showExitMoviesDialog(this);
            } else Toast.makeText(this, getString(R.string.go_back_to_live_message), Toast.LENGTH_SHORT).show();
            // Returning true consumes Back, so the system never closes the activity on this path.
            return true;
        }

        // Key code 10082 and the settings key both open settings with no extras.
        if ((keyCode == 10082) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        } else if ((keyCode == KeyEvent.KEYCODE_SETTINGS) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        // Key code 10088 opens settings with the edit-groups label passed as the "portal" extra.
        if ((keyCode == 10088) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent sIntent = new Intent(this, SettingXIIActivity.class);
            sIntent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(sIntent);
            finish();
        }
        if ((keyCode == KeyEvent.KEYCODE_F7) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent;
            // The portal type is matched without case and picks the Stalker or M3u screen family.
            // The saved style is then compared with the localized style names. For example, portal
            // "stalker" with the formal style opens FormalSeriesStalker.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String styl = SettingsStore.getSeriesStyle(this);
                if (styl.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesStalker.class);

                } else {
                    // Any style that matches none of the named ones falls back to the Premium
                    // series screen.
                    intent = new Intent(this, PremiumSeriesStalker.class);
                }
            } else {
                String styl = SettingsStore.getSeriesStyle(this);
                if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (styl.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (styl.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // F5 opens live TV in the same way, and an unmatched style falls back to the Modern
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_F5) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String styl = SettingsStore.getLiveTvStyle(this);
                if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String styl = SettingsStore.getLiveTvStyle(this);
                if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (styl.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (styl.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
        // F6 opens movies, choosing by portal type and movie style like F7, with Premium as the
        // fallback.
        if ((keyCode == KeyEvent.KEYCODE_F6) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String styl = SettingsStore.getMovieStyle(this);
                if (styl.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (styl.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);
                }
            } else {
                String styl = SettingsStore.getMovieStyle(this);
                if (styl.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (styl.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (styl.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // Radio compares the style without case and has two targets: the normal radio screen, or
        // RadioPlayerActivity for any other style.
        if ((keyCode == KeyEvent.KEYCODE_F8) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent;
            String styl = SettingsStore.getRadioStyle(this);
            if (styl.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Keys that were not consumed earlier, including Menu and F4 after their dialogs, still
        // reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * LocaleHelper.applyLocale runs on the incoming context before super attaches it, so its
     * changes are in place before any resource lookup.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkDownloadTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
