/*
 * Handles the trash button in the field editor. If the activity has a loaded field, it deletes
 * that field's local entity and then sends a delete_field request with the field id.
 * RegisterFieldDeleteCallback handles the reply.
 */
package com.valvalix.activity;

import com.valvalix.proto.MsgProto.Id;
import com.valvalix.view.HeaderLayout;

public class RegisterFieldActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final RegisterFieldActivity fieldActivity;

	public RegisterFieldActivity$OnRightImageButtonClickListener(RegisterFieldActivity activity) {
		fieldActivity = activity;
	}
	@Override
	public void onClick() {
		// fieldInfo is null when the editor opened a new field, so the button does nothing in that
		// case.
		if(fieldActivity.fieldInfo != null){
			fieldActivity.dataManager.deleteEntity(fieldActivity.fieldInfo);
			Id id = new Id();
			id.id.set(fieldActivity.fieldId);
			fieldActivity.requestHelper.sendRequestWithOption("delete_field", id.toByteArray(),
					new RegisterFieldDeleteCallback(this), false);
		}
	}
	
}
