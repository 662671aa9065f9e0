/*
 * Checks that MsdkCallback passes feedback, relation, location and WeChat card notices on as local
 * broadcasts whose Result extra is the text. Also checks that its crash hooks give a timestamped
 * message and no data.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class NoticeTest extends GameTest {

	@Test
	public void noticesAreBroadcastOnLocalAction() {
		List<String> results = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getStringExtra("Result"));
			}
		}, new IntentFilter(MsdkCallback.LOCAL_ACTION));
		// idle() below runs any delivery still queued on the main looper before the results are
		// compared.
		MsdkCallback callback = new MsdkCallback(app);
		callback.OnFeedbackNotify(1, "ok");
		RelationRet relation = new RelationRet();
		callback.OnRelationNotify(relation);
		RelationRet nearby = new RelationRet();
		nearby.flag = 7;
		// Location notices also take a RelationRet and are expected as its plain toString, which
		// lists every public field.
		callback.OnLocationNotify(nearby);
		LocationRet location = new LocationRet();
		location.platform = 1;
		location.longitude = 1.5;
		location.latitude = 2.5;
		// Location results are expected in a hand-made form, one field per line, with no trailing
		// newline.
		callback.OnLocationGotNotify(location);
		CardRet card = new CardRet();
		callback.OnAddWXCardNotify(card);
		// The same card object is sent with flag 0 and then with flag 1, for the success text and
		// then the failure text.
		card.flag = 1;
		callback.OnAddWXCardNotify(card);
		idle();
		assertEquals(Arrays.asList("flag: 1; desc: ok;", relation.toString(), nearby.toString(),
				"flag: 0\nplatform: 1\nlongitude: 1.5\nlatitude: 2.5", "插卡请求成功", "插卡失败，系统其他错误"), results);
	}

	@Test
	public void crashNoticesCarryA24HourTimeAndNoData() {
		Calendar afternoon = Calendar.getInstance();
		// 13:05 pins a 24-hour hour; a 12-hour pattern would print 01:05.
		afternoon.set(2026, Calendar.DECEMBER, 12, 13, 5, 0);
		SystemClock.setCurrentTimeMillis(afternoon.getTimeInMillis());
		MsdkCallback callback = new MsdkCallback(app);
		assertEquals("new Upload extra crashing message for bugly on 2026-12-12 13:05:00",
				callback.OnCrashExtMessageNotify());
		assertNull(callback.OnCrashExtDataNotify());
	}
}
