/*
 * Robolectric tests of the categories page against the local SiteServer; each starts the app
 * through TestApp after TestApp.config(null). The first feeds CategoryPresenter a two-entry JSON
 * document whose images sit on the test site. It then taps a row, follows the intent into
 * CategoryActivity and checks the catalog request sent there. The second loads two entries, then
 * checks that an incomplete entry, or a call made with no active network, leaves those two in
 * place. Only the offline case shows the no-internet layout.
 */
package net.xblacky.wallx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryFragment;
import app.category.CategoryPresenter;

import net.xblacky.wallx.Activities.CategoryActivity.CategoryActivity;
import net.xblacky.wallx.Fragments.ImageFragment.ImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * %1$s is replaced by a base URL, so both image URLs point at whichever server the test names.
     */
    private static final String TWO = "{\"items\": [{\"image_url\": \"%1$s/image/n1_360x640.jpg\", \"title\": \"Nature\", \"category-url\": \"nature\"},"
            + " {\"image_url\": \"%1$s/image/n2_360x640.jpg\", \"title\": \"City\", \"category-url\": \"city\"}]}";

    /**
     * Position 0 is the header and is itself a TextView, while later rows are layouts holding the
     * title view. findViewByPosition returns null for rows not laid out, so only visible positions
     * can be read.
     */
    private static String row(CategoryFragment fragment, int position) {
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.fragment_category_recycler_view);
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        TextView text = position == 0 ? (TextView) row : row.findViewById(R.id.fragment_category_recycler_text_view);
        return text.getText().toString().trim();
    }

    @Test
    public void categoriesPageListsCategoriesAndOpensTheTappedOne() throws Exception {
        SiteServer site = TestApp.site(TestApp.images(2));
        TestApp.config(null);
        CategoryFragment categories = TestApp.open(TestApp.start().get(), R.id.navigation_category, CategoryFragment.class);
        assertEquals("Categories", row(categories, 0));

        ((CategoryPresenter) categories.presenter).loadCategories(String.format(TWO, site.url()));
        TestApp.idleUntil(() -> true);
        assertEquals("Nature", row(categories, 1));
        assertEquals("City", row(categories, 2));

        RecyclerView recyclerView = categories.getView().findViewById(R.id.fragment_category_recycler_view);
        // Row 1 is the first category, "Nature", because row 0 is the header.
        recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("nature", intent.getStringExtra("category"));

        Activity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ImageFragment newest = TestApp.fragments(category, ImageFragment.class).get(0);
        // 10 is the code of the category's newest list, the first ImageFragment the pager holds.
        assertEquals(10, newest.whichFragment);
        assertTrue(TestApp.idleUntil(() -> newest.wallpapers.size() == 3));
        // Site lists page from 1, so the first catalog request ends in page1. Its path carries the
        // sort "date" for code 10 and the screen resolution.
        assertTrue(site.requests.contains("/catalog/nature/date/" + newest.resolution + "/page1"));
        // Ids join the image name to the screen resolution; the test accepts any of the three
        // images first.
        assertTrue(newest.wallpapers.get(0).id.matches("n[123]_" + newest.resolution));
    }

    @Test
    public void badEntryOrNoNetworkLeavesTheListAsItWas() throws Exception {
        TestApp.site(TestApp.images(2));
        TestApp.config(null);
        CategoryFragment categories = TestApp.open(TestApp.start().get(), R.id.navigation_category, CategoryFragment.class);
        CategoryPresenter presenter = (CategoryPresenter) categories.presenter;
        presenter.loadCategories(String.format(TWO, "http://127.0.0.1:1"));
        // This entry lacks "category-url", and the presenter keeps the two entries it already had
        // rather than taking this one.
        presenter.loadCategories("{\"items\": [{\"image_url\": \"x\", \"title\": \"Sea\"}]}");
        // Two, not three: the header row is not part of this list.
        assertEquals(2, categories.categories.size());
        assertEquals(View.GONE, categories.noInternetLayout.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the presenter does not apply the empty list and shows the
        // no-internet layout instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        presenter.loadCategories("{\"items\": []}");
        assertEquals(2, categories.categories.size());
        assertEquals(View.VISIBLE, categories.noInternetLayout.getVisibility());
    }
}
