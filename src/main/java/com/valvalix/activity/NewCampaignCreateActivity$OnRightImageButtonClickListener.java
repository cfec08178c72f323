/*
 * Handles the confirm button in the header of the campaign editor. Once validate passes, it copies
 * the form fields into a MsgProto.ActivityInfo. It sends that as "update_activity" when an
 * existing campaign is loaded, or as "create_activity" otherwise, with a SubmitCallback for the
 * reply. It then writes the same values into the activity's Campaign object. Finally it disables
 * the button and re-enables it later through ButtonReenableTask.
 */
package com.valvalix.activity;

import com.valvalix.entity.Campaign;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;

public class NewCampaignCreateActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener
{
	final NewCampaignCreateActivity activity;

	public NewCampaignCreateActivity$OnRightImageButtonClickListener(NewCampaignCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick()
	{
	    String address;
	    String detail;
	    String theme;
	    MsgProto.ActivityInfo activityInfo;
	    // validate shows its own toast on failure, so in that case nothing is sent and the button
	    // stays enabled.
	    if (this.activity.validate())
	    {
	      address = this.activity.addressText.getText().toString();
	      detail = this.activity.detailEdit.getText().toString();
	      theme = this.activity.themeEdit.getText().toString();
	      activityInfo = new MsgProto.ActivityInfo();
	      activityInfo.address.set(address);
	      activityInfo.detail.set(detail);
	      activityInfo.latitude.set(this.activity.latitude);
	      activityInfo.longitude.set(this.activity.longitude);
	      activityInfo.begin_time.set(this.activity.beginTime);
	      activityInfo.end_time.set(this.activity.endTime);
	      activityInfo.is_public.set(this.activity.isPublic);
	      activityInfo.min.set(this.activity.minCount);
	      activityInfo.max.set(this.activity.maxCount);
	      activityInfo.type.set(this.activity.campaignType);
	      activityInfo.theme.set(theme);
	      activityInfo.weeks.set(this.activity.weeks);
	      activityInfo.price.set(this.activity.price);
	      // A non-null campaign means the screen was opened on a stored campaign, so its id goes
	      // into the request.
	      if (this.activity.campaign != null)
	      {
	        activityInfo.id.set(this.activity.campaign.id);
	        try
	        {
	          this.activity.requestHelper.sendRequest("update_activity", activityInfo.toByteArray(), new SubmitCallback(this.activity));
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	      else
	      {
	        // A new Campaign is created before sending so the local copy below can be filled in
	        // either branch. A request that throws is only logged, and the copy is still filled.
	        this.activity.campaign = new Campaign();
	        try
	        {
	          this.activity.requestHelper.sendRequest("create_activity", activityInfo.toByteArray(), new SubmitCallback(this.activity));
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	      // The local Campaign gets the same values as the request, plus the user id, which the
	      // request does not carry.
	      this.activity.campaign.address = address;
	      this.activity.campaign.beginTime = this.activity.beginTime;
	      this.activity.campaign.endTime = this.activity.endTime;
	      this.activity.campaign.detail = detail;
	      this.activity.campaign.latitude = this.activity.latitude;
	      this.activity.campaign.longitude = this.activity.longitude;
	      this.activity.campaign.min = this.activity.minCount;
	      this.activity.campaign.max = this.activity.maxCount;
	      this.activity.campaign.uid = this.activity.userId;
	      this.activity.campaign.theme = theme;
	      this.activity.campaign.type = this.activity.campaignType;
	      this.activity.campaign.isPublic = this.activity.isPublic;
	      this.activity.campaign.weeks = this.activity.weeks;
	      this.activity.campaign.price = this.activity.price;
	      // block repeated submits for a few seconds
	      this.activity.headerLayout.rightImageButton.setEnabled(false);
	      // ButtonReenableTask is posted on the button itself and runs after 5000 ms.
	      this.activity.headerLayout.rightImageButton.postDelayed(new ButtonReenableTask(this), 5000L);
	    }
	}
}
