package app.category;

/**
 * A Presenter is the one triggering View (and Model) updates.
 * Implemented by CategoryPresenter.
 */
public interface CategoryLoader {

}
