package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.Service;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ground booking: from the service screen a venue of the stand-in is listed, opened and favoured. */
@RunWith(RobolectricTestRunner.class)
public class BookGroundActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void listsOpensAndFavoursGround() throws Exception {
		BaseApplication app = SignIn.as("13900000007");
		MsgProto.Venue v = new MsgProto.Venue();
		v.name.set("朝阳体育中心");
		v.address.set("姚家园路");
		v.phone.set("010-85868686");
		SignIn.request(app, "register_venue", v);

		Service service = Robolectric.buildActivity(Service.class).setup().get();
		service.findViewById(R.id.bookgroudLayout).performClick();
		final BookGroundActivity book = (BookGroundActivity) Host.next(service);
		assertTrue(Host.idleUntil(() -> book.cachedVenues != null && book.cachedVenues.size() == 1));
		book.venueList.performItemClick(null, 1, 0);
		GroundDetail detail = (GroundDetail) Host.next(book);
		assertEquals("朝阳体育中心", detail.nameText.getText().toString());
		detail.findViewById(R.id.ground_detail_favor_layout).performClick();
		assertTrue(app.getDataManager().listFavoriteVenues().get(0).isFavor);

		// the city picker lists its letters and cities and hands a picked one to the service screen, 我的预定 opens, the court sheet lists its courts and days
		service.findViewById(R.id.cityLocationLayout).performClick();
		SelectCity city = (SelectCity) Host.next(service);
		ListView cities = (ListView) city.findViewById(R.id.city_list);
		assertEquals(city.cityItems.size() + 1, cities.getAdapter().getCount());
		assertEquals("北京", city.cityItems.get(3));
		cities.performItemClick(null, 4, 0);
		assertEquals("北京", ((TextView) service.findViewById(R.id.city_text)).getText().toString());
		service.findViewById(R.id.mybookLayout).performClick();
		assertTrue(Host.next(service).findViewById(R.id.my_bookground_list) instanceof ListView);
		BookActivity sheet = Robolectric.buildActivity(BookActivity.class).setup().get();
		assertEquals(20, sheet.courtColumn.getChildCount());
		assertEquals(7, sheet.dateList.getAdapter().getCount());
	}
}
