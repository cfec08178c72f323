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

	/**
	 * Validates, then sends create or update and copies the form into the campaign object used
	 * afterwards.
	 */
	@Override
	public void onClick()
	{
	    String str1;
	    String str2;
	    String str3;
	    MsgProto.ActivityInfo localActivityInfo;
	    if (this.activity.validate())
	    {
	      str1 = this.activity.addressText.getText().toString();
	      str2 = this.activity.detailEdit.getText().toString();
	      str3 = this.activity.themeEdit.getText().toString();
	      localActivityInfo = new MsgProto.ActivityInfo();
	      localActivityInfo.address.set(str1);
	      localActivityInfo.detail.set(str2);
	      localActivityInfo.latitude.set(this.activity.latitude);
	      localActivityInfo.longitude.set(this.activity.longitude);
	      localActivityInfo.begin_time.set(this.activity.beginTime);
	      localActivityInfo.end_time.set(this.activity.endTime);
	      localActivityInfo.is_public.set(this.activity.isPublic);
	      localActivityInfo.min.set(this.activity.minCount);
	      localActivityInfo.max.set(this.activity.maxCount);
	      localActivityInfo.type.set(this.activity.campaignType);
	      localActivityInfo.theme.set(str3);
	      localActivityInfo.weeks.set(this.activity.weeks);
	      localActivityInfo.price.set(this.activity.price);
	      // An existing campaign means edit mode, so the request carries its id and uses
	      // "update_activity".
	      if (this.activity.campaign != null)
	      {
	        localActivityInfo.id.set(this.activity.campaign.id);
	        try
	        {
	          this.activity.requestHelper.sendRequest("update_activity", localActivityInfo.toByteArray(), new SubmitCallback(this.activity));
	        }
	        catch (Exception localException4)
	        {
	          // Send failures are only printed; the local campaign is still overwritten below.
	          localException4.printStackTrace();
	        }
	      }
	      else
	      {
	        // A new campaign object is created before sending so the fields below have somewhere
	        // to go.
	        this.activity.campaign = new Campaign();
	        try
	        {
	          this.activity.requestHelper.sendRequest("create_activity", localActivityInfo.toByteArray(), new SubmitCallback(this.activity));
	        }
	        catch (Exception localException5)
	        {
	          localException5.printStackTrace();
	        }
	      }
	      // These mirror the request fields, plus uid, which is not in the request.
	      this.activity.campaign.address = str1;
	      this.activity.campaign.beginTime = this.activity.beginTime;
	      this.activity.campaign.endTime = this.activity.endTime;
	      this.activity.campaign.detail = str2;
	      this.activity.campaign.latitude = this.activity.latitude;
	      this.activity.campaign.longitude = this.activity.longitude;
	      this.activity.campaign.min = this.activity.minCount;
	      this.activity.campaign.max = this.activity.maxCount;
	      this.activity.campaign.uid = this.activity.userId;
	      this.activity.campaign.theme = str3;
	      this.activity.campaign.type = this.activity.campaignType;
	      this.activity.campaign.isPublic = this.activity.isPublic;
	      this.activity.campaign.weeks = this.activity.weeks;
	      this.activity.campaign.price = this.activity.price;
	      // block repeated submits for a few seconds
	      this.activity.headerLayout.rightImageButton.setEnabled(false);
	      // Re-enables the button after 5000 ms whether or not the request has finished.
	      this.activity.headerLayout.rightImageButton.postDelayed(new ButtonReenableTask(this), 5000L);
	    }
	}
}
