// Stand-in for MSDK's remote call base: the body a call sends, and what a call defines. MSDK's log server isn't
// here, so nothing is sent.
package com.tencent.msdk.remote.api;

public abstract class RemoteApiBase {
	protected SafeJSONObject jsonBody = new SafeJSONObject();

	public abstract void onSuccess(String netContent, int statusCode, int what);

	public abstract void onFailure(String errorContent, int statusCode, int what);

	protected abstract int getMyId();

	protected abstract String getPath();
}
