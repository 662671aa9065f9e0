// Stand-in for the old WeChat SDK's API type; the code holds it only in an unused field.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
