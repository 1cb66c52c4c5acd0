/*
 * Pages one wallpaper list into the wallpapers list through ImagePresenterImpl, which reports back
 * through the ImageView2 methods. onCreateView builds the grid and asks for the first page; the
 * static loadPage and getPage let code holding the fragment, such as the scroll listener, ask for
 * the next one. The loading flag pairs loadPage with showProgress(false): loadPage sets it and
 * returns early while it is set, and hiding the progress clears it. resolution is the screen's
 * width x height in pixels and goes with every request.
 */
package net.xblacky.wallx.Fragments.ImageFragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.model.WallpaperModel;
import app.image.ImageAdapter;
import app.image.ImagePresenterImpl;
import app.image.ImageScrollListener;
import app.image.ImageSpanSizeLookup;
import app.image.ImageView2;
import app.wallx.core.util.GridItemDecoration;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import net.xblacky.wallx.R;

/**
 * One wallpaper list in a two-span grid. The "whichFragment" code picks the source and the sort:
 * 0 newest, 1 top rated and 2 random from the JSON API, paged by offset from 0; 3 newest, 4 top
 * rated and 5 popular from the site's pages, and 10, 12 and 11 the same within "category", paged
 * from 1.
 */
public class ImageFragment extends Fragment implements ImageView2 {
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
    public ImageAdapter adapter;
    public ImagePresenterImpl presenter;
    public GridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    public LottieAnimationView noInternetAnimation;
    public int whichFragment;
    public String category;
    public String resolution;
    /**
     * The next page to ask for on the site lists. It starts at 1, and loadPage sets it to one past
     * the page it just asked for.
     */
    public int page = 1;
    /** Set while a page is on its way, so scrolling asks for each page once. */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was made without arguments. A missing
        // "whichFragment" reads as 0, and a missing "category" as null.
        whichFragment = requireArguments().getInt("whichFragment");
        category = requireArguments().getString("category");
        // Built in onCreate, so the presenter outlives a view that is destroyed and recreated, as
        // do wallpapers and page.
        presenter = new ImagePresenterImpl(this, whichFragment, new AppPreferences(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A 1080 by 1920 portrait screen, for example, gives "1080x1920". The value is read each
        // time the view is made, so it follows rotation.
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        adapter = new ImageAdapter(getActivity(), wallpapers, whichFragment);
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new ImageSpanSizeLookup(this));
        RecyclerView recyclerView = root.findViewById(R.id.fragment_image_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(requireContext(), R.dimen.item_offset));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ImageScrollListener(this));
        progressBar = root.findViewById(R.id.fragment_image_progress);
        noInternetLayout = root.findViewById(R.id.fragment_image_no_internet_linear_layout);
        noInternetAnimation = root.findViewById(R.id.fragment_image_no_internet);
        // The first request: getPage gives 0 for an API list, whose wallpapers list is still
        // empty, and 1 for a site list.
        loadPage(this, getPage(this));
        return root;
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's disposables drops its pending requests, so no result arrives
        // after the fragment is gone.
        presenter.disposables.clear();
        super.onDestroy();
    }

    public static ImageAdapter getAdapter(ImageFragment fragment) {
        return fragment.adapter;
    }

    public static GridLayoutManager getLayoutManager(ImageFragment fragment) {
        return fragment.layoutManager;
    }

    /** The API lists go on from the number of items already loaded, the site's lists by page. */
    public static int getPage(ImageFragment fragment) {
        // With 24 items loaded, an API list asks for offset 24; a site list on its third request
        // asks for page 3.
        return fragment.whichFragment <= 2 ? fragment.wallpapers.size() : fragment.page;
    }

    public static void loadPage(ImageFragment fragment, int pageNo) {
        // While a request is in flight, this call does nothing and leaves page as it is.
        if (fragment.loading) {
            return;
        }
        fragment.loading = true;
        int code = fragment.whichFragment;
        // Codes 0, 3 and 10 sort by date and 1, 4 and 12 by rating; every other code, including 2,
        // 5 and 11, sorts by downloads.
        String sort = (code == 0 || code == 3 || code == 10) ? "date"
                : (code == 1 || code == 4 || code == 12) ? "rating" : "downloads";
        // Code 2 is tested first because it would otherwise fall into the <= 5 branch and reach
        // loadAll. Any code above 5, such as 10 to 12, goes to the category catalog.
        if (code == 2) {
            fragment.presenter.loadShuffled(fragment.resolution, pageNo);
        } else if (code <= 1) {
            fragment.presenter.loadSearch(fragment.resolution, sort, pageNo);
        } else if (code <= 5) {
            fragment.presenter.loadAll(fragment.resolution, sort, pageNo);
        } else {
            fragment.presenter.loadCatalog(fragment.resolution, fragment.category, sort, pageNo);
        }
        // page moves on as soon as the request is sent. It is set for API lists too, where getPage
        // ignores it.
        fragment.page = pageNo + 1;
    }

    /** Hiding the progress means a page arrived or failed: the next one may be asked for. */
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            loading = false;
        }
    }

    public void showNoInternet(boolean isShowing) {
        // The layout and its animation always change visibility together.
        noInternetLayout.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        noInternetAnimation.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }
}
