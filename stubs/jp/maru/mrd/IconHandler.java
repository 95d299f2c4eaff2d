// Stand-in for the icon-ad SDK (no ad server): what a loader tells about each of its slots.
package jp.maru.mrd;

public interface IconHandler<T> {
    void iconLoaderDidReceiveContent(IconLoader<T> loader, T id, IconContent content);

    void iconLoaderDidFailToLoad(IconLoader<T> loader, T id);

    void iconLoaderClearContent(IconLoader<T> loader, T id);
}
