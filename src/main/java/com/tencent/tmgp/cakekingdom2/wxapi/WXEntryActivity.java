/*
 * Declares the WeChat entry activity, inheriting everything from BaseWXEntryActivity.
 */
package com.tencent.tmgp.cakekingdom2.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
