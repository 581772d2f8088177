package com.solvoza.relaxiano.data;

public class TrackInfo {

    @com.b.a.a.c(a = "id")
    private int id;
    @com.b.a.a.c(a = "title")
    private String title;
    @com.b.a.a.c(a = "artwork_url")
    private String artworkUrl;
    @com.b.a.a.c(a = "original_content_size")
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
