/*
 * Edits the current user's nickname. onCreate uses the shared edit_text layout, wires the cancel
 * and confirm buttons, then fills the field from the stored People record. Confirm rejects blank
 * input. Otherwise it sends the trimmed nick as a MsgProto.Text in an "update_nick" request, with
 * an EditNickCallback that gets the same string.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class EditNickActivity extends BaseActivity implements OnClickListener {

    private HeaderLayout header;
    private EditText nickEdit;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Stored record for the user; if none is found, a fresh object carrying only the uid replaces
     * it.
     */
    People people;
    String userId2;

    protected void initViews() {
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderStyle.DEFAULT_TITLE);
        header.setDefaultTitle("设置昵称", null);

        nickEdit = (EditText) findViewById(R.id.text_edit);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
    }

    protected void initEvents() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                finish();
                break;
            case R.id.confirm_button:
                // Whitespace-only input counts as empty, so it triggers the prompt instead of a
                // request.
                if (isTextEmpty(nickEdit)) {
                    showMessage("请输入昵称");
                } else {
                    updateNick();
                }
                break;
        }
    }

    /**
     * Returns true after trimming, e.g. "   " becomes "" of length 0; the null check never fires,
     * since toString does not return null here.
     */
    private boolean isTextEmpty(EditText textEdit) {
        String text = textEdit.getText().toString().trim();
        return (text == null || text.length() <= 0);
    }

    /**
     * Runs after initViews because it writes into nickEdit; the placeholder People object is not
     * saved here.
     */
    private void loadUser() {
        this.userId2 = userId;
        people = dataManager.findPeople(userId2);

        if (people != null) {
            this.nickEdit.setText(people.name);
        } else {
            people = new People();
            people.uid = userId2;
        }
    }

    private void updateNick() {
        MsgProto.Text text = new MsgProto.Text();
        // Trimming here matches isTextEmpty, so " Bob " is sent and handed to the callback as
        // "Bob".
        String nick = nickEdit.getText().toString().trim();
        text.content.set(nick);
        requestHelper.sendRequest("update_nick", text.toByteArray(), new EditNickCallback(this, nick));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text);
        initViews();
        initEvents();
        loadUser();
    }
}
