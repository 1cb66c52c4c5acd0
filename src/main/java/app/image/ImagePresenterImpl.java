/*
 * Loads wallpaper lists for ImageFragment from two kinds of source and appends them to the
 * fragment's list. loadAll and loadCatalog request HTML pages, handled by FirstPageObserver, which
 * passes the body to parseHtml. loadSearch and loadShuffled request JSON, handled by
 * NextPageObserver, which passes it to parseJson. Both parsers build WallpaperModel entries and
 * hand them to publishWallpapers. Each load first checks connectivity and shows the progress view
 * only for the first page of its list type, and the observers hide it again when the stream
 * completes or fails.
 */
package app.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import app.common.AppPreferences;
import app.common.model.WallpaperModel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;
import net.xblacky.wallx.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImagePresenterImpl implements ImagePresenter {

    public static final String TAG = ImagePresenterImpl.class.getSimpleName();

    public int[] placeholderDrawables = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7};

    public WeakReference<ImageView2> viewRef;

    /**
     * Collects each request's observer so they can be disposed together; the code here only adds
     * to it.
     */
    public CompositeDisposable disposables;
    public ImageApiClient apiClient = new ImageApiClient();
    public AppPreferences prefs;
    /**
     * Set by loadAll and loadCatalog and read by parseHtml to build thumbnail URLs; loadSearch and
     * loadShuffled leave it unchanged.
     */
    public String resolution;
    /**
     * Decides which page number ensureConnected and showLoadingForPage treat as the first page.
     */
    public int listType;

    public ImagePresenterImpl(ImageView2 view, int listType, AppPreferences prefs){
        viewRef = new WeakReference<>(view);
        disposables = new CompositeDisposable();
        this.prefs = prefs;
        this.listType = listType;
    }

    /**
     * These static hooks let the observers in this package reach the parsers and the loading
     * toggle.
     */
    public static void handleHtml(ImagePresenterImpl presenter, String html) {
        presenter.parseHtml(html);
    }

    public static void handleJson(ImagePresenterImpl presenter, String json) {
        presenter.parseJson(json);
    }

    public static void setLoading(ImagePresenterImpl presenter, boolean show) {
        presenter.showLoading(show);
    }

    public void loadAll(String resolution, String sort, int pageNo){
        String pageNoText = "page" + pageNo;
        // Stored before the request is sent, so parseHtml can later swap this resolution out of
        // the image URLs.
        this.resolution = resolution;
        // When offline, nothing is requested and no observer is registered, so this page stays
        // unloaded until it is asked for again.
        if(ensureConnected(pageNo)){
            showLoadingForPage(pageNo);
            Observable<ResponseBody> observable = apiClient.getAllImages(resolution, sort, pageNoText);
            FirstPageObserver observer = new FirstPageObserver(this);
            observable.subscribe(observer);
            // Adding the observer to the composite lets a later dispose cancel a request still in
            // flight.
            disposables.add(observer);

        }
    }

    public void loadCatalog(String resolution, String category, String sort, int pageNo){
        this.resolution = resolution;
        String pageNoText = "page" + pageNo;
        if(ensureConnected(pageNo)){
            showLoadingForPage(pageNo);
            Observable<ResponseBody> observable = apiClient.getCatalogImages(resolution, category, sort, pageNoText);
            FirstPageObserver observer = new FirstPageObserver(this);
            observable.subscribe(observer);
            disposables.add(observer);

        }
    }

    public void loadSearch(String resolution, String sort, int pageNo){
        // resolution must be "WIDTHxHEIGHT", e.g. "1080x1920" splits into "1080" and "1920". Without an
        // 'x', substring(0, -1) throws.
        String resolutionX = resolution.substring(0, resolution.indexOf('x'));
        String resolutionY = resolution.substring(resolution.indexOf('x')+1);
        if(ensureConnected(pageNo)){
            showLoadingForPage(pageNo);
            // The client and app-version headers come from preferences, with built-in defaults
            // when unset.
            Observable<ResponseBody> observable = apiClient.getSearchImages(prefs.preferences.getString("API_CLIENT_VERSION", "okhttp/3.12.1"),
                    prefs.preferences.getString("API_APP_VERSION", "20720"), resolutionX, resolutionY,
                    sort, pageNo);
            NextPageObserver observer = new NextPageObserver(this);
            observable.subscribe(observer);
            disposables.add(observer);
        }
    }

    public void loadShuffled(String resolution, int pageNo){
        // Uses the same WIDTHxHEIGHT split as loadSearch, with the same exception when there is no
        // 'x'.
        String resolutionX = resolution.substring(0, resolution.indexOf('x'));
        String resolutionY = resolution.substring(resolution.indexOf('x')+1);
        if(ensureConnected(pageNo)){
            showLoadingForPage(pageNo);
            Observable<ResponseBody> observable = apiClient.getShuffledImages(prefs.preferences.getString("API_CLIENT_VERSION", "okhttp/3.12.1"),
                    prefs.preferences.getString("API_APP_VERSION", "20720"), resolutionX, resolutionY,
                    pageNo);
            NextPageObserver observer = new NextPageObserver(this);
            observable.subscribe(observer);
            disposables.add(observer);
        }
    }

    /**
     * Returns whether a network is connected. Offline, it toasts every time but shows the
     * no-internet view only for the first page. Online, it hides that view. requireNonNull throws
     * if getContext() returns null.
     */
    public final boolean ensureConnected(int pageNo){
        ConnectivityManager connMgr =
                (ConnectivityManager) Objects.requireNonNull(((ImageFragment) viewRef.get()).getContext())
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // Having no active network at all counts as disconnected rather than as an error.
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());

        Log.e(TAG,isConnected+"");
        if (!isConnected){
            Log.e(TAG, "Internet NOT Working");
            // List types 0, 1 and 2 start paging at 0, the others at 1
            switch (listType){
                case 0:
                case 1:
                case 2:
                    if (pageNo == 0){
                        ((ImageFragment) viewRef.get()).showNoInternet(true);
                    }
                    break;
                default:
                    if (pageNo == 1){
                        ((ImageFragment) viewRef.get()).showNoInternet(true);
                    }
                    break;
            }
            Toast.makeText(((ImageFragment) viewRef.get()).getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            return false;
        }
        else Log.e(TAG, "Internet Working");
        ((ImageFragment) viewRef.get()).showNoInternet(false);
        return true;
    }

    public final void parseHtml(String html){
        Document document = Jsoup.parse(html);
        // Each .wallpapers__item card gives one wallpaper, and each card is expected to contain a
        // .wallpapers__link element.
        Elements elements = document.select(".wallpapers__item");
        ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
        for (Element element : elements) {
            WallpaperModel wallpaper = new WallpaperModel();
            Element imageElement = element.selectFirst(".wallpapers__link");
            String relativeUrl = imageElement.attr("href");
            // The href is split at its last slash, e.g. /download/sea/1080x1920 gives the path
            // /download/sea and the size 1080x1920, joined below as /download/sea_1080x1920.jpg on
            // the image host.
            int slashIndex = relativeUrl.lastIndexOf("/");
            String pathPart = relativeUrl.substring(0, slashIndex);
            String resolutionPart = relativeUrl.substring(slashIndex + 1);
            String fullUrl = "https://images.wallpaperscraft.com"
                    + pathPart + "_" + resolutionPart + ".jpg";
            // Only the first "download" is replaced, turning that path into
            // /image/sea_1080x1920.jpg.
            fullUrl = fullUrl.replaceFirst("download","image");
            wallpaper.url = fullUrl;
            // Every occurrence of resolution is replaced, so it must be the one given to
            // loadAll or loadCatalog, e.g. "sea_1080x1920.jpg" becomes "sea_360x640.jpg".
            String thumbUrl = fullUrl.replace(resolution, "360x640");
            // The id is the file name without its extension, e.g. sea_1080x1920.
            String wallpaperId = fullUrl.substring(fullUrl.lastIndexOf("/")+1,
                    fullUrl.lastIndexOf("."));
            Log.e(TAG,wallpaperId);
            wallpaper.id = wallpaperId;
            wallpaper.thumbnailUrl = thumbUrl;
            wallpaper.placeholder = placeholderDrawables[new Random().nextInt(placeholderDrawables.length)];
            wallpapers.add(wallpaper);
        }
        // A page with no cards publishes nothing, because publishWallpapers ignores empty lists.
        publishWallpapers(wallpapers);
    }

    public final void parseJson(String json){
        try {
            JSONObject root = new JSONObject(json);
            // Expects a top-level items array; a missing key or field throws JSONException, which
            // is logged and drops the whole page.
            JSONArray items = root.getJSONArray("items");
            ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
            for(int i=0; i<items.length(); i++){
                JSONObject item = items.getJSONObject(i);
                JSONObject variations = item.getJSONObject("variations");
                // The adapted variation supplies the full image URL and preview_small supplies the
                // thumbnail.
                JSONObject adaptedWallpaper = variations.getJSONObject("adapted");
                JSONObject previewSmall = variations.getJSONObject("preview_small");
                String url = adaptedWallpaper.getString("url");
                String thumbnailUrl = previewSmall.getString("url");
                // The id is the last path segment of the adapted URL without its extension.
                String documentId = url.substring(url.lastIndexOf("/")+1,
                        url.lastIndexOf("."));
                WallpaperModel wallpaper = new WallpaperModel();
                wallpaper.thumbnailUrl = thumbnailUrl;
                wallpaper.url = url;
                wallpaper.id = documentId;
                wallpaper.placeholder = placeholderDrawables[new Random().nextInt(placeholderDrawables.length)];
                wallpapers.add(wallpaper);
            }
            publishWallpapers(wallpapers);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Only the first page of a list type turns the progress view on; later pages load without it.
     */
    public final void showLoadingForPage(int pageNo){
        switch (listType){
            case 0:
            case 1:
            case 2:
                if (pageNo == 0){
                    showLoading(true);
                }
                break;
            default:
                if (pageNo == 1){
                    showLoading(true);
                }
                break;
        }
    }

    public final void showLoading(boolean show){
        if (show){
            ((ImageFragment) viewRef.get()).showProgress(show);
        }
        else {
            ((ImageFragment) viewRef.get()).showProgress(false);
        }

    }

    /**
     * Appends rather than replaces, so pages build up in the fragment's list; null or empty input
     * leaves the view untouched.
     */
    public final void publishWallpapers(ArrayList<WallpaperModel> wallpapers){
        if (wallpapers != null && !wallpapers.isEmpty()){
            ImageFragment fragment = (ImageFragment) viewRef.get();
            fragment.wallpapers.addAll(wallpapers);
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
