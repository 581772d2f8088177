/*
 * Shows the playlists fetched over the network in a list and holds a single MediaPlayer driven by
 * a play/pause icon. onCreate wires the player listeners and the list first, then starts the
 * asynchronous playlist request, whose success callback refills the list the adapter shares.
 * Tapping a row only copies its title into the header, and the player is stopped and released in
 * onDestroy.
 */
package com.solvoza.relaxiano.soundcloud;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvoza.relaxiano.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SoundCloudPlayListActivity extends android.support.v7.app.AppCompatActivity {

    private TextView selectedTitleView;
    private ImageView selectedImageView;
    /**
     * The same list object is handed to the adapter, so it must be edited in place and never
     * reassigned.
     */
    private List<Playlist> playlists;
    private PlaylistAdapter adapter;
    private MediaPlayer mediaPlayer;
    private ImageView playerControl;
    /**
     * Set only by the prepared listener; togglePlayback will not start the player until it is
     * true.
     */
    private boolean isPrepared = false;

    private void showPlaylists(List<Playlist> playlistsData) {
        // Clearing and refilling, rather than assigning a new list, keeps the adapter drawing from
        // the data shown here.
        this.playlists.clear();
        this.playlists.addAll(playlistsData);
        adapter.notifyDataSetChanged();
    }

    /**
     * The control icon shows the action the next tap will take, so it flips whenever the player
     * changes state. A player with no prepared sound is not started.
     */
    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerControl.setImageResource(R.drawable.icn_play);
        } else if (isPrepared) {
            mediaPlayer.start();
            playerControl.setImageResource(R.drawable.icn_pause);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sound_cloud_activity);

        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The flag is set before the toggle so that the toggle, finding the player not
                // playing, starts it at once.
                isPrepared = true;
                togglePlayback();
            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only the icon is reset; isPrepared stays true, so the next tap calls start
                // again.
                playerControl.setImageResource(R.drawable.icn_play);
            }
        });

        // The list must exist before the adapter is built, since the adapter keeps this exact
        // reference.
        playlists = new ArrayList<>();
        ListView trackListView = findViewById(R.id.track_list_view);
        adapter = new PlaylistAdapter(this, playlists);
        trackListView.setAdapter(adapter);

        selectedTitleView = findViewById(R.id.selected_track_title);
        selectedImageView = findViewById(R.id.selected_track_image);
        playerControl = findViewById(R.id.player_control);

        this.playerControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions match because the adapter draws from this same list.
                Playlist selected = playlists.get(i);
                selectedTitleView.setText(selected.getTitle());
            }
        });

        // The HH pattern is a 24-hour clock, so 14:05 formats as "14:05:00". The callback runs on
        // the main thread in Retrofit 1 on Android, so it can touch the adapter directly.
        SoundCloudClient.getService().getPlayLists(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), new Callback<List<Playlist>>() {

             // A helper called from success; it is not part of the Callback interface.
             public void onPlaylists(List<Playlist> data, Response response) {
                showPlaylists(data);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failures are only logged, leaving the list as it was.
                Log.d("SoundCloudPlayListActivity", "Error: " + retrofitError);
            }

            @Override
            public void success(List<Playlist> data, Response response) {
                onPlaylists(data, response);
            }
         });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player only if it is playing, then releases it to free its resources and
        // clears the field.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying())
                this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
