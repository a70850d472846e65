/*
 * Declares the Retrofit endpoints for video lists. When a Call is executed, the arguments are
 * substituted into the braced path segments and the response is parsed as a list of VideoModel.
 * The two endpoints share the page, order and language parameters. The second adds an integer
 * category.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.rest;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.model.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {

    @GET("video/all/{page}/{order}/{language}/API_KEY_PLACEHOLDER/API_SECRET_PLACEHOLDER/")
    Call<List<VideoModel>> getStatusVideo(@Path("page") Integer page,
                                          @Path("order") String order,
                                          @Path("language") String language);

    @GET("video/by/category/{page}/{order}/{language}/{category}/API_KEY_PLACEHOLDER/API_SECRET_PLACEHOLDER/")
    Call<List<VideoModel>> getStatusVideoByCategory(@Path("page") Integer page,
                                                    @Path("order") String order,
                                                    @Path("language") String language,
                                                    @Path("category") Integer category);
}
