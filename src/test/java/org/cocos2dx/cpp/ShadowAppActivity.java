package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stands for the game's C++ behind AppActivity's natives: records each call, so a test sees which a GL event makes.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	/**
	 * Static and shared by every test; GameTest.reset clears it.
	 */
	static final List<String> calls = new ArrayList<>();

	/**
	 * Replaces the native, so no C++ library is needed. The call is only recorded.
	 */
	@Implementation
	protected static void LoginSuccess(String type) {
		calls.add("LoginSuccess " + type);
	}

	@Implementation
	protected static void GotoLogin() {
		calls.add("GotoLogin");
	}

	@Implementation
	protected static void BuySuccess() {
		calls.add("BuySuccess");
	}

	@Implementation
	protected static void BuyFailed() {
		calls.add("BuyFailed");
	}
}
