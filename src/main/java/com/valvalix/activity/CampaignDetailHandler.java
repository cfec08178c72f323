/*
 * Applies detail screen UI changes on the handler's thread, chosen by message code: underlined
 * host name, join button label or hiding, full or member refresh, discussion count, cancel state,
 * field confirmation. Background callbacks only set activity fields and post a code here.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

class CampaignDetailHandler extends Handler
{
	final CampaignDetailActivity activity;

	CampaignDetailHandler(CampaignDetailActivity campaigndetailactivity)
	{
		activity = campaigndetailactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what) {
		case CampaignDetailActivity.SHOW_USER_INFO:
			if (activity.host != null) {
				activity.hostText.setText(Html.fromHtml("<u>" + activity.host.name + "</u>"));
			}
			break;
		case CampaignDetailActivity.UPDATE_JOIN_BTN:
			if (activity.campaign.isJoin) {
				activity.joinButton.setText("退出");
			} else {
				activity.joinButton.setVisibility(View.GONE);
			}
			break;
		case CampaignDetailActivity.UPDATE_ALL:
			activity.refreshAll();
			break;
		case CampaignDetailActivity.UPDATE_TALK_BTN:
			if(activity.cachedState > 0) {
				activity.chatButton.setText("讨论(" + activity.cachedState + ")");
			} else {
				activity.chatButton.setText("讨论");
			}
			break;
		case CampaignDetailActivity.UPDATE_USER_LIST:
			activity.refreshMembers();
			break;
		case CampaignDetailActivity.UPDATE_CANCEL:
			activity.onCancel();
			// arg1 is the return code from a "result" reply; only 1 also sets the cancelled status
			// text.
			if(message.arg1 == 1) {
				activity.statusText.setText("活动已取消");
			}
			break;
		case CampaignDetailActivity.UPDATE_FIELD:
			activity.showFieldConfirmed(System.currentTimeMillis());
			break;
		default:
			break;
		}
	}
}
