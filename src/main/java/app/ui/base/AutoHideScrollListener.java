package app.ui.base;

import app.callback.RangeCallback;
import app.log.Logger;

public abstract class AutoHideScrollListener implements RangeCallback
{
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
    public void onRange(int low, int high)
    {
        Logger.debug("onScrollChanged: %d", high);

        int currentScrollY = high;
        int lastDiff = currentScrollY - lastScrollY;

        // Don't let small changes accumulated by scrolling back
        // and forth trigger logic changes.
        if (scrolledDown)
        {
            if (accumulatedDelta < -DEBOUNCE || currentScrollY < DEBOUNCE)
            {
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

        lastScrollY = currentScrollY;
    }

    public abstract boolean shouldShow();

    public abstract boolean shouldHide();
}
