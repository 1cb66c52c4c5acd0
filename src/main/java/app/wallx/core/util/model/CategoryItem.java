/*
 * Plain data holder for one category entry; every field is public and may be null.
 */
package app.wallx.core.util.model;

public class CategoryItem {
    public String imageUrl;
    public String title;
    public String categoryUrl;
}
