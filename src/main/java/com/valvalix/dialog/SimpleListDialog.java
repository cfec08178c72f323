/*
 * List dialog with confirm and cancel buttons: a caller-supplied adapter fills the list, and item
 * clicks and button presses are reported to a DialogListener. The constructor wires both buttons
 * to onClick, which tells confirm apart by identity and treats every other view as cancel.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.view.AdapterView;
import com.valvalix.view.XListView;

public class SimpleListDialog extends BaseDialog implements AdapterView.OnItemClickListener{
	
	public interface DialogListener {
		void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);
		void onCancel();
		void onOk();
	}
	
	private XListView listView;
	private BaseAdapter adapter;
	private DialogListener listener;
	private Button confirmButton;
	private Button cancelButton;
	
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// A null adapter leaves the list's adapter as it was.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}
	
	public SimpleListDialog(Context context) {
		super(context);
		setCustomView(R.layout.include_dialog_simplelist);
		listView = (XListView) findViewById(R.id.dialog_simplelist_list);
		listView.setOnItemClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Confirm calls onOk and closes the dialog only when a listener is set; with none, the
		// dialog stays open.
		if (view == confirmButton) {
			if (listener != null) {
				listener.onOk();
				dismiss();
			}
		} else {
			// Any other clicked view counts as cancel: onCancel is called when a listener exists,
			// and the dialog closes either way.
			if (listener != null) {
				listener.onCancel();
			}
			dismiss();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onDialogItemClick(parent, view, position, id);
		}
	}

}
