/*
 * Empty marker interface that WallpaperSaver implements.
 */
package app.wallpaper.show;

public interface WallpaperTask {
}
