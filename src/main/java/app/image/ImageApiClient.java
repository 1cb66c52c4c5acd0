/*
 * Turns four Retrofit endpoint interfaces, created from the shared ApiClient.retrofit on every
 * call, into Observables that run the request on the IO scheduler and deliver the raw ResponseBody
 * on the Android main thread. getAllImages and getCatalogImages fetch HTML pages addressed by path
 * segments. getSearchImages and getShuffledImages call a JSON API at an absolute URL, sending
 * client headers, the screen size, an offset and two fixed type filters as query parameters. As
 * with any Retrofit Observable, a request is sent only when something subscribes.
 */
package app.image;

import app.common.network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ImageApiClient {

    /**
     * pageNo arrives already formatted, e.g. "page2", and is sent as the last path segment.
     */
    public Observable<ResponseBody> getAllImages(String resolution,
                        String sortBy,
                        String pageNo){

        AllImagesApi api = ApiClient.retrofit.create(AllImagesApi.class);

        // The argument order follows fetchAll's parameters (sort, resolution, page), not this
        // method's own order.
        return api.fetchAll(sortBy, resolution, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getCatalogImages(String resolution,
                            String category,
                            String sortBy,
                            String pageNo){

        CatalogApi api = ApiClient.retrofit.create(CatalogApi.class);

        // Category is the first path segment, ahead of sort, resolution and page.
        return api.fetchCatalog(category, sortBy, resolution, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * pageNo is sent unchanged as the offset query value; no multiplication by a page size happens
     * here.
     */
    public Observable<ResponseBody> getSearchImages(String userAgent,
                           String appVersion,
                           String resolutionX,
                           String resolutionY,
                           String sortBy,
                           int pageNo){

        ImagesApi api = ApiClient.retrofit.create(ImagesApi.class);
        // The last two arguments both fill the repeated types[] parameter, so each request carries
        // two types[] entries, "free" and "private".
        return api.fetchImages(userAgent, appVersion,
                resolutionX, resolutionY,
                sortBy, pageNo, "free", "private")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getShuffledImages(String userAgent,
                             String appVersion,
                             String resolutionX,
                             String resolutionY,
                             int offset){

        ShuffleApi api = ApiClient.retrofit.create(ShuffleApi.class);
        return api.fetchShuffled(userAgent, appVersion,
                resolutionX, resolutionY,
                offset, "free", "private")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private interface AllImagesApi{
        /**
         * The leading slash makes this path resolve against the host of the Retrofit base URL,
         * dropping any path that base URL has; a fixed desktop-browser User-Agent is sent with it.
         */
        @GET("/all/{sort}/{resolution}/{page}")
        @Headers("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
        Observable<ResponseBody> fetchAll(@Path("sort") String sortBy,
                                                 @Path("resolution") String resolution,
                                                 @Path("page") String pageNo);
    }

    private interface CatalogApi{
        /**
         * Same resolution rules and User-Agent as fetchAll, with the category added as the first
         * segment.
         */
        @GET("/catalog/{category}/{sort}/{resolution}/{page}")
        @Headers("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
        Observable<ResponseBody> fetchCatalog(@Path("category") String category,
                                                     @Path("sort") String sortBy,
                                                     @Path("resolution") String resolution,
                                                     @Path("page") String pageNo);
    }

    private interface ImagesApi {
        /**
         * An absolute URL overrides the Retrofit base URL here; the User-Agent and app-version
         * headers come from the caller on each request.
         */
        @GET("https://api.wallpaperscraft.com/images")
        Observable<ResponseBody> fetchImages(@Header("User-Agent") String userAgent,
                                                      @Header("X-APP-VERSION") String appVersion,
                                                      @Query("screen[width]") String width,
                                                      @Query("screen[height]") String height,
                                                      @Query("sort") String sortBy,
                                                      @Query("offset") int offset,
                                                      @Query("types[]") String type1,
                                                      @Query("types[]") String type2);
    }

    /**
     * Same host and headers as fetchImages, but with no sort parameter.
     */
    private interface ShuffleApi{
        @GET("https://api.wallpaperscraft.com/images/shuffle")
        Observable<ResponseBody> fetchShuffled(@Header("User-Agent") String userAgent,
                                                        @Header("X-APP-VERSION") String appVersion,
                                                        @Query("screen[width]") String width,
                                                        @Query("screen[height]") String height,
                                                        @Query("offset") int offset,
                                                        @Query("types[]") String type1,
                                                        @Query("types[]") String type2);
    }

}
