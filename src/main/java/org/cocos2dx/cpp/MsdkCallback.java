/*
 * Receives MSDK platform callbacks and turns them into calls on the game's AppActivity or into
 * text results. The constructor stores the activity in a static field and gets a
 * LocalBroadcastManager. The handlers and sendResult rely on both, so the constructor must run
 * before any callback arrives. Login and wakeup results drive activity methods and share two
 * flags. A QQ wakeup with flag 3002 sets isqqWakeUpLogin, so the next OnLoginNotify is dropped.
 * isFirstOnLogin lets only the first local-invalid login result start a new LoginRequest(1).
 * Share, relation, location, feedback and card results are sent as text in a local broadcast.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {

    /**
     * Static, so every instance and the static AppActivity calls here act on the activity from the
     * most recent constructor call.
     */
    public static AppActivity appActivity;

    /**
     * Action of each broadcast sent by sendResult; receivers must register for this action to get
     * the "Result" extra.
     */
    public static final String LOCAL_ACTION="com.example.wegame";
    /**
     * Stays null until a constructor runs; until then sendResult drops every result.
     */
    private static LocalBroadcastManager localBroadcastManager;

    /**
     * 手Q拉起登录标记，置位后忽略下一次登录回调
     */
    public boolean isqqWakeUpLogin = false;
    public boolean isFirstOnLogin = true;//是否是onlogin第一次执行，


    public MsdkCallback(Activity activity) {
        // Throws ClassCastException unless the activity is an AppActivity.
        appActivity = (AppActivity)activity;

        // 本地广播回调
        localBroadcastManager = LocalBroadcastManager.getInstance(appActivity.getApplicationContext());
    }


    /**
     * Broadcasts result as the "Result" extra of a LOCAL_ACTION intent, or does nothing if no
     * manager was obtained yet.
     */
    public static void sendResult(String result) {
        // 如果有定义broadcast接收器，返回result
        if (null != localBroadcastManager) {
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", result);
            Logger.d("send: " + result);

            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void OnLoginNotify(LoginRet ret) {
        // 登录回调
        System.out.println("=====================================OnLoginNotify");
        // Consumes the flag set by OnWakeupNotify for a QQ 3002 wakeup. Exactly one login callback
        // is skipped, and isFirstOnLogin is left unchanged because the method returns before the
        // end.
        if (isqqWakeUpLogin) {
            isqqWakeUpLogin = false;
            return;
        }

        switch (ret.flag) {
            case 0: {
                // 用户登录成功，下面参数用于查询QQ或微信的用户信息
                appActivity.stopWaiting();
                String open_id = ret.open_id;
                String pf = ret.pf;
                String pf_key = ret.pf_key;

                AppActivity.platform = ret.platform;

                String wxAccessToken = "";
                long wxAccessTokenExpires = 0;
                String wxRefreshToken = "";
                long wxRefreshTokenExpires = 0;
                // Only token types 3 and 5 are read and any other type is ignored; if a type
                // repeats, the last one wins.
                for (TokenRet tr : ret.token) {
                    switch (tr.type) {
                        case 3:
                            // 查询用户信息需要该access_token
                            wxAccessToken = tr.value;
                            wxAccessTokenExpires = tr.expiration;
                            System.out.println("=====================================wxAccessToken");
                            break;
                        case 5:
                            // 刷新票据时需要该refresh_token
                            wxRefreshToken = tr.value;
                            wxRefreshTokenExpires = tr.expiration;
                            System.out.println("=====================================wxRefreshToken");
                            break;
                    }
                }
                Toast.makeText(appActivity, "登录成功", Toast.LENGTH_LONG).show();
                // isShop chooses between the wakeup-login path and the normal login path after a
                // successful login.
                if (appActivity.isShop){
                    appActivity.letUserWakeUpLogin();
                }else {
                    appActivity.letUserLogin();
                }
                System.out.println("===================================== 登录成功");
                break;
            }
            // Authorization failures stop waiting, log the user out and return to the login
            // screen, whatever isFirstOnLogin is.
            case 1001:
            case 2002:
                Toast.makeText(appActivity, "登录授权失败", Toast.LENGTH_LONG).show();
                appActivity.stopWaiting();
                appActivity.letUserLogout();
                appActivity.gotoLogin();
                System.out.println("===================================== 登录授权失败");
                break;
            // These flags retry once. On the first callback, e.g. 2000, LoginRequest(1) runs and
            // the break skips the default case. On later callbacks the if is skipped and control
            // falls through to default, which stops waiting and logs out.
            case 1002:
            case 1003:
            case 2000:
            case 2001:
            case 2004:
            case -2:
                Logger.d(ret.desc);
                System.out.println("=====================================eFlag_Local_Invalid:");
                if (isFirstOnLogin) {
                    AppActivity.LoginRequest(1);
                    break;
                }
                // 非首次回调时按默认情况处理
            default: {
                appActivity.stopWaiting();
                appActivity.letUserLogout();
                System.out.println("===================================== default");
                break;
            }
        }

        // Reached after every case, so only the very first callback that is not skipped can
        // trigger the retry above.
        isFirstOnLogin = false;
    }

    @Override
    public void OnShareNotify(ShareRet ret) {
        Logger.d("called");
        String result = "";

        // Only flag 0 counts as a success; the broadcast text carries ret.toString() either way.
        switch (ret.flag) {
            case 0:
                result = "Share success\n" + ret.toString();
                break;
            default:
                Logger.d(ret.desc);
                result = "Share faild: \n" + ret.toString();
                break;
        }

        sendResult(result);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        System.out.println("=========================OnWakeupNotify");
        // 拉起游戏回调
        // 游戏处理游戏拉起的情况
        appActivity.isIcon = false;
        // Stored before the branches, so the QQ check below compares the platform of this wakeup.
        AppActivity.platform = ret.platform;
        // Flags 0 and 3004 both count as a successful wakeup and log in through
        // letUserWakeUpLogin.
        if (ret.flag == 0 || 3004 == ret.flag) {
            Logger.d("login success flag:" + ret.flag);
            //拉起成功
            appActivity.letUserWakeUpLogin();
            System.out.println("=====================================login success flag:" + ret.flag);
        } else if (3002 == ret.flag) {
            // Only a QQ wakeup sets the skip flag; a 3002 from any other platform changes nothing.
            if (AppActivity.platform == EPlatform.ePlatform_QQ.val()) {
                isqqWakeUpLogin = true;
            }
        } else if (ret.flag == 3003) {
            //此接口主要适用于拉起之时，账号不匹配的错误码
            appActivity.showDiffLogin();
        }else if(ret.flag == 3001){
            // 3001 logs out and asks for a new login; any flag not listed above only logs out.
            appActivity.letUserLogout();
            AppActivity.LoginRequest(1);
            System.out.println("===================================== CallbackFlag.eFlag_NeedLogin)" + ret.flag);
        } else {
            appActivity.letUserLogout();
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {
        String result = relationRet.toString();
        Logger.d("OnRelationNotify" + result);
        sendResult(result);
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        // The fixed locale keeps %d formatting stable; flag 0 with desc "ok" gives "flag: 0; desc:
        // ok;".
        String result = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
        Logger.d(result);
        sendResult(result);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Logger.d("OnCrashExtMessageNotify called");
        Date nowTime = new Date(System.currentTimeMillis());
        // The pattern gives the current local time with a 24-hour clock, appended to the returned
        // message.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String retStr = sdFormatter.format(nowTime);
        return "new Upload extra crashing message for bugly on " + retStr;
    }

    @Override
    public void OnLocationNotify(RelationRet relationRet) {
        // Receives a RelationRet and broadcasts its toString, the same way as OnRelationNotify.
        Logger.d(relationRet);
        sendResult(relationRet.toString());
    }

    @Override
    public void OnLocationGotNotify(LocationRet locationRet) {
        Logger.d(locationRet.toString());
        // Four newline-separated "name: value" lines, built from the fields of locationRet.
        String result = "flag: " + locationRet.flag + "\n" +
            "platform: " + locationRet.platform + "\n" +
            "longitude: " + locationRet.longitude + "\n" +
            "latitude: " + locationRet.latitude;

        sendResult(result);
    }

    @Override
    public void OnAddWXCardNotify(CardRet ret) {
        Logger.d(ret.toString());

        // Flag 0 reports the card request as successful; any other flag is reported as a failure.
        if (ret.flag == 0) {
            sendResult("插卡请求成功");
            Logger.d(ret.toString());
        } else {
            sendResult("插卡失败，系统其他错误");
            Logger.d(ret.toString());
        }
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }
}
