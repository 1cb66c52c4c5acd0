package app.image;

/**
 * A View is the container for UI related data updates.
 * Implemented by ImageFragment.
 */
public interface ImageView2 {

}
