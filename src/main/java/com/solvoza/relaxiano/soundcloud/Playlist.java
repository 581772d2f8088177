/*
 * Holds one playlist as Gson decodes it from JSON, keeping its title, artwork URL and numeric id
 * behind read-only getters.
 */
package com.solvoza.relaxiano.soundcloud;

import com.google.gson.annotations.SerializedName;

public class Playlist {
    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    @SerializedName("title")
    private String title;

    @SerializedName("artwork_url")
    private String artworkUrl;

    @SerializedName("id")
    private int id;
}
