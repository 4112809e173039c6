package app.screens2;

/**
 * Creates a page on demand.
 */
public interface PageFactory {
    /**
     * PageSwiper calls this at most once per index and keeps the result in pages.
     */
    SwipePage create();
}
