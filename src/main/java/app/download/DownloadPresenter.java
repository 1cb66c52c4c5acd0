package app.download;

/**
 * A Presenter is the one triggering View (and Model) updates.
 */
public interface DownloadPresenter {

}
