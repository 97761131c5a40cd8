/*
 * Declares the five callbacks for media refresh, status, update, change and error events.
 */
package app.dynamic.data;

public interface MediaCallback {
    void onRefresh();
    void onStatusChanged(int status);
    void onMediaUpdated(DynamicItem item, StationMediaBean mediaBean, int status);
    void onMediaChanged(StationMediaBean mediaBean);
    void onError(String message);
}
