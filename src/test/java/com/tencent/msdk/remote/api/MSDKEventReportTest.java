/*
 * Checks the JSON body that MSDKEventReport builds for one event: the game's ids and version, the
 * device's details, a single event of type 1 carrying name, flag and message, and the report path.
 * Without a QQ id, the WeChat app id is expected instead.
 */
package com.tencent.msdk.remote.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.tencent.msdk.WeGame;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONObject;
import org.junit.Test;

public class MSDKEventReportTest extends GameTest {

	@Test
	public void reportCarriesTheGameTheDeviceAndOneEvent() throws Exception {
		// Both qimei and mid are expected to come from ANDROID_ID, so the one value set here must
		// show in each.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		MSDKEventReport report = new MSDKEventReport("pay", 2, "cancelled");
		JSONObject body = report.jsonBody;
		assertEquals("1", body.getString("version"));
		assertEquals(app.qqAppId, body.getString("appId"));
		assertEquals("android", body.getString("os"));
		assertEquals(WeGame.getInstance().getMSDKVersion(), body.getString("msdkVerion"));
		assertEquals("2.8.0", body.getString("gameVersion"));
		// Only the form is checked, all digits, since the value follows the clock.
		assertTrue(body.getString("timeStamp").matches("\\d+"));
		JSONObject client = body.getJSONObject("clientInfo");
		assertEquals("device-1", client.getString("qimei"));
		assertEquals("device-1", client.getString("mid"));
		assertEquals(Build.VERSION.RELEASE, client.getString("osVersion"));
		assertEquals(Build.MODEL, client.getString("deviceModel"));
		assertEquals(1, body.getJSONArray("eventList").length());
		JSONObject event = body.getJSONArray("eventList").getJSONObject(0);
		assertEquals(1, event.getInt("eventType"));
		JSONObject content = event.getJSONObject("eventContent");
		assertEquals("pay", content.getString("eventName"));
		assertEquals(2, content.getInt("eventFlag"));
		assertEquals("cancelled", content.getString("eventMsg"));
		assertEquals("/logcollect/report_log", report.getPath());
	}

	@Test
	public void reportFallsBackToTheWeChatIdWithoutAQqId() throws Exception {
		// WeGame is one shared instance, so emptying its QQ id here changes the id the report
		// reads.
		WeGame.getInstance().qq_appid = "";
		assertEquals(app.wxAppId, new MSDKEventReport("login", 0, "").jsonBody.getString("appId"));
	}
}
