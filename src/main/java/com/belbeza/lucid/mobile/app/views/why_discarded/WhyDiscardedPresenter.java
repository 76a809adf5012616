package com.belbeza.lucid.mobile.app.views.why_discarded;

import app.ui.base.Presenter;

/**
 * Defines the presentation operations for the Why discarded screen.
 */
public interface WhyDiscardedPresenter extends Presenter<WhyDiscardedView> {

    /**
     * Tells the presenter to load data into the view given the desired item.
     * @param id The id of the desired item.
     */
    void loadItem(int id);
}
