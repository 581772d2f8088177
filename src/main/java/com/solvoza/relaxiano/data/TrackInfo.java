/*
 * A plain holder for a track's id, title, artwork URL and size, with Gson SerializedName
 * annotations mapping the JSON keys id, title, artwork_url and original_content_size onto the
 * fields.
 */
package com.solvoza.relaxiano.data;

import com.google.gson.annotations.SerializedName;

public class TrackInfo {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("artwork_url")
    private String artworkUrl;
    /**
     * Held as an int, so it stays at or below Integer.MAX_VALUE. The adapters widen it to long
     * before converting it to megabytes.
     */
    @SerializedName("original_content_size")
    private int originalContentSize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public void setOriginalContentSize(int originalContentSize) {
        this.originalContentSize = originalContentSize;
    }

    public int getOriginalContentSize() {
        return originalContentSize;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }
}
