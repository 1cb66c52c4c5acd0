package app.image;

/**
 * A Presenter is the one triggering View (and Model) updates.
 */
public interface ImagePresenter {

}
