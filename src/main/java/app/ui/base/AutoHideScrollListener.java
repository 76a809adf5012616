/*
 * Turns raw scroll positions into debounced hide and show decisions. Each onRange call takes the
 * change since the previous position and adds it to a running total only when it moves against the
 * current state: upward while hidden, downward while shown. Once that total passes DEBOUNCE, or
 * the position comes back near the top while hidden, the subclass's shouldHide or shouldShow is
 * called and its result becomes the new state. The threshold is checked before the current change
 * is added, so a crossing takes effect on the following call.
 */
package app.ui.base;

import app.callback.RangeCallback;
import app.log.Logger;

public abstract class AutoHideScrollListener implements RangeCallback
{
    /**
     * Scroll distance that must build up before the state flips; a scrollY below it also counts as
     * being back at the top.
     */
    private static final int DEBOUNCE = 64;

    private boolean scrolledDown;

    private int accumulatedDelta;

    private int lastScrollY;

    public AutoHideScrollListener()
    {
        accumulatedDelta = 0;
        scrolledDown = false;
    }

    @Override
    public void onRange(int scrollX, int scrollY)
    {
        Logger.debug("onScrollChanged: %d", scrollY);

        int lastDiff = scrollY - lastScrollY;

        // Don't let small changes accumulated by scrolling back
        // and forth trigger logic changes.
        if (scrolledDown)
        {
            if (accumulatedDelta < -DEBOUNCE || scrollY < DEBOUNCE)
            {
                // The returned value becomes the new hidden flag, so returning true stays hidden
                // and the running total still restarts from zero.
                scrolledDown = shouldShow();
                accumulatedDelta = 0;
            }
        }
        else
        {
            if (accumulatedDelta > DEBOUNCE)
            {
                scrolledDown = shouldHide();
                accumulatedDelta = 0;
            }
        }

        if (scrolledDown && lastDiff < 0 || (!scrolledDown && lastDiff > 0))
        {
            accumulatedDelta += lastDiff;
        }

        lastScrollY = scrollY;
    }

    public abstract boolean shouldShow();

    public abstract boolean shouldHide();
}
