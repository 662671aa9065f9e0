// Stand-in for MSDK's QQ share scenes.
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_QZone, QQScene_Session
}
