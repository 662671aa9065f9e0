// Stand-in for MSDK's wake-up result.
package com.tencent.msdk.api;

public class WakeupRet extends CallbackRet {
}
