/*
 * Builds one shared Retrofit instance. Its OkHttp client passes every request through redirect,
 * and RxJava 2 call adapters let service methods return RxJava types.
 */
package app.common.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit on the site's base URL. When the system property "site.url" names another address
 * (e.g. http://127.0.0.1:8080), every request goes there with its path and query kept, the API's
 * absolute URLs included.
 */
public class ApiClient {
    public static final String BASE_URL = "https://wallpaperscraft.com/";

    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient.Builder().addInterceptor(ApiClient::redirect).build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static Response redirect(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so setting or clearing it takes effect on the
        // next call without rebuilding the client.
        String site = System.getProperty("site.url");
        if (site != null) {
            HttpUrl target = HttpUrl.get(site);
            // Only scheme, host and port are swapped, so a request for /a?b=1 still asks for
            // /a?b=1 on the new host. HttpUrl.get throws IllegalArgumentException if the property
            // is not a valid http or https URL.
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
