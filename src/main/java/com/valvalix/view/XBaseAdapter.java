/*
 * Abstract BaseAdapter that is also an XListAdapter and creates an XBaseAdapterHelper bound to
 * itself.
 */
package com.valvalix.view;

import android.widget.BaseAdapter;

public abstract class XBaseAdapter extends BaseAdapter implements XListAdapter {

	private final XBaseAdapterHelper mHelper = new XBaseAdapterHelper(this);

}
