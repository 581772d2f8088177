/*
 * Plays a track named by the launch extras, and downloads it first when there is no valid local
 * copy. onCreate reads trackid, big_url and tracktitle. It then either starts MusicService on the
 * stored file at once or runs DownloadTask, which streams the URL into the app directory and
 * drives the circular progress view. Two seconds after the download ends, the file is checked
 * again and is either played or the progress view is reset. The cancel image calls
 * cleanupDownload, which stops the task, deletes the partial file and closes the streams that the
 * task shares with the activity through the inputStream and outputStream fields.
 */
package com.solvoza.relaxiano;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solvoza.relaxiano.widgets.FreshDownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FullscreenPreviewActivity extends android.support.v7.app.AppCompatActivity
{
    FreshDownloadView downloadProgressView;
    ImageView cancelImage;
    DownloadTask downloadTask;
    String bigUrl;
    /**
     * The local file is named trackId + ".mp3", so 0 is used when the extra is missing.
     */
    int trackId = 0;
    String trackTitle = "";
    String fileName;
    String filePath;
    /**
     * These are held on the activity rather than on the task, so cleanupDownload can close them
     * from the UI thread while the worker is still reading.
     */
    InputStream inputStream;
    OutputStream outputStream;

    private void cleanupDownload()
    {
        try
        {
            // cancel(true) interrupts the worker, and the read loop also stops once isCancelled()
            // returns true.
            if(downloadTask!=null)
            {
                downloadTask.cancel(true);
            }

            downloadProgressView.reset();

            //Remove the broken file
            filePath = StorageUtil.getAppDirectory(this) + "/" + fileName;
            File file = new File(filePath);
            file.delete();

            if(inputStream!=null) {
                inputStream.close();
                inputStream=null;
            }

            if(outputStream!=null) {
                outputStream.close();
                outputStream=null;
            }

        }
        catch (Exception e)
        {
        }
    }

    public void playDownloadedTrack() {
        Intent playerIntent = new Intent(MyApplication.appContext, MusicService.class);
        playerIntent.setAction("PLAY");

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFile", true);
        bundle.putString("songTitle", trackTitle);
        // This extra holds only the file name; MusicService puts the app directory in front of it.
        bundle.putString("filePath", trackId + ".mp3");
        playerIntent.putExtras(bundle);

        // From Oreo, a service started in the background must be started as a foreground service;
        // MusicService calls startForeground in startPlayback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MyApplication.navigationActivity.startForegroundService(playerIntent);
        } else {
            MyApplication.navigationActivity.startService(playerIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_preview);

        cancelImage = findViewById(R.id.imgCancel);
        cancelImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cleanupDownload();
                finish();
            }
        });

        downloadProgressView = findViewById(R.id.viewDownloadProgress);
        downloadProgressView.setCircularColor(getResources().getColor(R.color.colorAccent));

        if (getIntent() != null)
        {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null)
            {
                trackId = bundle.getInt("trackid", 0);
                bigUrl = bundle.getString("big_url", "");
                trackTitle = bundle.getString("tracktitle", "");

                fileName = trackId + ".mp3";

                // Example: trackid 42 looks for 42.mp3. If that file is present it is played and
                // the activity closes without showing any progress.
                if (StorageUtil.hasValidFile(fileName, this))
                {
                    //Track file already exists - so just play the file
                    filePath = StorageUtil.getAppDirectory(this) + "/" + fileName;

                    playDownloadedTrack();

                    finish();
                }
                else
                {
                    downloadTask = new DownloadTask();
                    downloadTask.execute(new String[]{bigUrl});
                }
            }
        }
    }

    class DownloadTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            downloadProgressView.show();
            downloadProgressView.setProgress(0);
        }

        protected String downloadFile(String... sUrl)
        {
            try
            {
                URL url = new URL(sUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int responseCode = connection.getResponseCode();

                // always check HTTP response code first
                String location = connection.getHeaderField("Location");
                // Follows a single redirect: a non-200 reply with a Location header is retried
                // once at that address. A second redirect is not followed and ends in the non-200
                // branch.
                if (responseCode != HttpURLConnection.HTTP_OK && location != null)
                {
                    connection.disconnect();
                    url = new URL(location);
                    connection = (HttpURLConnection) url.openConnection();
                    responseCode = connection.getResponseCode();
                }

                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    int contentLength = connection.getContentLength();
                    inputStream = connection.getInputStream();
                    filePath = StorageUtil.getAppDirectory(FullscreenPreviewActivity.this) + FullscreenPreviewActivity.this.fileName;

                    // opens an output stream to save into file
                    outputStream = new FileOutputStream(filePath);
                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    long totalBytesRead = 0;
                    // A missing length gives -1, and the progress then stays at 0.
                    long totalBytesToRead = contentLength;

                    // Checking isCancelled before each read lets a cancelled task stop between
                    // 4096-byte chunks.
                    while (!isCancelled() && (bytesRead = inputStream.read(buffer)) != -1)
                    {
                        totalBytesRead += bytesRead;
                        // Example: 1,048,576 of 4,194,304 bytes gives 100 * 1048576 / 4194304 =
                        // 25. The 100L keeps the product in long, so large files do not overflow
                        // an int.
                        int progress = totalBytesToRead > 0 ? (int) (100L * totalBytesRead / totalBytesToRead) : 0;

                        // Progress is sent as a string because the task's progress type is String;
                        // updateProgress parses it back on the UI thread.
                        publishProgress(new String[]{"" + progress});

                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.close();
                    inputStream.close();

                    System.out.println("File downloaded");
                } else
                {
                    System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                }

                connection.disconnect();
            } catch (Exception e)
            {
            }

            // Always returns null, and scheduleCompletion ignores the result.
            return null;
        }

        /**
         * The handler is created along with the task in onCreate, so it posts to the main thread's
         * looper.
         */
        private Handler handler = new Handler();
        private Runnable completionRunnable = new Runnable() {
            @Override
            public void run() {
                FullscreenPreviewActivity.this.filePath = StorageUtil.getAppDirectory(FullscreenPreviewActivity.this) + fileName;
                fileName = trackId + ".mp3";

                //Make sure the downloaded file is valid before playing it
                if (StorageUtil.hasValidFile(FullscreenPreviewActivity.this.fileName, FullscreenPreviewActivity.this)) {
                    playDownloadedTrack();
                    FullscreenPreviewActivity.this.finish();
                } else {
                    downloadProgressView.reset();
                }
            }
        };

        protected void scheduleCompletion(String result) {
            // The check runs 2000 ms after the download ends, on the main thread.
            handler.postDelayed(completionRunnable, 2000);
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(final String param) {
            scheduleCompletion(param);
        }

        @Override
        protected void onProgressUpdate(String... values){
            updateProgress(values);
        }

        protected void updateProgress(String... values) {
            // Each value is a whole percentage from 0 to 100 produced by downloadFile.
            downloadProgressView.setProgress(Integer.parseInt(values[0]));
        }
    }
}
