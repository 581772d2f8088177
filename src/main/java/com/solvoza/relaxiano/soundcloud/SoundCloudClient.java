/*
 * Builds one shared Retrofit service when the class loads, using the endpoint from the
 * soundcloud.endpoint system property or else the default API host.
 */
package com.solvoza.relaxiano.soundcloud;

import retrofit.RestAdapter;

public class SoundCloudClient {

    private static final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("soundcloud.endpoint", "https://api.soundcloud.com")).build();
    private static final SCService service = restAdapter.create(SCService.class);

    public static SCService getService() {
        return service;
    }
}
