/*
 * Plays one video from a list shared with VideoListActivity, marks it as a favourite in a local
 * database, downloads it, and shares the downloaded copy. onCreate reads the list index from the
 * launching intent, loads the player and thumbnail, and sets the favourite icon. onClick sends
 * each button tap to a download or share action. The inner AsyncTask writes the video to <external
 * storage>/<app name>/<title>.mp4 and registers it with MediaStore. The four share methods act
 * only once a file exists at that exact path, and the activity and task share videoPosition and
 * the progress bar field.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.database.DatabaseHelper;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;
import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.numberprogressbar.NumberProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    JZVideoPlayerStandard videoPlayer;
    /**
     * Set by the download task's onPreExecute from the dialog layout and updated in
     * onProgressUpdate, so it is only valid while a download dialog is showing.
     */
    NumberProgressBar progressBarDownloadNumber;
    ImageView ivDownload;
    ImageView imgFavorite;
    ImageView ivFb;
    ImageView ivInsta;
    ImageView ivShare;
    ImageView ivWhatsapp;

    /**
     * Index into the static VideoListActivity.videoModelList. Every lookup in this class (player,
     * favourite, download and share) uses it, so all of them act on the same video.
     */
    int videoPosition = 0;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // Falls back to 0 when the extra is absent, which selects the first video in the shared
        // list.
        videoPosition = getIntent().getIntExtra("VideoPosition",0);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        databaseHelper = new DatabaseHelper(this);
        videoPlayer = findViewById(R.id.videoPlayer);
        ivDownload = findViewById(R.id.ivDownload);
        imgFavorite = findViewById(R.id.imgFavorite);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivFb = findViewById(R.id.ivFb);
        ivShare = findViewById(R.id.ivShare);
        ivInsta = findViewById(R.id.ivInsta);

        // The player, thumbnail and favourite icon are set only when the shared list has items.
        // The click handlers still index the list later without this check.
        if(VideoListActivity.videoModelList != null && VideoListActivity.videoModelList.size()>0) {
            videoPlayer.setUp(VideoListActivity.videoModelList.get(videoPosition).getVideoUrl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
            // Glide loads the thumbnail into the player's own thumbnail view, which shows until
            // playback starts.
            Glide.with(this).load(VideoListActivity.videoModelList.get(videoPosition).getVideoThumbnail()).into(videoPlayer.thumbImageView);
            // Runs after imgFavorite is bound, because it sets that view's icon from the database
            // state.
            setFavorite();
        }
        ivDownload.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivFb :
                fb();
                break;
            case R.id.ivDownload:
                // The save icon is marked selected and the share icon unselected, so the pair
                // shows which action was used last; the share case does the reverse.
                ivDownload.setImageResource(R.drawable.ic_save_selected);
                ivShare.setImageResource(R.drawable.ic_share_unselected);
                // Playback is stopped before the download starts, so streaming and downloading do
                // not run at the same time.
                JZVideoPlayerStandard.releaseAllVideos();
                // The task receives the URL as args[0] and the title as args[1]; the title becomes
                // the file name that the share methods look for.
                new DownloadFileFromURL().execute(VideoListActivity.videoModelList.get(videoPosition).getVideoUrl(),VideoListActivity.videoModelList.get(videoPosition).getVideoTitle());
                break;
            case R.id.ivInsta :
                insta();
                break;
            case R.id.ivShare :
                ivShare.setImageResource(R.drawable.ic_share_selected);

                ivDownload.setImageResource(R.drawable.ic_save_unselected);
                share();
                break;
            case R.id.ivWhatsapp :
                whatsapp();
                break;
        }
    }

    /**
     * Flips the favourite state: the video is deleted from the database if it is stored there,
     * otherwise it is inserted. The icon is then updated to match the new state.
     */
    public void onClickFavorite(View view) {
        VideoModel videoModel = VideoListActivity.videoModelList.get(videoPosition);
        boolean isFavorite = databaseHelper.isFavouriteOrNot(videoModel.getVideoId());
        if (isFavorite){
            databaseHelper.deleteVideo(videoModel.getVideoId());
            imgFavorite.setImageResource(R.drawable.ic_favorite);
            Toast.makeText(this, "Video Removed from Favorite", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Video Added to Favorite", Toast.LENGTH_SHORT).show();
            databaseHelper.insertVideo(videoModel);
            imgFavorite.setImageResource(R.drawable.ic_favorite_sel);
        }
    }

    /**
     * Only reads the state and never writes it, so the icon matches the database when the screen
     * opens.
     */
    private void setFavorite(){
        VideoModel videoModel = VideoListActivity.videoModelList.get(videoPosition);
        boolean isFavorite = databaseHelper.isFavouriteOrNot(videoModel.getVideoId());
        if (isFavorite){
            imgFavorite.setImageResource(R.drawable.ic_favorite_sel);
        } else {
            imgFavorite.setImageResource(R.drawable.ic_favorite);
        }
    }

    /**
     * Opens the system chooser with no target package, unlike fb, insta and whatsapp, which each
     * pin one app.
     */
    public void share() {
        try {
            // Builds the same folder and <title>.mp4 path that the download task writes. For
            // example, the title "Cat" gives <external storage>/<app name>/Cat.mp4.
            File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
            File newFile = new File(videoFolder, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle() + ".mp4");
            // Shares only a file that exists and whose canonical path stays inside the folder;
            // otherwise the user is told to download first.
            if(newFile.exists() && isInsideFolder(videoFolder, newFile)){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // Wraps the file in a content URI from the FileProvider whose authority is the
                // package name plus ".provider", instead of passing a raw file path to another
                // app.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Gives the receiving app read access to the content URI for this share.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path and existence check as share, but the intent is limited to one fixed package that
     * must be installed.
     */
    public void fb() {
        try {
            File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
            File newFile = new File(videoFolder, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle() + ".mp4");
            if(newFile.exists() && isInsideFolder(videoFolder, newFile)){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Setting the package sends the intent only to that app. If the app is missing and
                // the check below is skipped, startActivity fails and the catch shows the toast.
                shareIntent.setPackage("com.facebook.katana");
                // The installed check comes first, so the usual missing-app case shows a toast
                // instead of raising an exception.
                if (isPackageInstalled("com.facebook.katana", getApplicationContext())){
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as fb with a different fixed package and toast text.
     */
    public void insta() {
        try {
            File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
            File newFile = new File(videoFolder, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle() + ".mp4");
            if(newFile.exists() && isInsideFolder(videoFolder, newFile)){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setPackage("com.instagram.android");
                if (isPackageInstalled("com.instagram.android", getApplicationContext())){
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as fb with a different fixed package and toast text.
     */
    public void whatsapp() {
        try {
            File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
            File newFile = new File(videoFolder, VideoListActivity.videoModelList.get(videoPosition).getVideoTitle() + ".mp4");
            if(newFile.exists() && isInsideFolder(videoFolder, newFile)){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setPackage("com.whatsapp");
                if (isPackageInstalled("com.whatsapp", getApplicationContext())){
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Please download video first", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved before the check. For
     * example, folder /sdcard/App and title "../x" resolve to /sdcard/x.mp4, which does not start
     * with "/sdcard/App/", so the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator keeps a sibling such as /sdcard/AppOther from matching the
            // base /sdcard/App.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder, so callers skip the
            // file.
            return false;
        }
    }

    /**
     * Looks the package up through PackageManager: it returns true if the package is found and
     * false if lookup throws NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs in the order onPreExecute, doInBackground, onProgressUpdate (zero or more times), then
     * onPostExecute. Only doInBackground runs off the main thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private Dialog dialog;
        /**
         * Null means failure. It stays set after a successful copy or when the file already
         * exists, and onPostExecute decides which toast to show from it.
         */
        private File videoFile;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by touch or back press, so it stays up until
            // onPostExecute closes it.
            dialog = new Dialog(VideoPlayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress_dialog);
            progressBarDownloadNumber = dialog.findViewById(R.id.progressBarDownloadNumber);
            // The bar runs from 0 to 100, matching the percentages that doInBackground publishes.
            progressBarDownloadNumber.setMax(100);
            progressBarDownloadNumber.setProgress(0);
            dialog.show();

        }

        @Override
        public String doInBackground(String... args) {
            int count;
            try {
                // The URL is opened twice: the first connection only supplies the content length,
                // and openStream gives the bytes that are copied.
                URL url = new URL(args[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to show a 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url
                        .openStream(), 8192);

                // Same folder expression as in the share methods; mkdirs creates it, including
                // parent folders, if it is missing.
                File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                //noinspection ResultOfMethodCallIgnored
                videoFolder.mkdirs();
                String fileName = args[1];
                // This must build the same path that share(), fb(), insta() and whatsapp() check.
                // Otherwise a finished download is never found for sharing.
                File targetFile = new File(videoFolder, fileName + ".mp4");
                // The stream is closed before throwing, since the catch below does not close it.
                if (!isInsideFolder(videoFolder, targetFile)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                // Assigned only after the folder check passes, so onPostExecute never sees a path
                // outside the folder.
                videoFile = targetFile;
                // An existing file is not downloaded again. videoFile stays set, so onPostExecute
                // still reports completion and inserts a MediaStore entry for it.
                if (videoFile.exists()) {
                    input.close();
                    return null;
                }

                // Output stream
                OutputStream output = new FileOutputStream(videoFile);
                try {
                    // Copies in 1024-byte chunks, although the buffered input reads ahead in
                    // 8192-byte blocks.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // total is a long, so total * 100 does not overflow for large files. For
                        // example, 512000 of 1024000 bytes gives (512000 * 100) / 1024000 = 50.
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        // Progress is published before each chunk is written, so the value can be
                        // one chunk ahead of the bytes on disk.
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } catch (Exception e) {
                    // A failed copy keeps no partial file, so the next download fetches it again.
                    videoFile.delete();
                    // The exception is rethrown after the partial file is deleted, so the outer
                    // catch also sets videoFile to null.
                    throw e;
                } finally {
                    // closing streams, also when the copy fails
                    output.close();
                    input.close();
                }

            } catch (Exception e) {
                // Any failure, from opening the connection to writing the file, ends here and is
                // only logged.
                Log.d("RETROFITTAG", "doInBackground Exception: " + e.getMessage());
                // Without a saved file, onPostExecute reports the failure.
                videoFile = null;
            }

            // The result is always null; onPostExecute relies on videoFile, not on this value.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressBarDownloadNumber.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {

            try {
                // The dialog is closed first, so it goes away for both success and failure.
                dialog.dismiss();
                if (videoFile == null) {
                    Toast.makeText(VideoPlayActivity.this, "Download Failed...", Toast.LENGTH_SHORT).show();
                    return;
                }

                ContentValues values = new ContentValues();
                // Stores the file's absolute path in the DATA column, so media apps can list the
                // downloaded video.
                values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                // This insert runs on the main thread. Any exception from it is caught below, so
                // the success toast does not show in that case.
                VideoPlayActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                Toast.makeText(VideoPlayActivity.this, "Download Completed...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles the back press first, and the activity closes only if the player did
        // not use it.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players when the activity leaves the foreground, so playback does not
        // continue in the background.
        JZVideoPlayerStandard.releaseAllVideos();
    }
}
