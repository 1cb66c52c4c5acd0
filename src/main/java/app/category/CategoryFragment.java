/*
 * Builds the category screen. onCreateView wires a vertical RecyclerView to a CategoryAdapter that
 * shares the categories list. It then reads the bundled categories asset, decrypts it with
 * CipherUtil and hands the JSON to the presenter, which refills that list. onCreate must run first
 * because it creates the presenter and the analytics instance. Screen views are logged through
 * logScreenView, and showNoInternet toggles the offline views as the presenter checks the network.
 */
package app.category;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.wallx.core.util.ActivityRef;
import app.wallx.core.util.CipherUtil;
import app.wallx.core.util.GridItemDecoration;
import app.wallx.core.util.model.CategoryItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Objects;

import net.xblacky.wallx.R;

public class CategoryFragment extends Fragment implements CategoryView {
    public static final String TAG = CategoryFragment.class.getSimpleName();
    public CategoryLoader presenter;
    public CategoryAdapter adapter;
    /**
     * The presenter reads this object's context field to reach the connectivity service.
     */
    public ActivityRef connectivity;
    /**
     * The adapter holds this same list and the presenter refills it in place, so the field must
     * not be reassigned after the adapter is built.
     */
    public ArrayList<CategoryItem> categories;
    public LinearLayout noInternetLayout;
    public LottieAnimationView noInternetAnimation;
    public FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_categories, container, false);
        categories = new ArrayList<>();
        connectivity = new ActivityRef(getContext());
        adapter = new CategoryAdapter(getContext(), categories);
        RecyclerView recyclerView = root.findViewById(R.id.fragment_category_recycler_view);
        // requireNonNull sits outside the try, so a missing context fails view creation before any
        // asset is read.
        GridItemDecoration decoration = new GridItemDecoration(Objects.requireNonNull(getContext()), R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);
        noInternetAnimation = root.findViewById(R.id.fragment_category_no_internet);
        noInternetLayout = root.findViewById(R.id.fragment_category_no_internet_linear_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        try {
            StringBuilder buf = new StringBuilder();
            // Lines are joined without their line breaks, so the text passed to decrypt is one
            // continuous string.
            InputStream json = Objects.requireNonNull(getContext()).getAssets().open("categories");
            BufferedReader in = new BufferedReader
                    (new InputStreamReader(json, StandardCharsets.UTF_8));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
            Log.e(TAG,buf.toString());
            // A decryption failure is logged here and loading is skipped; runtime errors from the
            // presenter fall to the outer catch-all.
            try {
                // The bundled category list is stored encrypted.
                String decryptedLinks = CipherUtil.decrypt("CATEGORIES_KEY_PLACEHOLDER",
                        buf.toString());
                ((CategoryPresenter) presenter).loadCategories(decryptedLinks);
            } catch (GeneralSecurityException ex) {
                Log.e(TAG, ex.getMessage());
            }
        } catch (IOException ex) {
            // On any of these failures categories stays empty, so the list shows only its header.
            Log.e(TAG, ex.getMessage());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        // Covers a fragment that was already visible before its view existed, when
        // setUserVisibleHint could not log because the fragment was not yet resumed.
        if (getUserVisibleHint()) {
            logScreenView();
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls presenter without a null check, so presenter must be set here before
        // onCreateView runs. Otherwise a NullPointerException is caught and logged instead.
        presenter = new CategoryPresenter(this);
        analytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the screen only when the fragment is resumed. Both this path and the one in
        // onCreateView go through logScreenView.
        if (isResumed()) {
            logScreenView();
        }
    }

    public final void logScreenView() {
        // analytics stays null until onCreate sets it, so earlier calls log nothing.
        if (analytics != null) {
            // Uses the simple class name both as the screen name and as the class override;
            // requireNonNull throws if the fragment is detached.
            analytics.setCurrentScreen(Objects.requireNonNull(getActivity()),
                    CategoryFragment.class.getSimpleName(), CategoryFragment.class.getSimpleName());
        }
    }

    /**
     * Needs onCreateView to have run first, since both views are looked up there.
     */
    public void showNoInternet(boolean isShowing) {
        if (isShowing) {
            noInternetLayout.setVisibility(View.VISIBLE);
            noInternetAnimation.setVisibility(View.VISIBLE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            noInternetAnimation.setVisibility(View.GONE);
        }
    }
}
