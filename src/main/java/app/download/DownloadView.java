package app.download;

/**
 * A View is the container for UI related data updates.
 * Implemented by DownloadFragment.
 */
public interface DownloadView {

}
