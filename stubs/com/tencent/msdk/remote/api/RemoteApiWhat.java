// Stand-in for MSDK's remote call ids.
package com.tencent.msdk.remote.api;

public enum RemoteApiWhat {
	Feedback
}
