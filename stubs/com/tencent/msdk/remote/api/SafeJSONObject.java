// Stand-in for MSDK's JSON object.
package com.tencent.msdk.remote.api;

import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {
}
