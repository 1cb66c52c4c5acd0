/*
 * Plain data holder with public mutable fields. url may be a remote address or an absolute local
 * file path.
 */
package app.common.model;

import java.io.Serializable;

/**
 * One wallpaper of a list. Serializable so that it travels to the full view as an Intent extra.
 */
public class WallpaperModel implements Serializable {
    public String id;
    public String url;
    public String thumbnailUrl;
    public int placeholder;
}
