/*
 * Contact list adapter with letter headers and a slide-out menu per row. At most one row's
 * ShaderAnimLayout is tracked as open, through animLayout and menuOpen, and toggleMenu, hideMenu
 * and hideMenuDirectly keep those two fields in step. Delete buttons share one click listener and
 * carry their row position as a Long tag.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.view.ShaderAnimLayout;

import java.util.List;

/**
 * Contact rows grouped by sort letter (a header where the letter changes), with a slide-out delete
 * menu per row; the delete button's tag is the row position as a Long.
 */
public class ContactAdapter extends BaseObjectListAdapter<People> implements SectionIndexer {

	public boolean menuOpen;
	private ShaderAnimLayout animLayout;
	private View.OnClickListener clickListener;

	public ContactAdapter(Context context, List<People> list) {
		super(BaseApplication.app, context, list);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_contact, null);
		}
		People item = getItem(position);
		TextView sortKey = (TextView) view.findViewById(R.id.sort_key);
		String letters = item.getSortLetters();
		// A header shows on the first row and wherever the letters differ from the row above; for
		// example, A, A, B puts headers on rows 0 and 2. Null letters after row 0 get no header.
		if (position == 0 || letters != null && !letters.equals(getItem(position - 1).getSortLetters())) {
			sortKey.setVisibility(View.VISIBLE);
			sortKey.setText(letters);
		} else {
			sortKey.setVisibility(View.GONE);
		}
		imageLoader.showAvatar(item, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		((TextView) view.findViewById(R.id.sign)).setText(item.sign);
		ShaderAnimLayout shader = (ShaderAnimLayout) view.findViewById(R.id.shader);
		// A recycled row whose shader is not the tracked one is closed at once, with no animation.
		if (shader != animLayout) {
			shader.hideWithoutAnimation();
		}
		View del = view.findViewById(R.id.del);
		// Boxed as a Long so the shared click listener can read the position back from the tag.
		del.setTag(Long.valueOf(position));
		del.setOnClickListener(clickListener);
		return view;
	}

	/** Opens the row's menu, or closes it when it is the one open. */
	public void toggleMenu(View row, long id) {
		ShaderAnimLayout shader = (ShaderAnimLayout) row.findViewById(R.id.shader);
		if (menuOpen && shader == animLayout) {
			hideMenu();
			return;
		}
		// Another row's open menu is animated shut before this one opens, so only one stays
		// tracked as open.
		if (menuOpen) {
			animLayout.hide();
		}
		animLayout = shader;
		shader.show();
		menuOpen = true;
	}

	public void hideMenu() {
		if (animLayout != null) {
			animLayout.hide();
		}
		animLayout = null;
		menuOpen = false;
	}

	public void hideMenuDirectly() {
		if (animLayout != null) {
			animLayout.hideDirectly();
		}
		animLayout = null;
		menuOpen = false;
	}

	public ShaderAnimLayout getAnimLayout() {
		return animLayout;
	}

	/** The first row whose sort letters start with the character, -1 if none. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = getItem(i).getSortLetters();
			// Compares the first character's code with section; for example, section 'B' (66)
			// matches letters "B".
			if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		return getItem(position).getSortLetters().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}
}
