// Stand-in for MSDK's relation result.
package com.tencent.msdk.remote.api;

import com.tencent.msdk.api.CallbackRet;

public class RelationRet extends CallbackRet {
}
