/*
 * Extends ListAdapter without adding any method.
 */
package com.valvalix.view;

import android.widget.ListAdapter;

public interface XListAdapter extends ListAdapter {
}
