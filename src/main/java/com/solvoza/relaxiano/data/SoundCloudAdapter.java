/*
 * Shows Track objects in the same sound_item rows that OfflineTrackAdapter uses, but chooses each
 * row's buttons by whether a downloaded file already exists. If StorageUtil.hasValidFile finds
 * "<id>.mp3", the row offers playback from that file through a PLAY intent to MusicService.
 * Otherwise it shows the download and play buttons. Both of those save the track's title, size and
 * artwork URL in shared preferences, keyed by the track id, and then hand the track to
 * NavigationActivity.playTrack. Sizes use the same truncating one-decimal megabyte conversion.
 */
package com.solvoza.relaxiano.data;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoza.relaxiano.MusicService;
import com.solvoza.relaxiano.MyApplication;
import com.solvoza.relaxiano.NavigationActivity;
import com.solvoza.relaxiano.R;
import com.solvoza.relaxiano.StorageUtil;
import com.solvoza.relaxiano.soundcloud.Track;

import java.util.List;

public class SoundCloudAdapter extends RecyclerView.Adapter {

    /**
     * Caches the six row views from sound_item, one lookup per inflated row.
     */
    public static class SoundViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView sizeText;
        ImageView downloadButton;
        ImageView pauseButton;
        ImageView playFromFileButton;

        public SoundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgItemImage);
            name = itemView.findViewById(R.id.txtItemName);
            sizeText = itemView.findViewById(R.id.txtDownloadedSize);
            downloadButton = itemView.findViewById(R.id.imgDownloadTrack);
            pauseButton = itemView.findViewById(R.id.imgPlayPause);
            playFromFileButton = itemView.findViewById(R.id.imgPlayPauseFromFile);
        }
    }

    private List<Track> sounds;
    private NavigationActivity activity;
    private SoundItemListener listener;
    /**
     * One megabyte taken as 1024 × 1024 bytes.
     */
    private final long bytesPerMb = 1048576L;

    /**
     * Truncates to one decimal rather than rounding: 1572864 bytes gives 15728640 / 1048576 = 15,
     * which becomes 1.5.
     */
    public double toMegabytes(long bytes) {
        return (bytes * 10 / bytesPerMb) / 10.0;
    }

    public SoundCloudAdapter(List<Track> sounds, NavigationActivity activity) {
        super();
        this.sounds = sounds;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        if (sounds != null){
            return sounds.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final Track track = sounds.get(i);
        // This cast holds because onCreateViewHolder returns only SoundViewHolder instances.
        SoundViewHolder th = (SoundViewHolder)holder;
        th.name.setText(track.getTitle());
        Glide.with(activity)
                .load(track.getArtworkUrl())
                .into(th.image);
        // The optional listener is told the position before the size and buttons are set.
        if (listener != null){
            listener.onItemBound(i);
        }
        double megabytes = toMegabytes(track.getOriginalContentSize());
        // Zero and anything under one megabyte show as "<1 Mb".
        if(megabytes < 1){
            th.sizeText.setText("<1 Mb");
        }else {
            th.sizeText.setText(megabytes + " Mb");
        }

        // The file check runs again on every bind, so once a download is written, the row switches
        // to play-from-file the next time it is rebound. Every visibility is set in both branches
        // so recycled rows carry nothing over.
        if(StorageUtil.hasValidFile(track.getId() + ".mp3", activity)) {
            th.downloadButton.setVisibility(View.GONE);
            th.playFromFileButton.setVisibility(View.VISIBLE);
            th.pauseButton.setVisibility(View.GONE);
        }else{
            // Without a local file, both the download and play buttons are shown, and each starts
            // the same action.
            th.downloadButton.setVisibility(View.VISIBLE);
            th.pauseButton.setVisibility(View.VISIBLE);
            th.playFromFileButton.setVisibility(View.GONE);
        }

        th.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three fields are joined with "~". For example, title "Rain" with size
                // 2097152 gives "Rain~2097152~" followed by the artwork URL. Splitting on "~"
                // yields three parts only while the title and URL contain no "~".
                String trackValue = track.getTitle() + "~" + track.getOriginalContentSize() + "~" + track.getArtworkUrl();
                // The key is the numeric id turned into a string. commit writes synchronously, so
                // the entry is stored before playTrack runs.
                MyApplication.preferences.edit().putString("" + track.getId(), trackValue).commit();
                NavigationActivity.playTrack(track);
            }
        });

        // Does exactly what the download button does: saves the same preference entry, then calls
        // playTrack.
        th.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trackValue = track.getTitle() + "~" + track.getOriginalContentSize() + "~" + track.getArtworkUrl();
                MyApplication.preferences.edit().putString("" + track.getId(), trackValue).commit();
                NavigationActivity.playTrack(track);
            }
        });

        th.playFromFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MusicService to play the local file named "<id>.mp3", the same name the
                // hasValidFile check above uses.
                Intent playIntent = new Intent(MyApplication.appContext, MusicService.class);
                playIntent.setAction("PLAY");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromFile", true);
                bundle.putString("songTitle", track.getTitle());
                bundle.putString("filePath", track.getId() + ".mp3");
                playIntent.putExtras(bundle);
                // From Android O, the service is started with startForegroundService, and the
                // platform expects it to call startForeground soon afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(playIntent);
                } else {
                    activity.startService(playIntent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With false, RecyclerView attaches the row itself, while the parent still supplies layout
        // params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sound_item, viewGroup, false);
        return new SoundViewHolder(itemView);
    }

    public interface SoundItemListener{
        void onItemBound(int position);
    }
}
