/*
 * Callback that ScrollLayout calls with the index of the screen it moves to.
 */
package com.valvalix.view;

public interface ScrollLayout$OnScrollToScreenListener { void onScrollToScreen(int index); }
