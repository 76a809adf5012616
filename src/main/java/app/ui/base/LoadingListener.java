/*
 * Callback that reports when a loading state starts or stops.
 */
package app.ui.base;

public interface LoadingListener
{
    void onLoadingChanged(boolean loading);
}
