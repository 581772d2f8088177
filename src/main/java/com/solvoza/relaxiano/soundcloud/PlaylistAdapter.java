/*
 * Feeds a ListView with playlist rows, each showing the title with the id appended, with Glide
 * loading the artwork. The adapter stores the caller's list object rather than copying it, so the
 * owner changes rows by editing that list and then calling notifyDataSetChanged.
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

public class PlaylistAdapter extends BaseAdapter {

    /**
     * Caches the two child views of a row so a recycled row is bound without repeating
     * findViewById.
     */
    static class PlaylistHolder {
        TextView titleView;
        ImageView artworkView;
    }

    private Context context;
    private List<Playlist> playlists;

    public PlaylistAdapter(Context context, List<Playlist> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    public Playlist getPlaylist(int position) {
        return this.playlists.get(position);
    }

    @Override
    public int getCount() {
        return this.playlists.size();
    }

    @Override
    public Object getItem(int i) {
        return getPlaylist(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a playlist when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Playlist playlist = getPlaylist(i);
        PlaylistHolder holder;
        // A null view means no recycled row was offered, so one is inflated and its holder is
        // attached as the tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.track_list_row, viewGroup, false);
            holder = new PlaylistHolder();
            holder.artworkView = view.findViewById(R.id.track_image);
            holder.titleView = view.findViewById(R.id.track_title);
            view.setTag(holder);
        } else {
            holder = (PlaylistHolder) view.getTag();
        }
        // For a playlist titled "Calm" with id 42 this shows "Calm Playlist id: 42".
        holder.titleView.setText(playlist.getTitle() + " Playlist id: " + playlist.getId());
        // load the artwork image into the row's image view
        Glide.with(this.context).load(playlist.getArtworkUrl()).into(holder.artworkView);
        return view;
    }
}
