/*
 * Declares the Retrofit 1 HTTP calls that fetch one user's playlists and tracks, and the tracks of
 * four fixed playlists. Each method returns void and delivers the decoded JSON list to its
 * Callback, and each sends the given string as the created_at[from] query parameter.
 */
package com.solvoza.relaxiano.soundcloud;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SCService {

    /**
     * Retrofit appends the annotated parameter to the query already written in the path, so both
     * client_id and created_at[from] are sent.
     */
    @GET("/users/254074606/playlists?client_id=YOUR_CLIENT_ID")
    public void getPlayLists(@Query("created_at[from]") String date, Callback<List<Playlist>> response);


    @GET("/playlists/259665533/tracks?client_id=YOUR_CLIENT_ID")
    public void getBeachTracks(@Query("created_at[from]") String date, Callback<List<Track>> response);

    @GET("/playlists/259665471/tracks?client_id=YOUR_CLIENT_ID")
    public void getRainTracks(@Query("created_at[from]") String date, Callback<List<Track>> response);

    @GET("/playlists/259665407/tracks?client_id=YOUR_CLIENT_ID")
    public void getNatureTracks(@Query("created_at[from]") String date, Callback<List<Track>> response);

    @GET("/playlists/541596651/tracks?client_id=YOUR_CLIENT_ID")
    public void getOtherTracks(@Query("created_at[from]") String date, Callback<List<Track>> response);

    @GET("/users/254074606/tracks?client_id=YOUR_CLIENT_ID")
    public void getRecentTracks(@Query("created_at[from]") String date, Callback<List<Track>> response);


}
