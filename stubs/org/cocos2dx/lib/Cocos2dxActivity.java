// Stand-in for the Cocos2d-x engine's activity: there is no renderer and no native game library here, so the
// events for the GL thread are kept, in order, for a thread that never comes, and none is run.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxActivity extends Activity {
	/** The events handed to the GL thread, in order; each would call into the game's C++. */
	public final List<Runnable> glEvents = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
	}

	public void runOnGLThread(Runnable event) {
		glEvents.add(event);
	}
}
