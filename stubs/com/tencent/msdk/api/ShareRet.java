// Stand-in for MSDK's Share result.
package com.tencent.msdk.api;

public class ShareRet extends CallbackRet {
}
