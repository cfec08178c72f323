/*
 * Applies album updates on the handler's thread for codes 0 to 2. Code 0 adds the just-uploaded
 * temp path and rebinds, code 1 rebinds the current list, and code 2 only redraws. Other codes are
 * ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AlbumHandler extends Handler
{
  final AlbumActivity activity;

  AlbumHandler(AlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      this.activity.showMessage("上传成功");
      this.activity.dismissLoading();
      // The list is created on first use, so the add below has a target even if no list was set
      // before.
      if (this.activity.imageUrls == null) {
        this.activity.imageUrls = new ArrayList();
      }
      this.activity.imageUrls.add(this.activity.tempPath);
      this.activity.albumAdapter.setData(this.activity.imageUrls);
      break;
    case 1:
      this.activity.albumAdapter.setData(this.activity.imageUrls);
      break;
    case 2:
      this.activity.albumAdapter.notifyDataSetChanged();
    }
  }
}
