/*
 * Lists the user's own venues and opens RegisterVenueActivity to add or edit one. onCreate calls
 * initAndLoad, which sets the layout, wires the header and list, then loads venues only when
 * online through a "get_my_venues" request. Tapping a row saves that venue to dataManager and
 * opens the editor with its id. The header button opens the editor with no id. Both use request
 * code 1, and a RESULT_OK for it reloads the list. The handler built in the constructor receives
 * codes posted by sendMessage.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvalix.BaseActivity;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.adapter.DiscoveryVenueAdapter;
import com.valvalix.entity.VenueInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView.OnCancelListener;
import com.valvalix.view.RefreshListView.OnRefreshListener;
import com.valvalix.view.XListView;

import java.util.List;

public class EditVenueActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnCancelListener, OnRefreshListener {

    protected final static int UPDATE_LIST = 0;
    protected final static int CANCEL_UPDATE_LIST = 1;
    DiscoveryVenueAdapter venueAdapter;
    XListView venueList;
    Handler handler;
    List<VenueInfo> venues;
    private HeaderLayout header;
    OnTapListener tapListener;
    /**
     * Set to this in onCreate and used as the Intent context by the header button listener.
     */
    Activity activity7;

    /**
     * position indexes the adapter's entity list directly; the venue is stored locally before the
     * editor starts, which gets only the id.
     */
    void editVenue(int position) {
        BaseObjectListAdapter adapter = (BaseObjectListAdapter)
                venueList.getAdapter();
        VenueInfo venue = (VenueInfo) adapter.getEntities().get(position);
        Intent intent = new Intent(this, RegisterVenueActivity.class);
        intent.putExtra("id", venue.id);
        dataManager.saveVenue(venue);
        startActivityForResult(intent, 1);
    }

    /**
     * When offline, nothing is requested and the list keeps its current rows.
     */
    private void refreshVenues() {
        if (application.isOnline()) {
            loadVenues();
        }
    }

    private void loadVenues() {
        // A toast appears before each request; the EditVenueCallback holding this activity handles
        // the reply.
        showToast("加载中……");
        requestHelper.sendRequest("get_my_venues", null, new EditVenueCallback(this));
    }

    /**
     * The tap listener and handler are built at construction, so sendMessage works before
     * onCreate.
     */
    public EditVenueActivity() {
        this.tapListener = new EditVenueTapListener(this);
        this.handler = new EditVenueHandler(this);
    }

    private void initAndLoad() {
        initViews();
        initEvents();
        refreshVenues();
    }

    protected void initViews() {
        // The layout is set here rather than in onCreate, so initViews must run before any
        // findViewById call.
        setContentView(R.layout.edit_venue_frame);
        venueList = (XListView) findViewById(R.id.venue_list);
        header = (HeaderLayout) findViewById(R.id.header);
        header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        header.setTitleRightImageButton("球场管理", null,
                R.drawable.new_event_icon_normal,
                new EditVenueActivity$OnRightImageButtonClickListener(this));

    }

    protected void initEvents() {
        venueList.setOnItemClickListener(this);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.message");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK with request code 1 reloads; any other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    refreshVenues();
                }
                break;
        }
    }

    @Override
    public void onCancel() {
        cancelAllTasks();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity7 = this;
        initAndLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows reporting a negative id are not opened.
        if (id >= 0) {
            editVenue(position);
        }
    }

    @Override
    public void onRefresh() {
        refreshVenues();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing if handler is null; otherwise it posts the code to the handler set up in the
     * constructor.
     */
    public void sendMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what);
            handler.sendMessage(msg);
        }
    }
}
