/*
 * Builds a new Retrofit service on every call, so a base URL changed through the system property,
 * as the tests do, takes effect on the next request; Gson converts the JSON bodies.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.rest;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's server.
 */
public class ApiClient {

    /**
     * The server's base URL, ending in "/": the system property "base.url", else BuildConfig.BASE_URL.
     */
    public static String getBaseUrl() {
        return System.getProperty("base.url", BuildConfig.BASE_URL);
    }

    public static ApiInterface getApiInterface() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
