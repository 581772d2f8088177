/*
 * Feeds a ListView with track rows built on the same row layout as the playlist list, each showing
 * title, stream URL and id, with Glide loading the artwork. It keeps the caller's list object, so
 * the owner edits that list and then calls notifyDataSetChanged.
 */
package com.solvoza.relaxiano.soundcloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoza.relaxiano.R;

import java.util.List;

public class TrackAdapter extends BaseAdapter {

    /**
     * Caches a row's title and image views so a recycled row is bound without new lookups.
     */
    static class TrackHolder {
        TextView titleView;
        ImageView artworkView;
    }

    private Context context;
    private List<Track> tracks;

    public TrackAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    public Track getTrack(int position) {
        return this.tracks.get(position);
    }

    @Override
    public int getCount() {
        return this.tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return getTrack(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Track track = getTrack(i);
        TrackHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.track_list_row, viewGroup, false);
            holder = new TrackHolder();
            holder.artworkView = view.findViewById(R.id.track_image);
            holder.titleView = view.findViewById(R.id.track_title);
            view.setTag(holder);
        } else {
            holder = (TrackHolder) view.getTag();
        }
        // For a track titled "Rain" with id 7 the text is the title, a space, its stream URL, then
        // " trackid: 7".
        holder.titleView.setText(track.getTitle() + " " + track.getStreamUrl() + " trackid: " + track.getId());
        // load the artwork image into the row's image view
        Glide.with(this.context).load(track.getArtworkUrl()).into(holder.artworkView);
        return view;
    }
}
