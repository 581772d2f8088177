/*
 * Holds one track as Gson decodes it from JSON, with its title, stream and download URLs, id,
 * original content size and artwork URL exposed through getters. Fields absent from the JSON keep
 * Java defaults, null for strings and 0 for ints.
 */
package com.solvoza.relaxiano.soundcloud;

import com.google.gson.annotations.SerializedName;

public class Track {
    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    public int getOriginalContentSize() {
        return originalContentSize;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    @SerializedName("title")
    private String title;

    @SerializedName("stream_url")
    private String streamUrl;

    @SerializedName("id")
    private int id;

    @SerializedName("original_content_size")
    private int originalContentSize;

    @SerializedName("download_url")
    private String downloadUrl;

    @SerializedName("artwork_url")
    private String artworkUrl;
}
