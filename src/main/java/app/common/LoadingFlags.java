/*
 * Process-wide static flags that one screen sets and another reads. DownloadFragment clears
 * wallpapersChanged when it acts on it.
 */
package app.common;

/**
 * Flags shared between screens. isLoading is cleared once the downloads page shows its wallpapers;
 * wallpapersChanged is set after a save or removal so that the downloads page reloads the next
 * time it resumes.
 */
public class LoadingFlags {
    public static boolean isLoading;
    public static boolean wallpapersChanged;
}
