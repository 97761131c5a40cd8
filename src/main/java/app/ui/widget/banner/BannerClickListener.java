package app.ui.widget.banner;

/**
 * Tap on a banner page, with the page's data and its index.
 */
public interface BannerClickListener<T> {
    void onBannerClick(T data, int position);
}
