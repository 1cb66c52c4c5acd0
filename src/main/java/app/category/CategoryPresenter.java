/*
 * Turns decrypted category JSON into CategoryItem objects and pushes them into the fragment held
 * by a weak reference. loadCategories first calls isNetworkAvailable, which both answers and
 * updates the fragment's offline views. Only when online does it parse the items array, replace
 * the fragment's categories list and notify its adapter. The view is cast to CategoryFragment, so
 * only that view class works here.
 */
package app.category;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.wallx.core.util.model.CategoryItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPresenter implements CategoryLoader {
    public static final String TAG = CategoryPresenter.class.getSimpleName();
    /**
     * Weak, so this reference alone does not keep the fragment alive.
     */
    public WeakReference<CategoryView> viewRef;
    public CategoryPresenter(CategoryView view) {
        viewRef = new WeakReference<>(view);
    }

    public void loadCategories(String jsonInput) {
        try {
            if (isNetworkAvailable()) {
                ArrayList<CategoryItem> categoriesList = new ArrayList<>();
                // Expects an object with an items array whose entries each hold the string fields
                // image_url, title and category-url; one missing field throws JSONException and
                // drops the whole list.
                JSONObject rootObject = new JSONObject(jsonInput);
                JSONArray itemsArray = rootObject.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    CategoryItem item = new CategoryItem();
                    JSONObject itemObject = itemsArray.getJSONObject(i);
                    String imageURL = itemObject.getString("image_url");
                    String categoryName = itemObject.getString("title");
                    String category = itemObject.getString("category-url");
                    Log.e(TAG,"Title: "+categoryName);
                    Log.e(TAG,"Category URL: "+category);
                    item.imageUrl = imageURL;
                    item.title = categoryName;
                    item.categoryUrl = category;
                    categoriesList.add(item);
                }
                // The list is built fully before the fragment is touched, so a parse error midway
                // leaves the shown list unchanged.
                CategoryFragment fragment = (CategoryFragment) viewRef.get();
                // Clearing and refilling keeps the same list instance that the adapter holds.
                fragment.categories.clear();
                fragment.categories.addAll(categoriesList);
                fragment.adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ((CategoryFragment) viewRef.get()).connectivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isAvailable) {
            ((CategoryFragment) viewRef.get()).showNoInternet(true);
            return false;
        } else {
            ((CategoryFragment) viewRef.get()).showNoInternet(false);
            return true;
        }
    }
}
