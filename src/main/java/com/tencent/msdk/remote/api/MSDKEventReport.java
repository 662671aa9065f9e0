/*
 * Builds an event report for the /logcollect/report_log request, using the request handling
 * inherited from RemoteApiBase. The constructor fills the inherited jsonBody with the app and SDK
 * identity, device fields from DeviceInfo and Build, and an eventList holding the caller's name,
 * flag and message. The overrides of getPath and getMyId supply the path and request id. The
 * callbacks for success and failure do nothing.
 */
package com.tencent.msdk.remote.api;

import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.stat.DeviceInfo;
import com.tencent.msdk.tools.T;

import org.json.JSONArray;

public class MSDKEventReport extends RemoteApiBase{

    /**
     * Relative path of this report, handed out by getPath.
     */
    private static final String PATH = "/logcollect/report_log";


    public MSDKEventReport(String eventName, int eventFlag, String eventMsg) {

        // Any exception while filling the body is only printed, so the object is still created,
        // with whatever fields were put before the failure.
        try{
            // appId comes from qq_appid and is replaced by wx_appid when the ckIsEmpty check on it
            // holds.
            String reportAppId = WeGame.getInstance().qq_appid;
            if(T.ckIsEmpty(reportAppId)) {
                reportAppId = WeGame.getInstance().wx_appid;
            }
            jsonBody.put("version", "1");
            jsonBody.put("appId", reportAppId);
            jsonBody.put("os", "android");
            jsonBody.put("msdkVerion", WeGame.getInstance().getMSDKVersion());
            jsonBody.put("gameVersion", WeGame.getInstance().appVersionName);
            // Milliseconds since the epoch, sent as a string rather than a number.
            jsonBody.put("timeStamp", ""+System.currentTimeMillis());

            SafeJSONObject clientInfo = new SafeJSONObject();
            DeviceInfo deviceInfo = new DeviceInfo(WeGame.getInstance().getActivity());
            clientInfo.put("qimei", deviceInfo.getQImei());
            clientInfo.put("mid", deviceInfo.getMid());
            clientInfo.put("osVersion", Build.VERSION.RELEASE);
            clientInfo.put("deviceModel", Build.MODEL);
            jsonBody.put("clientInfo", clientInfo);

            // The list always carries exactly one event, of eventType 1, wrapping the three
            // constructor arguments.
            JSONArray eventList = new JSONArray();
            SafeJSONObject event = new SafeJSONObject();
            event.put("eventType", 1);
            SafeJSONObject eventContent = new SafeJSONObject();
            eventContent.put("eventName", eventName);
            eventContent.put("eventFlag", eventFlag);
            eventContent.put("eventMsg", eventMsg);
            event.put("eventContent", eventContent);
            eventList.put(event);
            jsonBody.put("eventList", eventList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Description: 获得成功时的回包
     *
     * @param netContent 回包内容
     * @param statusCode 状态码
     * @param what       请求标识
     */
    @Override
    public void onSuccess(String netContent, int statusCode, int what) {

    }

    /**
     * Description: 获得失败时的回包
     *
     * @param errorContent 错误内容
     * @param statusCode   状态码
     * @param what         请求标识
     */
    @Override
    public void onFailure(String errorContent, int statusCode, int what) {

    }

    @Override
    protected int getMyId() {
        return RemoteApiWhat.Feedback.ordinal();
    }

    @Override
    protected String getPath() {
        return PATH;
    }
}
