/*
 * Activity that hosts a cocos2d-x game and bridges its native code to platform login, payment,
 * sharing, ads and analytics SDKs. Native code calls the static methods (LoginRequest, buyRequest,
 * showShareWithPlatform, Logout) through the single instance held in m_Instance. Java reports back
 * by posting the native BuySuccess, BuyFailed, LoginSuccess and GotoLogin calls onto the GL
 * thread. The login paths fill the shared session fields userId, userKey, sessionId, sessionType,
 * pf, pfKey and zoneId, and most of them also select a per-user save file; getGoodsOrderFromClient
 * copies those fields into every payment request. onCreate must run first: it sets m_Instance,
 * initialises WGPlatform and AdSDK, and flags the first onResume to start an automatic login.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.tencent.singlegame.adsdk.AdSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements IAPMidasPayCallBack {

	/**
	 * Loads the analytics native library when the class is initialised, before any native method
	 * below can be bound or called.
	 */
	static 
    {
        MobClickCppHelper.loadLibrary();
    }
	
	/**
	 * Native callbacks into the game; the ones this class calls are always posted through
	 * runOnGLThread so they execute on the cocos2d-x GL thread.
	 */
	public static native void BuySuccess();
	public static native void BuyFailed();
	public static native void LoginSuccess(String type);
	public static native void LoginFailed();
	public static native void CallCPlusPlus(String pMessage);
	public static native void GotoLogin();
	public static ProgressDialog mProgressDialog;
	public static ProgressDialog mAutoLoginWaitingDlg;
    
    /**
     * Guard for LoginRequest: set true when a login starts and cleared by a timer 1500 ms later,
     * so calls that arrive inside that window are dropped.
     */
    public boolean isLoginRequest = false;
    public boolean isShop = false;
    /**
     * Read by MidasPayNeedLogin to choose between logout-and-relogin and a fresh WeChat login; set
     * true in onResume and in the offline branch of getGoodsOrderFromClient, and never set back to
     * false in this class.
     */
    public boolean isIcon = false;
    
    /**
     * Preference key holding the next free save-file number for new users; it starts at 3 because
     * numbers 1 and 2 are reserved for the no-login and logout states.
     */
    private static final String FILE_ID_DEFAULT = "defaultIDfrom3";
    private static final String NO_LOGIN_STATUS = "noLoginStatus";
    private static final String LOGOUT_STATUS = "logoutStatus";
    
    /**
     * Only ever "java" in this class, so showDiffLogin always takes its WGPlatform branch.
     */
    private String LANG = "java";
    private ProgressBar progressBar = null;
	private RelativeLayout rlMain;
	private RelativeLayout rlLogin;
	private Button login_btn_wechat;
	private Button login_btn_mobileqq;
	
	/**
	 * Set in onCreate and consumed by the first onResume, which triggers exactly one automatic
	 * login.
	 */
	private boolean isFirstLogin = false;

	public IWXAPI api;
	public static final String APP_ID = "YOUR_APP_ID";//appID
	public MsdkCallback mc;
	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;
	/**
	 * Static handle used by the static entry points that native code calls; it is assigned in
	 * onCreate, so those entry points assume the activity already exists.
	 */
	public static AppActivity m_Instance = null; 
	private static Handler handler = new Handler();
	/**
	 * Not assigned in this class; showShareWithPlatform takes its QQ path only when this equals
	 * the QQ platform value, and the WeChat path otherwise.
	 */
	protected static int platform = EPlatform.ePlatform_None.val();
	
	private long pauseTime = 0;
	public int launchType = 0;
	/**
	 * Session fields shared across methods: a login path writes them and getGoodsOrderFromClient
	 * copies them into each payment request.
	 */
	public String offerId = "";
	public String userId = "";
	public String userKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String pf = "";
	public String pfKey = "";
	public String zoneId = "";
	public String saveNum = "";
	public String env = "release";
	public String goodsTokenUrl = "";
	public String goodsToken = "";
	public String appmode = "1";
	public String qqAppId = "YOUR_QQ_APP_ID";
	public String qqAppKey = "YOUR_QQ_APP_KEY";
	public String wxAppId = "YOUR_WX_APP_ID";
	public String msdkKey = "YOUR_MSDK_KEY";
	public String midasAppId = "YOUR_MIDAS_APP_ID";
	public String midasappKey = "YOUR_MIDAS_APP_KEY";
	
	public static void ShowPauseAD()
	{
		AdSDK.showPauseAdView();
	}
	
	public static void TestBTN()
	{

	}

	/**
	 * nType 1 logs in with WeChat (the app if installed, a QR code otherwise), 2 with QQ, and 3
	 * runs the offline login; any other value still resets the receiver and observer but starts no
	 * login.
	 */
	public static void LoginRequest(int nType)
	{   	 
	  if (!m_Instance.isLoginRequest)
	  {
		  m_Instance.isLoginRequest = true;
		  // The timer task clears the guard flag and then cancels both itself and its timer, so no
		  // timer thread outlives a call.
		  final Timer timer = new Timer();  
		  // 1.5秒内不重复发起登录
		  timer.schedule(new TimerTask(){public void run() {m_Instance.isLoginRequest = false;cancel();timer.cancel();}}, 1500);
		  
	     m_Instance.isShop = false;
		  
		  m_Instance.lbm = LocalBroadcastManager.getInstance(m_Instance.getApplicationContext());
		  // Unregisters the receiver left by a previous call first, so repeated logins never leave
		  // more than one receiver listening for the login broadcast.
		  if (m_Instance.mReceiver != null) {
		   m_Instance.lbm.unregisterReceiver(m_Instance.mReceiver);
		  }
		  m_Instance.mReceiver = new BroadcastReceiver() {

		   // Only logs the Result extra of the login broadcast; nothing else reacts to it.
		   public void onReceive(Context context, Intent intent) {
		    String result = intent.getExtras().getString("Result");
		    Logger.d(result);
		   }
		  };
		  
		  // 注册一个接收msdk登录态的广播，用于接收登录态信息。
		  m_Instance.lbm.registerReceiver(m_Instance.mReceiver,
		    new IntentFilter(MsdkCallback.LOCAL_ACTION));
		  
		  /* 注册登录回调,用于处理登录状态 */
		  WGPlatform.WGSetObserver(new MsdkCallback(m_Instance));
		  // Passes the activity's launch intent to the platform right after the new observer is
		  // set, so any callback it triggers reaches that observer.
		  WGPlatform.handleCallback(m_Instance.getIntent());
		  
		  /* 登录一次 */
		  switch (nType) {
		  case 1:
		    if (WGPlatform
		      .WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
		     WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		    } else {
		     WGPlatform
		     .WGQrCodeLogin(EPlatform.ePlatform_Weixin);
		    }
		    break;
		  case 2:
		    WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		    break;
		  case 3:
		  	   m_Instance.noSessionClick(null);
		    break;
		  }
	   }
	}
	
	
	public static void Logout()
	{
		  m_Instance.letUserLogout();
	}
	
	//分享图片到qq空间
    public void shareOnlyImageOnQZone(View view) {
          // Shares a.png from the root of external storage with req_type 5 and cflag 1; the file
          // must already exist there.
          Bundle params = new Bundle();
          //图片地址是本地图片，不能是url
          params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath().concat("/a.png"));
          params.putString("appName", "测试应用");
          params.putInt("req_type", 5);//分享类型：图片
          params.putInt("cflag", 1);
          doShareToQQ(params);
    }
    //分享图片到QQ
    public void shareOnlyImageOnQQ(View view) {
    	// Uses shareImg.jpg in the cocos2d-x writable directory, so the game must have written
    	// that image there first.
    	String strImgPath = Cocos2dxHelper.getCocos2dxWritablePath();
    	strImgPath += "/"+"shareImg.jpg";
        Bundle params = new Bundle();
        //图片地址是本地图片，不能是url
        params.putString("imageLocalUrl", strImgPath);
        params.putString("appName", "测试应用");
        params.putInt("req_type", 5);//分享类型：图片
        doShareToQQ(params);
    }
	    
	/**
	 * Creates a share client with qqAppId on every call and reports the outcome to
	 * qqShareListener.
	 */
	private void doShareToQQ(final Bundle params) {
		Tencent.createInstance(qqAppId, this).shareToQQ(this, params, qqShareListener);
	}
    
    	 // 自定义的回调
	IUiListener qqShareListener = new IUiListener() {
	 @Override
	 public void onCancel() {
	 }

	 @Override
	 public void onComplete(Object response) {
	 }

	 @Override
	 public void onError(UiError e) {
	 }
	};
	//平台分享接口
	public static void showShareWithPlatform(int pType)
	{
		// pType 1 picks the private chat scene on either platform; any other value picks QZone for
		// QQ or the timeline for WeChat. The image is shareImg.png in the writable path.
		String strImgPath = Cocos2dxHelper.getCocos2dxWritablePath();
		strImgPath = strImgPath + "/"+"shareImg.png";
		if(platform ==  EPlatform.ePlatform_QQ.val())
		{
			     
				eQQScene shareScene;
				 if (pType == 1){
				      shareScene = eQQScene.QQScene_Session;
				 } else {
				      shareScene = eQQScene.QQScene_QZone;
				 }
				 WGPlatform.WGSendToQQWithPhoto(shareScene, strImgPath);
		
		}else{
			String mediaTagName = "MSG_INVITE";   // MediaTag透传字段
			String messageExt = "messageExt";     // 分享消息的透传字段
			String messageAction = "WECHAT_SNS_JUMP_APP"; // 微信分享拉起游戏时的action
		
			eWechatScene shareScene;
			 if (pType == 1){ // 1 为会话
			      shareScene = eWechatScene.WechatScene_Session;
			 } else {
			      shareScene = eWechatScene.WechatScene_Timeline;//朋友圈
			 }
			 WGPlatform.WGSendToWeixinWithPhotoPath(shareScene, mediaTagName,
					  strImgPath,messageExt,messageAction);
		}
	}
    
	/**
	 * Appends the current millisecond clock to type, or returns the clock alone when type is null;
	 * for example "img" gives "img" followed by the millisecond count.
	 */
	private String buildTransaction(final String type) {
	        return (type == null) ? String.valueOf(System.currentTimeMillis())
	                : type + System.currentTimeMillis();
	}
	
	//无网络登录
	public void noSessionClick(View v) {
		// Offline login: fills the session fields with fixed values so payment requests still
		// carry data, selects save file 1 through NO_LOGIN_STATUS, tells the game the login
		// succeeded with type "noLogin" and shows the start ad.
		zoneId = "1";
		sessionId = "hy_gameid";
		sessionType = "st_dummy";
		// The pf string embeds the channel id twice and qqAppId, joined by fixed segments.
		pf = "desktop_m_qq-" + WGPlatform.WGGetChannelId() + "-android-"
				+ WGPlatform.WGGetChannelId() + "-qq-"
				+ qqAppId + "-" + "00000000000000000000000000000000";
		userId = "uin_20150909";
		userKey = "skey";
		pfKey = "pfKey";
		offerId = midasAppId;
		env = "release";
		AdSDK.setLoginData("1", wxAppId, "", 2);
		APMidasPayAPI.setEnv(env);
		APMidasPayAPI.setLogEnable(true);
		setCocos2dxStorageFile(NO_LOGIN_STATUS);
		m_Instance.runOnGLThread(new Runnable() {    
			@Override  
			public void run() {  
				LoginSuccess("noLogin");
			}  
		});  
		AdSDK.showStartAdView();
	}
   
	@Override
	protected void onNewIntent(Intent intent) {
	//游戏被拉起时会回调这个函数
	Logger.d("onNewIntent");
	super.onNewIntent(intent);
	// A hall wake-up intent is only logged; any other relaunch intent goes to the platform
	// callback handler, as in onCreate.
	if (WGPlatform.wakeUpFromHall(intent)) {
	     Logger.d("LoginPlatform is Hall");
	     Logger.d(intent);
	} else {
		     Logger.d("LoginPlatform is not Hall");
		     Logger.d(intent);
		     WGPlatform.handleCallback(intent);
	}
	
	}

	@Override
	protected void onDestroy () {
	 super.onDestroy();
	 // lbm is set only by LoginRequest, so nothing is unregistered if no login was ever requested;
	 // otherwise the receiver from the latest request is removed.
	 if (lbm != null) {
	  lbm.unregisterReceiver(mReceiver);//实例化生命周期onDestroy的时候unregister广播
	 }
	 WGPlatform.onDestory(this);
	 AdSDK.uninit();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
	super.onActivityResult(requestCode, responseCode, data);
	WGPlatform.onActivityResult(requestCode, responseCode, data);
	Logger.d("onActivityResult");
	}
	
	
	public void letUserLogout() {
		System.out.println("===================================== letUserLogout");
		WGPlatform.WGLogout();
	}
	
	/**
	 * Calls stopWaiting first so at most one auto-login dialog is on screen; the dialog is kept in
	 * the static field so stopWaiting can dismiss it later.
	 */
	void startWaiting(){ 
		Logger.d("startWaiting");
	//	进度条
		stopWaiting();
		mAutoLoginWaitingDlg=new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("自动登录中..."); 
		mAutoLoginWaitingDlg.show(); 
		System.out.println("=====================================动登录中...");
	}
	
	
	void stopWaiting(){ 
		Logger.d("stopWaiting");
		// Does nothing when no dialog was ever created or it is already hidden.
		if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
		mAutoLoginWaitingDlg.dismiss(); 
		} 
	}
	
	
	/**
	 * 拉起的账号与本地账号不一致时，
	 * 弹出框让玩家确认使用哪个账号进行后续的登录
	 */
	public void showDiffLogin() {
		// Both buttons ask the platform to switch accounts and fall back to logging out when the
		// switch returns false.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登录：");
		builder.setPositiveButton("本地账号",
		 new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog,
		    int whichButton) {
			   Toast.makeText(AppActivity.this, "选择使用本地账号", Toast.LENGTH_LONG).show();
		   if (LANG.equals("java")) {
		    // false keeps the local account; a refused switch logs the user out.
		    if (!WGPlatform.WGSwitchUser(false)) {
		    	letUserLogout();
		    }
		   } else {
		    if (!PlatformTest.WGSwitchUser(false)) {
		    	letUserLogout();
		    }
		   }
		  }
		 });
		builder.setNeutralButton("拉起账号",
		 new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog,
		    int whichButton) {
			   Toast.makeText(AppActivity.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();
		   if (LANG.equals("java")) {
		    // true switches to the launching account; on failure the user is logged out and a
		    // WeChat login (type 1) starts, which LoginRequest ignores if another login began
		    // within the last 1.5 seconds.
		    if (!WGPlatform.WGSwitchUser(true)) {
		    	letUserLogout();
		    	
				LoginRequest(1);
		    }
		   } else {
		    if (!PlatformTest.WGSwitchUser(true)) {
		    	letUserLogout();
		    }
		   }
		  }
		 });
		builder.show();
	}
	
	/*
	 *注册文件 
	 */
	public void setCocos2dxStorageFile(final String id) 
	{
		// Chooses which numbered save file cocos2d-x uses: 1 for NO_LOGIN_STATUS, 2 for
		// LOGOUT_STATUS, otherwise a number stored per user id. The status strings are matched
		// with ==, so callers pass the constants themselves.
		System.out.println("===================================== setCocos2dxStorageFile");
		if (id == NO_LOGIN_STATUS)
		{
			Cocos2dxHelper.setFileEndNum(1);
		}
		else if(id == LOGOUT_STATUS)
		{
			Cocos2dxHelper.setFileEndNum(2);
		}
		else
		{
		    Cocos2dxHelper.setFileEndNum(0);
			String userid = Cocos2dxHelper.getStringForKey(id, "null", 999);
			// Example: the first unseen id reads the counter's default 3, stores "3" under that id
			// and raises the counter to 4; the next new id gets 4, and a returning id has its
			// stored digits parsed, where non-numeric text would make parseInt throw.
			if (userid == "null")
			{
				int curEndId = Cocos2dxHelper.getIntegerForKey(FILE_ID_DEFAULT, 3, 999);
				Cocos2dxHelper.setStringForKey(id,Integer.toString(curEndId),999);
				Cocos2dxHelper.setIntegerForKey(FILE_ID_DEFAULT, curEndId + 1, 999);
			    Cocos2dxHelper.setFileEndNum(curEndId);
			}
			else
			{
				int fileId = Integer.parseInt(userid); //字符串转换成整型  
				Cocos2dxHelper.setFileEndNum(fileId);
			}
		}
	}
	
	/**
	 * When the platform holds a valid login record (flag 0), this overwrites the session fields
	 * with fixed values and sets the payment SDK environment; it neither notifies the game nor
	 * changes the save file.
	 */
	public void refreshWX() {
		
		System.out.println("===================================== refreshWX");
	    LoginRet ret = new LoginRet();
	    WGPlatform.WGGetLoginRecord(ret);
	    System.out.println("===================================== refreshWX ret.flag"+	ret.flag);
	    if(ret.flag == 0)
	    {
	    	 System.out.println("===================================== refreshWX return");
	    	 System.out.println("===================================== refreshWX (ret.platform == WeGame.QQPLATID");
		    	zoneId = "1";
			    sessionId = "hy_gameid";
				 sessionType = "wc_actoken";
				 pf = "desktop_m_qq-"+WGPlatform.WGGetChannelId()+"-android-"+WGPlatform.WGGetChannelId()+"-qq-"+qqAppId+"-"+"00000100000000000000000000000000";
				 userId = "uin_201";
			     userKey = "skeyssss";
			     pfKey = "pfKey4";
				 offerId = midasAppId;
				 env = "release";
				 APMidasPayAPI.setEnv(env);
				 APMidasPayAPI.setLogEnable(true);
	    }
	}
	 
	/**
	 * Reads the login record the same way as letUserLogin and sets up the session fields, ad login
	 * data, payment SDK and save file, but never calls LoginSuccess or shows the start ad. A
	 * nonzero flag logs the user out.
	 */
	public void letUserWakeUpLogin() {
		
		System.out.println("=====================================letUserWakeUpLogin");
	    LoginRet ret = new LoginRet();
	    WGPlatform.WGGetLoginRecord(ret);
	    if(ret.flag != 0)
	    {
	    	letUserLogout();
	    }
	    else
	    {
	    	if (ret.platform == WeGame.QQPLATID) {
	    		
			    String openId = ret.open_id;
			    String pf = ret.pf;
			    String pfKey = ret.pf_key;
				 
				String qqPayToken = "";
				
				// QQ records use the type 2 token as userKey; it stays empty when the record holds
				// no such token.
				for (TokenRet tr : ret.token) {
					switch (tr.type) {
						case 1:
						String accessToken = tr.value;
						break;
						case 2:
						qqPayToken = tr.value;
						break;
						}
					}
					String sessionId = "openid";
					String sessionType = "kp_actoken";
					this.userId = openId;
					this.userKey = qqPayToken;
					this.sessionId = sessionId;
					this.sessionType = sessionType;
					this.pf = pf;
					this.pfKey = pfKey;
					zoneId = "1";
					AdSDK.setLoginData("0", qqAppId, openId, 0);
					offerId = midasAppId;
					env = "release";
					// The QQ path initialises the payment SDK with a request carrying the session,
					// while the WeChat path below calls init without one.
					APMidasBaseRequest request = new APMidasGameRequest();
					request.offerId = offerId;
					request.openId = userId;
					request.openKey = this.userKey;
					request.sessionId = this.sessionId;
					request.sessionType = this.sessionType;
					request.pf = pf;
					request.pfKey = pfKey;
					APMidasPayAPI.init(this, request);
					APMidasPayAPI.setEnv(env);
					APMidasPayAPI.setLogEnable(true);
					setCocos2dxStorageFile(this.userId);
	    	}
	    	else if (ret.platform == WeGame.WXPLATID) {
			    String openId = ret.open_id;
			    String pf = ret.pf;
			    String pfKey = ret.pf_key;
				 
				String wxAccessToken = "";
				for (TokenRet tr : ret.token) {
						String refreshToken;
						switch (tr.type) {
						case 3:
							wxAccessToken = tr.value;
							break;
						case 5:
							refreshToken = tr.value;
							break;
							}
						}
						
					String sessionId = "hy_gameid";
					String sessionType = "wc_actoken";
					
					this.userId = openId;
					this.userKey = wxAccessToken;
					this.sessionId = sessionId;
					this.sessionType = sessionType;
					this.pf = pf;
					this.pfKey = pfKey;
					zoneId = "1";
					AdSDK.setLoginData("1", wxAppId, openId, 1);
					offerId = midasAppId;
					env = "release";
					APMidasPayAPI.init(this);
					APMidasPayAPI.setEnv(env);
					APMidasPayAPI.setLogEnable(true);
					setCocos2dxStorageFile(this.userId);
	    	}
	    }
	}
	
	//读取登录票据并通知登录成功
		public void letUserLogin() {
			
			// A nonzero flag means no valid login and leads to logout. For QQ or WeChat the
			// openId, pf, pfKey and relevant token become the session fields, then ad login data,
			// payment SDK, save file and a LoginSuccess of "QQ" or "WeiXin" follow. The start ad
			// shows whenever the flag is 0, even for another platform.
			System.out.println("=====================================letUserLogin");
		    LoginRet ret = new LoginRet();
		    WGPlatform.WGGetLoginRecord(ret);
		    if(ret.flag != 0)
		    {
		    	letUserLogout();
		    	 System.out.println("=====================================UserLogin error!!!");
		    }
		    else 
		    {
		    	System.out.println("=====================================letUserLogin1");
		        if (ret.platform == WeGame.QQPLATID) {
		        	System.out.println("=====================================登陆成功, 读取各种票据QQPLATID");
				    String openId = ret.open_id;
				    String pf = ret.pf;
				    String pfKey = ret.pf_key;
					 
					String qqPayToken = "";
					
					for (TokenRet tr : ret.token) {
					      String accessToken;
					      switch (tr.type) {
					      case 1:
					       accessToken = tr.value;
					       break;
					      case 2:
					       qqPayToken = tr.value;
					       break;
					      	}
					     }
					String sessionId = "openid";
					String sessionType = "kp_actoken";
					this.userId = openId;
					this.userKey = qqPayToken;
					this.sessionId = sessionId;
					this.sessionType = sessionType;
					this.pf = pf;
					this.pfKey = pfKey;
					zoneId = "1";
					AdSDK.setLoginData("0", qqAppId, openId, 0);
					offerId = midasAppId;
					env = "release";
					APMidasBaseRequest request = new APMidasGameRequest();
					request.offerId = offerId;
					request.openId = userId;
					request.openKey = this.userKey;
					request.sessionId = this.sessionId;
					request.sessionType = this.sessionType;
					request.pf = pf;
					request.pfKey = pfKey;
					APMidasPayAPI.init(this, request);
					APMidasPayAPI.setEnv(env);
					APMidasPayAPI.setLogEnable(true);
					// Must run after userId is assigned, because the save-file number is keyed by
					// the open id.
					setCocos2dxStorageFile(this.userId);
					m_Instance.runOnGLThread(new Runnable()
	    		{    
	        @Override  
	        public void run() {  
	    		//调用静态方法  
	    		LoginSuccess("QQ");  
	    		  
	        }  
	    });
				}
		        else if (ret.platform == WeGame.WXPLATID) {
		        	 System.out.println("=====================================登陆成功, 读取各种票据WXPLATID");
				    String openId = ret.open_id;
				    String pf = ret.pf;
				    String pfKey = ret.pf_key;
					 
					// WeChat records use the type 3 token as userKey; it stays empty when the
					// record holds none.
					String wxAccessToken = "";
					for (TokenRet tr : ret.token) {
					        String refreshToken;
					        switch (tr.type) {
					        case 3:
					         wxAccessToken = tr.value;
					         break;
					        case 5:
					         refreshToken = tr.value;
					         break;
					        }
					       }
							
					String sessionId = "hy_gameid";
					String sessionType = "wc_actoken";
					
					this.userId = openId;
					this.userKey = wxAccessToken;
					this.sessionId = sessionId;
					this.sessionType = sessionType;
					this.pf = pf;
					this.pfKey = pfKey;
					zoneId = "1";
					AdSDK.setLoginData("1", wxAppId, openId, 1);
					offerId = midasAppId;
					env = "release";
					APMidasPayAPI.init(this);
					APMidasPayAPI.setEnv(env);
					APMidasPayAPI.setLogEnable(true);
					System.out.println("=====================================userid"+this.userId);
					setCocos2dxStorageFile(this.userId);
					m_Instance.runOnGLThread(new Runnable()
	    		{    
	        @Override  
	        public void run() {  
	    		//调用静态方法  
	    		LoginSuccess("WeiXin");  
	    		  
	        }  
	    });	  
		        }
				AdSDK.showStartAdView();
		    }
		}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		WGPlatform.onRestart();
	}
	
	
	
	
	@Override
	protected void onPause()
	{
		
		super.onPause();
		WGPlatform.onPause();		
		AdSDK.setPaused(); 
		// Records the pause moment in whole seconds.
		pauseTime = System.currentTimeMillis() / 1000;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		WGPlatform.onStop();
	}

	@Override
	protected void onResume()
	{
		// Registers mc, the observer built in onCreate, again on every resume, after LoginRequest
		// may have installed a different one.
		System.out.println("=========================onResume");
		isIcon = true;
		super.onResume();
		WGPlatform.WGSetObserver(mc);
		WGPlatform.onResume();
		AdSDK.setResumed();
		// Runs only on the first resume after onCreate: shows the waiting dialog and asks the
		// platform to log in with ePlatform_None.
		if(isFirstLogin)
		{
			isFirstLogin = false;
			startWaiting();
			WGPlatform.WGLogin(EPlatform.ePlatform_None);
			System.out.println("=========================login onResume");
		}
	}

	
	public void apiWGGetPf() {
		String pf = WGPlatform.WGGetPf("");
		String pfKey = WGPlatform.WGGetPfKey();
		String txt = "Pf = " + pf;
		txt = txt + "\n pfKey = " + pfKey;
	}

	
	public void apiWGRefreshToken() {
		WGPlatform.WGRefreshWXToken();
	}
	
	 /**
	  * BigDecimal.valueOf goes through each double's decimal string, so add(0.1, 0.2) returns
	  * exactly 0.3 rather than the 0.30000000000000004 that plain double addition gives.
	  */
	 public static BigDecimal add(double d1, double d2){      
	       BigDecimal bd1 = BigDecimal.valueOf(d1);      
	       BigDecimal bd2 = BigDecimal.valueOf(d2);      
	      
	       return bd1.add(bd2);      
	 } 
	 
	 public void bigNum()
	 {
		 
		 
	 }
	 
	 private static final String SDCARD_ROOT = Environment
				.getExternalStorageDirectory().getAbsolutePath();
	
	@Override
	        protected void onCreate(Bundle savedInstanceState) {
        // Sets m_Instance before anything else so static entry points and callbacks can reach this
        // activity; a duplicate activity detected by the platform finishes without initialising
        // any SDK or flagging the auto-login.
        super.onCreate(savedInstanceState);
        m_Instance = this;
        MobClickCppHelper.init(this);
        
    	if(WGPlatform.IsDifferentActivity(this)) {
    	// 此处避免由于activity单例模式带来的activity重复创建问题.
    	      Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
    	      this.finish();
    	 } else {
    	//这里进行MSDK的信息配置
    		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
    		baseInfo.qqAppId = qqAppId;
    		baseInfo.qqAppKey = qqAppKey;
    		baseInfo.wxAppId = wxAppId;
    		baseInfo.msdkKey = msdkKey;
    		baseInfo.offerId = midasAppId;
    		baseInfo.appVersionName = "2.8.0";
    		baseInfo.appVersionCode = 280;
    	      WGPlatform.Initialized(this,baseInfo);
    	      //配置拉起账号权限
    	      WGPlatform.WGSetPermission(16777215);
    	      // 设置MSDK登录态回调
    	      mc = new MsdkCallback(this);
    	      WGPlatform.WGSetObserver(mc);
    	      if (WGPlatform.wakeUpFromHall(getIntent())) {
    	       Logger.d("LoginPlatform is Hall");
    	       Logger.d(getIntent());
    	      } else {
    	       Logger.d("LoginPlatform is not Hall");
    	       Logger.d(getIntent());
    	       WGPlatform.handleCallback(getIntent());
    	      }
    	      // Makes the first onResume start the automatic login.
    	      isFirstLogin = true;
    	      System.out.println("=========================isFirstLogin true");
    	      // The ad SDK initialised here is shut down in onDestroy.
    	      AdSDK.init(m_Instance, "1.5", "1", 2);   //初始化广告SDK
    	 }
    }
	public void gotoLogin() //刷新登录
	{
		// Posts the native GotoLogin onto the GL thread; MidasPayNeedLogin calls this right after
		// logging the user out.
		m_Instance.runOnGLThread(new Runnable()
		{    
			@Override  
			public void run() {  
				GotoLogin();  
			}  
		});
	} 
	
	
	 public static void buyRequest(int nType)
	 {
		 // The product id must be stored before the posted task runs, because
		 // getGoodsOrderFromClient reads buyRequestID through the price, name and description
		 // lookups; the payment UI is then opened on the UI thread.
		 m_Instance.buyRequestID = nType;
		 m_Instance.runOnUiThread(new Runnable()
		    {
		     @Override
		     public void run() 
		     {
		            
		    	 m_Instance.getGoodsOrderFromClient();

		     }
		 });
	 }
	 
	 /**
	  * Product id 1 to 7 from buyRequest; any other value gives price 0 and an empty name and
	  * description.
	  */
	 public int buyRequestID;
	 private void getGoodsOrderFromClient() {
		// Builds the payment request from the session fields. When all seven still hold their
		// initial empty strings, no login path has run and fixed fallback values are filled in
		// first. The outcome arrives in MidasPayCallBack or MidasPayNeedLogin.
		APMidasGoodsRequest request = new APMidasGoodsRequest();
		request.offerId = midasAppId;
		if (userId == "" && userKey == "" && sessionId == ""
					&& sessionType == "" && zoneId == "" && pf == ""
					&& pfKey == "") { // 无网络情况下
				zoneId = "1";
				sessionId = "hy_gameid";
				 sessionType = "wc_actoken";
				 pf = "desktop_m_qq-"+WGPlatform.WGGetChannelId()+"-android-"+WGPlatform.WGGetChannelId()+"-qq-"+qqAppId+"-"+"00000100000000000000000000000000";
				 userId = "uin_201";
			     userKey = "skeyssss";
			     pfKey = "pfKey4";
			     isIcon = true;
			}
		request.openId = userId;
		request.openKey = userKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = pfKey;
		request.saveValue = "1";
		request.acctType = "common";
		request.tokenType = 3;
		APLog.i("登录", "tokenType:"+request.tokenType);
		// The product string is built with isCanChange false, so its appmode is "1".
		request.prodcutId = getGoodsInfo(false);
		
		System.out.println("=========================getGoodsOrderFromClien"+userId+"--"+sessionId+"--"+sessionType+"--"+zoneId+"--"+pf+"--"+pfKey+"--"+ request.tokenType);
		APMidasPayAPI.launchPay(this, request, this);
		}
	/**
	 * Price per product id; getGoodsInfo multiplies it by 10, so id 3 gives 30 and a unitPrice of
	 * 300.
	 */
	private int getPriceWithID() {
		int ret = 0;
		switch (buyRequestID) {
			case 1:
			ret = 1;
			break;
			case 2:
			ret = 6;
			break;
			case 3:
			ret = 30;
			break;
			case 4:
			ret = 50;
			break;
			case 5:
			ret = 98;
			break;
			case 6:
			ret = 1;
			break;
			case 7:
			ret = 1;
			break;
		}
		
		return ret;
	}
	 private  String getPropsName() {
		 String ret = "";
		 switch (buyRequestID) {
			case 1:
			ret = "100钻石（赠10钻）";
			break;
			case 2:
			ret = "600钻石（赠66钻）";
			break;
			case 3:
			ret = "3000钻石（赠330钻）";
			break;
			case 4:
			ret = "5000钻石（赠580钻）";
			break;
			case 5:
			ret = "9800钻石（赠1200钻）";
			break;
			case 6:
			ret = "新手礼包";
			break;
			case 7:
			ret = "师傅礼包";
			break;
			}
			
			return ret;
	 }
	 
	 private  String getPropsDes() {
		 String ret = "";
		 switch (buyRequestID) {
			case 1:
			ret = "100钻石（赠10）的礼包一个";
			break;
			case 2:
			ret = "600钻石（赠66）的礼包一个";
			break;
			case 3:
			ret = "3000钻石（赠330）的礼包一个";
			break;
			case 4:
			ret = "5000钻石（赠580）的礼包一个";
			break;
			case 5:
			ret = "9800钻石（赠1200）的礼包一个";
			break;
			case 6:
			ret = "包含20个托盘的新手礼包一个";
			break;
			case 7:
			ret = "包含师傅皮肤的礼包一个";
			break;
			}
			
			return ret;
	 }
	 
	 
	 private  String getGoodsInfo(boolean isCanChange) {

			// Example for buyRequestID 2: unitPrice is 6 * 10 = 60, payitem becomes
			// "12345678*60*1", and goodsmeta is the product name, "*", then its description.
			int unitPrice = getPriceWithID()*10;
			String goodsName = getPropsName();
			String goodsDes = getPropsDes();
			String appTransferData = "12346jjjjjjj";
			String appKey = midasappKey;
			String saveNum = "1"; // 道具数量
			String productId = "12345678";
			HashMap<String, String> urlEncodeParams = new HashMap<String, String>();

			// 1. payitem:  productId*unitPrice*saveNum
			String payItem = productId + "*" + unitPrice + "*" + saveNum;
			// 2. appmode
			String appMode;
			if (isCanChange) {
				appMode = "2";
			} else {
				appMode = "1";
			}
			// 3. goodsmeta: goodsName*goodsDes
			String goodsMeta = goodsName+"*"+goodsDes;
			
			// 排序后拼接计算签名
			String[] strArr = {payItem, appMode, goodsMeta, appTransferData, appKey};
			APLog.i("APGoodsTokenReq", "排序前,payitem:"+strArr[0]+";appmode:"+strArr[1]+";goodsmeta:"+strArr[2]+";appTransferData:"+strArr[3]);
			// Arrays.sort orders the five strings lexicographically by UTF-16 code unit, so the
			// signed text does not depend on their listing order; appKey enters the signature but
			// not the returned parameters.
			Arrays.sort(strArr);
			
			String str = strArr[0]+strArr[1]+strArr[2]+strArr[3]+strArr[4];
			
			// 将body部分封装在map
			urlEncodeParams.put("payitem", payItem);
			urlEncodeParams.put("appmode", appMode);
			urlEncodeParams.put("goodsmeta", goodsMeta);
		    urlEncodeParams.put("app_metadata", appTransferData);

			SHA sha1 = new SHA();
			// The digest of the sorted, concatenated strings becomes the sig parameter next to the
			// four unsigned values.
			String strEncode = sha1.Digest(str);
			urlEncodeParams.put("sig",strEncode);
			
			return mapToString(urlEncodeParams);
		}
	 
	 								
	 /**
	  * Joins entries as key=value pairs separated by &, appending values unchanged; HashMap
	  * iteration order is unspecified, so parameter order can differ from insertion order, and an
	  * empty map gives an empty string.
	  */
	 public String mapToString(HashMap<String, String> encodeMap) {
			StringBuffer strBuff = new StringBuffer();

			for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
				strBuff.append(entry.getKey());
				strBuff.append("=");
				strBuff.append(entry.getValue());
				strBuff.append("&");
			}	
			// 去除最后一个"&"字符
			if ( strBuff.length() > 0 ) {
				strBuff.deleteCharAt(strBuff.length() - 1);
			}
			
			return strBuff.toString();
		}
	 
	// 支付接口回调
     @Override
     public void MidasPayCallBack(APMidasResponse responseInfo) {

             // resultCode 0 reports BuySuccess; 2 shows a cancel message and every other code a
             // failure message, and both of those report BuyFailed.
             if (responseInfo.resultCode == 0) {
                     Logger.d("====APMidasResponse.PAYRESULT_SUCC");
                     Toast.makeText(this, "购买成功", Toast.LENGTH_LONG).show();
             m_Instance.runOnGLThread(new Runnable()
             {    
               @Override  
               public void run() {  
                 //调用静态方法  
                	 BuySuccess();  
               }  
           });
                 }
                 else {
                     if (responseInfo.resultCode == 2) {
                         Toast.makeText(this, "购买取消", Toast.LENGTH_LONG).show();
                     } else {
                         Toast.makeText(this, "购买失败", Toast.LENGTH_LONG).show();
                     }
             m_Instance.runOnGLThread(new Runnable()
             {    
               @Override  
               public void run() {  
                 //调用静态方法  
                	 BuyFailed();  
               }  
           });
                 }

             
             // Logging only; the game has already been told the result above.
             switch (responseInfo.resultCode) {
             case 0:
                     Logger.d("====APMidasResponse.PAYRESULT_SUCC");
                     break;
             case 2:
                     Logger.d("====APMidasResponse.PAYRESULT_CANCEL");
                     break;
             case -1:
                     Logger.d("====APMidasResponse.PAYRESULT_ERROR");
                     break;
             case 3:
             case 100:
             case 101:
             case 1159:
                     break;

             default:
         Logger.d("====APMidasResponse   DEFAULT");
                 break;
             }

     }

     // 重新登录回调
     @Override
     public void MidasPayNeedLogin() {

             // With isIcon true the user is logged out and GotoLogin is posted; otherwise a WeChat
             // login starts. isShop is set after LoginRequest because LoginRequest resets it to
             // false.
             if (isIcon)
             {
				letUserLogout();
				gotoLogin();
             }
             else
             {
            	 LoginRequest(1);
         		 m_Instance.isShop = true;
             }
     }

	
	 
	public void logout(View v) 
	{ 
		letUserLogout();
	}  
	

}
