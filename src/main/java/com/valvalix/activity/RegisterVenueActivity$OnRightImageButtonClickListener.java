/*
 * Handles the trash button in the venue editor. If a venue is loaded, it deletes it through
 * dataManager and then sends a delete_venue request with the venue's id.
 * RegisterVenueDeleteCallback handles the reply.
 */
package com.valvalix.activity;

import com.valvalix.proto.MsgProto.Id;
import com.valvalix.view.HeaderLayout;

public class RegisterVenueActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final RegisterVenueActivity venueActivity;

	public RegisterVenueActivity$OnRightImageButtonClickListener(RegisterVenueActivity activity) {
		venueActivity = activity;
	}
	@Override
	public void onClick() {
		// venue is null when a new venue is being registered, so the button has no effect before
		// the venue exists.
		if(venueActivity.venue != null){
			venueActivity.dataManager.deleteVenue(venueActivity.venue);
			Id id = new Id();
			id.id.set(venueActivity.venue.id);
			venueActivity.requestHelper.sendRequestWithOption("delete_venue", id.toByteArray(),
					new RegisterVenueDeleteCallback(this), false);
		}
	}
	
}
