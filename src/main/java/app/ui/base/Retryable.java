/*
 * Callback for views or components that can repeat a failed operation.
 */
package app.ui.base;

public interface Retryable
{
    void retry();
}
