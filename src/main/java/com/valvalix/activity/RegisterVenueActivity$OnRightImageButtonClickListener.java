package com.valvalix.activity;

import com.valvalix.proto.MsgProto.Id;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class RegisterVenueActivity$OnRightImageButtonClickListener implements
		onRightImageButtonClickListener {
	final RegisterVenueActivity venueActivity;

	public RegisterVenueActivity$OnRightImageButtonClickListener(RegisterVenueActivity activity) {
		venueActivity = activity;
	}
	@Override
	public void onRightImageButtonClick() {
		// Only in edit mode: the venue is deleted locally first, then "delete_venue" is sent with
		// its id.
		if(venueActivity.venue != null){
			venueActivity.dataManager.deleteVenue(venueActivity.venue);
			Id id = new Id();
			id.id.set(venueActivity.venue.id);
			venueActivity.requestHelper.request("delete_venue", id.toByteArray(),
					new DeleteVenueCallback(this), false);
		}
	}
	
}
