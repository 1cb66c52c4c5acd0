/*
 * Empty marker type for the view passed to CategoryPresenter.
 */
package app.category;

public interface CategoryView {
}
