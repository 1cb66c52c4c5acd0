/*
 * Lists saved files through LocalWallpaperPresenter, which fills the wallpapers list that
 * ImageAdapter was given at construction. Every read starts at
 * DownloadPermissions.requestStoragePermission, whose result arrives in onRequestPermissionsResult
 * and goes straight back to DownloadPermissions. accessStorage is where a load actually begins,
 * and only while the fragment is added. LoadingFlags.wallpapersChanged is the link to the full
 * view: onResume consumes it and sends a fresh read through the same permission path.
 */
package net.xblacky.wallx.Fragments.DownloadFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LoadingFlags;
import app.common.model.WallpaperModel;
import app.download.DownloadPermissions;
import app.download.DownloadSpanSizeLookup;
import app.download.DownloadView;
import app.download.LocalWallpaperPresenter;
import app.image.ImageAdapter;
import app.wallx.core.util.GridItemDecoration;

import java.util.ArrayList;

import net.xblacky.wallx.R;

/**
 * The saved wallpapers in a two-span grid under the downloads header, or the empty view. Storage
 * is read once permission is granted, and again when a save or removal changed it.
 */
public class DownloadFragment extends Fragment implements DownloadView {
    /**
     * The adapter holds this same list instance, so the grid only sees new items if the list is
     * changed in place rather than replaced.
     */
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
    public ImageAdapter adapter;
    public LocalWallpaperPresenter presenter;
    public RecyclerView recyclerView;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_download, container, false);
        presenter = new LocalWallpaperPresenter(this);
        // A header type that no list uses shows the downloads title.
        adapter = new ImageAdapter(getActivity(), wallpapers, -1);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The span lookup receives the fragment itself; getAdapter gives static access to the
        // adapter for code that holds only the fragment.
        layoutManager.setSpanSizeLookup(new DownloadSpanSizeLookup(this));
        recyclerView = root.findViewById(R.id.fragment_download_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(requireContext(), R.dimen.item_offset));
        recyclerView.setAdapter(adapter);
        emptyView = root.findViewById(R.id.fragment_download_empty_view);
        // Asked on every view creation. When the permission is already held, the files are read
        // straight away, as DownloadTest shows.
        DownloadPermissions.requestStoragePermission(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoadingFlags.wallpapersChanged) {
            // The flag is cleared before the reload is requested, so one change causes one reload
            // even if onResume runs again.
            LoadingFlags.wallpapersChanged = false;
            DownloadPermissions.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code and results are passed on unchecked. A denied result leaves both the list
        // and the empty view untouched, as DownloadTest checks.
        DownloadPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    public static ImageAdapter getAdapter(DownloadFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Storage is read only while the fragment is added. LocalWallpaperPresenter calls back here
     * when it is not, and that call must not start another load.
     */
    public void accessStorage() {
        if (isAdded()) {
            presenter.loadLocalWallpapers();
        }
    }

    public void showEmptyView(boolean show) {
        // Exactly one of the empty text and the grid is visible after each call.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
