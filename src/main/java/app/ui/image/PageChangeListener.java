/*
 * Callback that receives the index of the newly selected page.
 */
package app.ui.image;

public interface PageChangeListener
{
    void onPageSelected(int position);
}
