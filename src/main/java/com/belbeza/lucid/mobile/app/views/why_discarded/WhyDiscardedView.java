/*
 * Callbacks the why-discarded presenter uses to show its feature id lists or an error.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import app.ui.base.MvpView;

import java.util.List;

public interface WhyDiscardedView extends MvpView {
	void showError(String errorMessage);

	void showResults(List<Integer> discarded, List<Integer> retained);
}
