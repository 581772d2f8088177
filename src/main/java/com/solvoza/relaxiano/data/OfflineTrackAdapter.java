/*
 * Binds a list of TrackInfo records into rows of the sound_item layout, treating every track as
 * already downloaded. Each row gets its title, its artwork loaded by Glide, a size in megabytes,
 * and only the play-from-file button. Tapping that button sends a PLAY intent to MusicService
 * naming the local file "<id>.mp3". On Android O and later the service is started as a foreground
 * service. onCreateViewHolder inflates a row and caches its views in a TrackViewHolder, and
 * onBindViewHolder casts each holder back to that type and fills it for its position.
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

import java.util.List;

public class OfflineTrackAdapter extends RecyclerView.Adapter {

    /**
     * Looks up the six views once per inflated row so that binding does not repeat findViewById.
     * Every id comes from sound_item.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView sizeText;
        ImageView downloadButton;
        ImageView pauseButton;
        ImageView playFromFileButton;

        public TrackViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgItemImage);
            name = itemView.findViewById(R.id.txtItemName);
            sizeText = itemView.findViewById(R.id.txtDownloadedSize);
            downloadButton = itemView.findViewById(R.id.imgDownloadTrack);
            pauseButton = itemView.findViewById(R.id.imgPlayPause);
            playFromFileButton = itemView.findViewById(R.id.imgPlayPauseFromFile);
        }
    }

    private List<TrackInfo> tracks;
    private NavigationActivity activity;
    private OfflineItemListener listener;
    /**
     * One megabyte taken as 1024 × 1024 bytes.
     */
    private final long bytesPerMb = 1048576L;

    /**
     * Truncates to one decimal rather than rounding, because the integer division happens before
     * the division by 10.0. For example, 1600000 bytes gives 16000000 / 1048576 = 15, which
     * becomes 1.5.
     */
    public double toMegabytes(long bytes) {
        return (bytes * 10 / bytesPerMb) / 10.0;
    }

    public OfflineTrackAdapter(List<TrackInfo> tracks, NavigationActivity activity) {
        super();
        this.tracks = tracks;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        if (tracks != null){
            return tracks.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final TrackInfo track = tracks.get(i);
        // This cast holds because onCreateViewHolder returns only TrackViewHolder instances.
        TrackViewHolder th = (TrackViewHolder)holder;
        th.name.setText(track.getTitle());
        Glide.with(activity)
                .load(track.getArtworkUrl())
                .into(th.image);


        // The optional listener gets the position after the title and artwork are set but before
        // the size and buttons are set.
        if (listener != null){
            listener.onItemBound(i);
        }

        double megabytes = toMegabytes(track.getOriginalContentSize());
        // Any size under one megabyte, zero included, shows as "<1 Mb". Larger sizes print the
        // double as is, such as "1.5 Mb".
        if(megabytes < 1){
            th.sizeText.setText("<1 Mb");
        }else {
            th.sizeText.setText(megabytes + " Mb");
        }

        // Visibility is set again on every bind, because recycled rows keep whatever state their
        // previous track left.
        th.downloadButton.setVisibility(View.GONE);
        th.playFromFileButton.setVisibility(View.VISIBLE);
        th.pauseButton.setVisibility(View.GONE);

        th.playFromFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playIntent = new Intent(MyApplication.appContext, MusicService.class);
                playIntent.setAction("PLAY");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromFile", true);
                bundle.putString("songTitle", track.getTitle());
                // Only a bare file name goes to the service: id 42 becomes "42.mp3". This is the
                // same name SoundCloudAdapter checks with StorageUtil.hasValidFile.
                bundle.putString("filePath", track.getId() + ".mp3");
                playIntent.putExtras(bundle);
                // From Android O, startForegroundService is used for a service launched this way,
                // and the platform then expects the service to call startForeground shortly
                // afterwards.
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
        // Passing the parent lets the XML layout params apply, while false leaves the actual
        // attaching to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sound_item, viewGroup, false);
        return new TrackViewHolder(itemView);
    }

    public interface OfflineItemListener{
        void onItemBound(int position);
    }
}
