/*
 * Shows a three-column grid of sound tracks for the category picked in a bottom navigation bar,
 * fetching the nature, rain, beach and other lists from the SoundCloud service and the offline
 * list from downloaded files. onCreateView builds the navigation bar, theme colours and grid, then
 * loads category 0. Navigation clicks, the centre button, pull-to-refresh and taps on the empty
 * card all call loadTracks with currentCategory. loadTracks switches between the empty card and
 * the list by connectivity, starts the refresh spinner, and hands results to showTracks or to an
 * offline adapter, which replace the grid's adapter and stop the spinner.
 */
package com.solvoza.relaxiano;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvoza.relaxiano.data.OfflineTrackAdapter;
import com.solvoza.relaxiano.data.SoundCloudAdapter;
import com.solvoza.relaxiano.data.TrackInfo;
import com.solvoza.relaxiano.soundcloud.SCService;
import com.solvoza.relaxiano.soundcloud.SoundCloudClient;
import com.solvoza.relaxiano.soundcloud.Track;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment
{
    private SpaceNavigationView spaceNavigationView;
    private List<Track> tracks;
    /**
     * Category index shared by every reload trigger: 0 nature, 1 rain, 2 beach and 3 offline
     * follow the order the navigation items are added, and 4 (other) comes from the centre button.
     */
    private int currentCategory = 0;
    private NavigationActivity activity;
    private CardView emptyView;
    SoundCloudAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    public HomeFragment ()
    {
    }

    /**
     * Builds the offline list from the files in the app directory, pairing each file with details
     * saved in preferences under its id. Files with no saved details are skipped. The id is the
     * file name without ".mp3", so "12345.mp3" gives id 12345; a non-numeric name makes
     * Integer.valueOf throw NumberFormatException.
     */
    private List<TrackInfo> loadOfflineTracks ()
    {
        String details;
        String[] info;
        TrackInfo track;
        List<TrackInfo> trackInfos = new ArrayList<>();
        String dir = StorageUtil.getAppDirectory(getActivity());
        File offlineFolder = new File(dir);
        File[] files = null;

        if (offlineFolder.exists())
        {
            files = offlineFolder.listFiles();

            for (int i=0; i<files.length; i++)
            {
                track = new TrackInfo();
                String trackId = files[i].getName().replace(".mp3", "");

                // Each downloaded file name is a track id whose details are stored as "title~size~artwork"
                details = MyApplication.preferences.getString(trackId, "");

                if (details.length() > 0)
                {
                    // For example "Rain~2048~art" gives title "Rain", size 2048 and artwork "art".
                    // split drops trailing empty parts, so "Rain~~" yields only a title and the
                    // later fields stay unset. The size part must parse as an int.
                    info = details.split("~");
                    track.setId(Integer.valueOf(trackId));

                    if (info.length > 0)
                    {
                        track.setTitle(info[0]);
                    }

                    if (info.length > 1)
                    {
                        track.setOriginalContentSize(Integer.valueOf(info[1]));
                    }

                    if (info.length > 2)
                    {
                        track.setArtworkUrl(info[2]);
                    }

                    trackInfos.add(track);
                }
            }
        }

        return trackInfos;
    }

    /**
     * Copies the results into a fresh list and installs a new adapter rather than updating the old
     * one, then stops the spinner.
     */
    private void showTracks (List<Track> newTracks)
    {
        tracks = new ArrayList<>();
        tracks.addAll(newTracks);

        adapter = new SoundCloudAdapter(tracks, activity);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * number uses the same category codes as currentCategory; values outside 0..4 match no case,
     * so only the visibility is updated.
     */
    public void loadTracks (int number)
    {
        Callback<List<Track>> callback;
        List<TrackInfo> list;
        OfflineTrackAdapter off_adapter;

        // The offline category (3) reads local files, so its list is shown even without a network.
        // For the other categories a missing connection shows the empty card, but the request
        // below is still sent.
        if (number == 3 || AppNavigator.isNetworkConnected(getActivity()))
        {
            emptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        // Turned on before the switch so every load shows progress; the success, failure and
        // offline-loaded branches turn it off again.
        swipeRefreshLayout.setRefreshing(true);

        SCService service = SoundCloudClient.getService();

        // The hour uses the 12-hour "hh" field, so 14:05:09 is formatted as "02:05:09" after the
        // date. This string is the first argument of every service call below.
        Date currentTime = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(currentTime);

        switch (number)
        {
            case 0:
                // Success replaces the grid with the fetched tracks. Failure only logs and stops
                // the spinner, so the previous grid stays visible.
                callback = new Callback<List<Track>>() {
                    @Override
                    public void success(List<Track> newTracks, Response response)
                    {
                        showTracks(newTracks);
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.d("HomeFragment", "Error: " + error);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };

                service.getNatureTracks(date, callback);
            break;

            case 1:
                callback = new Callback<List<Track>>() {
                    @Override
                    public void success(List<Track> newTracks, Response response)
                    {
                        showTracks(newTracks);
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.d("HomeFragment", "Error: " + error);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };

                service.getRainTracks(date, callback);
            break;

            case 2:
                callback = new Callback<List<Track>>() {
                    @Override
                    public void success(List<Track> newTracks, Response response)
                    {
                        showTracks(newTracks);
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.d("HomeFragment", "Error: " + error);
                         swipeRefreshLayout.setRefreshing(false);
                    }
                };

                service.getBeachTracks(date, callback);
            break;

            // Below Android M the storage permission is granted at install, so the files are read
            // directly. From M on it must be granted at runtime and is checked first.
            case 3:
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                {
                    list = loadOfflineTracks();
                    off_adapter = new OfflineTrackAdapter(list, activity);
                    recyclerView.setAdapter(off_adapter);

                    swipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {
                        list = loadOfflineTracks();

                        off_adapter = new OfflineTrackAdapter(list, activity);
                        recyclerView.setAdapter(off_adapter);

                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else
                    {
                        // With the permission missing, the activity asks for it and this call
                        // loads nothing.
                        MyApplication.navigationActivity.requestStoragePermission();
                    }
                }
            break;

            case 4:
                // Category 4 is reached only through the centre button.
                callback = new Callback<List<Track>>() {
                    @Override
                    public void success(List<Track> newTracks, Response response)
                    {
                        showTracks(newTracks);
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Log.d("HomeFragment", "Error: " + error);
                         swipeRefreshLayout.setRefreshing(false);
                    }
                };

                service.getOtherTracks(date, callback);
            break;
        }
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_fragment, container, false);

        // The host must be a NavigationActivity, otherwise this cast throws ClassCastException.
        // The adapters receive this activity.
        activity = (NavigationActivity) getActivity();

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        SpaceItem itemNature = new SpaceItem("NATURE", R.drawable.icn_nature);
        SpaceItem itemRain = new SpaceItem("RAIN", R.drawable.icn_rain);
        SpaceItem itemBeach = new SpaceItem("BEACH", R.drawable.icn_beach);
        SpaceItem itemOffline = new SpaceItem("OFFLINE", R.drawable.icn_relax);

        tracks = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyclerView);

        spaceNavigationView = rootView.findViewById(R.id.space);
        // Restores the selection that onSaveInstanceState below wrote into the bundle.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        spaceNavigationView.addSpaceItem(itemNature);
        spaceNavigationView.addSpaceItem(itemRain);
        spaceNavigationView.addSpaceItem(itemBeach);
        spaceNavigationView.addSpaceItem(itemOffline);
        spaceNavigationView.showIconOnly();

        spaceNavigationView.setCentreButtonIcon(R.drawable.ic_martini);

        // The dark-theme preference picks the accent colour used for the centre button, the active
        // items and the spinner arrows. Inactive items use background_color in both themes.
        if (MyApplication.preferences.getBoolean("isDarkTheme", false))
        {
            spaceNavigationView.setCentreButtonColor(getResources().getColor(R.color.google_plus_background_color));
            spaceNavigationView.setActiveSpaceItemColor(getResources().getColor(R.color.google_plus_background_color));
            spaceNavigationView.setInActiveSpaceItemColor(getResources().getColor(R.color.background_color));

            swipeRefreshLayout.setColorSchemeResources(R.color.google_plus_background_color, R.color.google_plus_background_color, R.color.google_plus_background_color);
        }
        else
        {
            spaceNavigationView.setCentreButtonColor(getResources().getColor(R.color.white));
            spaceNavigationView.setActiveSpaceItemColor(getResources().getColor(R.color.white));
            spaceNavigationView.setInActiveSpaceItemColor(getResources().getColor(R.color.background_color));

            swipeRefreshLayout.setColorSchemeResources(R.color.white, R.color.white, R.color.white);
        }

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorPrimary));

        emptyView = rootView.findViewById(R.id.viewEmpty);
        // Hidden at first; the connectivity check below decides what is shown.
        emptyView.setVisibility(View.GONE);

        // Tapping the empty card checks connectivity again and retries the current category.
        emptyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (AppNavigator.isNetworkConnected(getActivity()))
                {
                    emptyView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    emptyView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                loadTracks(currentCategory);
            }
        });

        // Same visibility rule as in loadTracks, which the initial loadTracks(0) below applies
        // once more.
        if (AppNavigator.isNetworkConnected(getActivity()))
        {
            emptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener()
        {
            @Override
            public void onItemClick (int position, String itemText)
            {
                currentCategory = position;
                loadTracks(currentCategory);
            }

            @Override
            public void onCentreButtonClick ()
            {
                // The centre button has no item position, so its category is set directly.
                currentCategory = 4;
                loadTracks(currentCategory);
            }

            @Override
            public void onItemReselected (int position, String itemText)
            {
                currentCategory = position;
                loadTracks(currentCategory);
            }
        });

        // Gives the grid an empty adapter until the first response arrives and showTracks replaces
        // it.
        adapter = new SoundCloudAdapter(tracks, activity);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first load is always category 0, matching the initial value of currentCategory.
        loadTracks(0);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh ()
            {
                loadTracks(currentCategory);
            }
        });

        return rootView;
    }

    /**
     * Writes the navigation bar's state into the bundle so initWithSaveInstanceState can restore
     * it.
     */
    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        spaceNavigationView.onSaveInstanceState(outState);
    }
}
