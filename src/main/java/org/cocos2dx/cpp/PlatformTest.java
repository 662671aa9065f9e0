package org.cocos2dx.cpp;

/**
 * The C++ route of MSDK's calls, taken when AppActivity's LANG isn't "java".
 */
public class PlatformTest {

	/**
	 * Implemented in C++; calling it needs the native library loaded.
	 */
	public static native boolean WGSwitchUser(boolean flag);
}
