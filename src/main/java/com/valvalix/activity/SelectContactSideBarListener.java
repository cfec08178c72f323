/*
 * Jumps the contact list to the first entry for the letter touched on the side bar. Only the first
 * character of the given string is used, so it must hold at least one character.
 */
package com.valvalix.activity;

import com.valvalix.view.SideBar;

class SelectContactSideBarListener implements SideBar.OnTouchingLetterChangedListener
{
  final SelectContactActivity activity;

  SelectContactSideBarListener(SelectContactActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTouchingLetterChanged(String s) {
    // Nothing happens before the adapter exists. A position of -1 means no contact starts with
    // that letter, so the list stays where it is.
    if (this.activity.contactAdapter != null) {
      int position = this.activity.contactAdapter.getPositionForLetter(s.charAt(0));
      if (position != -1)
        this.activity.listView.setSelection(position);
    }
  }
}
