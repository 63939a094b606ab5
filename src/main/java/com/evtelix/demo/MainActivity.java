/*
 * Runs an HTML5 game inside a WebView and connects it to the EvtelixPlaySdk game SDK. onCreate
 * builds the view and then initializes the SDK, whose initOnFinish callback loads the game URL.
 * The page calls into Java through the js2java interface to ask for login, role reports and
 * payment, and SDK results go back to the page through java2js.callJsFunc. Login, role and payment
 * data pass between the bridge and the SDK callbacks through static AppData fields. Page requests
 * are first matched against bundled assets, and onStart through onDestroy plus the result, intent,
 * configuration and permission callbacks are each forwarded to the SDK after the superclass call.
 */
package com.evtelix.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Set in initWebView and used later by startGame and callJsFunc, so it must be assigned before
     * the SDK init callback or any JS callback runs.
     */
    WebView webView;
    /**
     * Splash image shown under the WebView until the first page finishes loading.
     */
    ImageView bgImg;

    /**
     * Passed to the SDK through logHandler; only messages with what equal to 2 or 111 are logged,
     * and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("log:", "返回结果：" + msg.obj.toString());
                    break;
                case 111:
                    Log.e("log:", msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The view is set up before the SDK init call, so webView already exists by the time
     * initOnFinish calls startGame.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //新建配置信息对象
        GameInitInfo info = new GameInitInfo();
        //设置悬浮窗的位置
        info.setFloatPosition(4);
        // initView must run before init: startGame, called from the init callback, loads into
        // webView.
        initView();

        EvtelixPlaySdk.getInstance().init(this, info, new IGameSdkCallback() {

            // Neither statusCode nor msg is checked, so the game URL is loaded whatever the init
            // result is.
            @Override
            public void initOnFinish(int statusCode, String msg) {
                startGame();//启动游戏
            }

            // All three keys are read before AppData is touched, so a missing key or invalid JSON
            // throws a JSONException caught below, leaving AppData.userInfo unchanged and
            // loginSuccess uncalled.
            @Override
            public void loginOnFinish(int statusCode, String msg) {
                JSONObject playJson = null;
                try {
                    playJson = new JSONObject(msg);
                    String userId = playJson.getString("user_id");
                    String timestamp = playJson.getString("timestamp");
                    String cpSign = playJson.getString("cp_sign");

                    AppData.userInfo.userId = userId;
                    AppData.userInfo.userToken = cpSign;

                    // The page gets the keys renamed: msg {"user_id":"42","cp_sign":"abc",...}
                    // becomes {"userId":"42","token":"abc"}.
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("userId", userId);
                        resultJson.put("token", cpSign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsFunc("loginSuccess", resultJson.toString());//调用游戏的loginSuccess方法。
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only status 0 starts a new SDK login; every other status is ignored.
            @Override
            public void reLoginByFloatWindow(int statusCode, String msg) {
                switch (statusCode) {
                    case 0:
                        EvtelixPlaySdk.getInstance().login(MainActivity.this);
                        break;
                }
            }

            // Status 0 calls paySuccess; any other status, including failures, calls payCancel,
            // both with no argument.
            @Override
            public void payOnFinish(int statusCode, String msg) {
                switch (statusCode) {
                    case 0:
                        callJsFunc("paySuccess");//支付完成后，调用游戏的支付成功方法。
                        break;
                    default:
                        callJsFunc("payCancel");//支付未成功时，调用游戏的payCancel方法。
                }
            }

            // Only status 0 finishes the activity and ends the process; other statuses leave the
            // game running.
            @Override
            public void exitOnFinish(int statusCode, String msg) {
                switch (statusCode) {
                    case 0:
                        MainActivity.this.finish();
                        System.exit(0);
                        break;
                }
            }
        });

        // Registered after init; the handler logs what the SDK sends through it.
        EvtelixPlaySdk.getInstance().logHandler(mHandler);
    }

    /**
     * Layout and view ids are looked up by name at runtime through getIdentifier, which returns 0
     * when no resource of that name exists.
     */
    private void initView() {
        String layoutName = "activity_main";
        /* 获取布局页面资源的方式*/
        int rid = getResources().getIdentifier(layoutName, "layout", getPackageName());

        setContentView(rid);
        AppData.init(this);

        // Must follow setContentView, because findViewById in initWebView only finds views from
        // the loaded layout.
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        /* 获取webView的方式*/
        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));

        // From API 17 on, page script can reach only methods annotated @JavascriptInterface on
        // this object.
        webView.addJavascriptInterface(this, "js2java");
        // 设置WebViewClient，页面加载完成后隐藏背景图
        webView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bgImg.setVisibility(View.GONE);//内嵌H5游戏，开始显示时关闭闪屏效果
            }
        });
        // A default chrome client with no overrides.
        webView.setWebChromeClient(new WebChromeClient() {

        });


        WebSettings settings = webView.getSettings();
        // JavaScript is needed both by the game and by the javascript: URLs callJsFunc loads.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        AndroidBug5497Workaround.assistActivity(this);
        // Enables localStorage and sessionStorage for the page.
        settings.setDomStorageEnabled(true);
    }

    private void startGame() {
        Long timestamp = new Date().getTime();//时间戳
        String packageName = this.getPackageName();
        String gameSite = EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(getApplicationContext()).getGameSite();//获取gameSite参数
        String gameUrl = AppData.gameUrl + "?t=" + timestamp + "&site=" + gameSite + "&platform=android&channel=1&imei=123&packageName=" + packageName;
        //游戏URL参数拼接
        webView.loadUrl(gameUrl);//给webView控件添加资源
    }

    /**
     * 跳网页调起QQ群会话窗口
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is, with no further encoding, at the end of the fixed URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // startActivity throws when no installed app handles the scheme, which becomes false;
        // callJavaFunc ignores the returned value.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 无法启动时返回false
            return false;
        }
    }

    /**
     * 调用js方法
     *
     * @param funcName
     */
    private void callJsFunc(final String funcName) {
        // Passing null makes the page receive only the function name.
        callJsFunc(funcName, null);
    }

    /**
     * 调用js方法
     *
     * @param funcName
     * @param funcParam
     */
    private void callJsFunc(final String funcName, final String funcParam) {
        // A null or empty name does nothing.
        if (!TextUtils.isEmpty(funcName)) {
            // WebView must be used on the thread that created it, while SDK callbacks may arrive
            // on another thread, so the load is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both null and "" take the one-argument form, so the page cannot tell an
                    // empty parameter from none.
                    if (TextUtils.isEmpty(funcParam)) {
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "')");
                    } else {
                        // 转义参数，使其在js单引号字符串中原样传递
                        String escapedParam = funcParam.replace("\\", "\\\\").replace("'", "\\'");
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "','" + escapedParam + "')");
                    }

                }
            });

        }
    }

    /**
     * Forwards with a null parameter, which the "submit" and "pay" branches pass on to AppData.
     */
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        callJavaFunc(funcName, null);
    }

    /**
     * Page script runs these on a WebView background thread, so the work is posted to the UI
     * thread before calling the SDK; unknown names are ignored and "logout" does nothing.
     */
    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (funcName) {
                        case "login":
                            EvtelixPlaySdk.getInstance().login(MainActivity.this);
                            break;
                        case "submit":
                            // The parameter fills AppData.roleInfo, which submitRoleInfo reports
                            // and which getGameChargeInfo later reads for role fields.
                            AppData.initRoleInfo(funcParam);
                            submitRoleInfo(AppData.roleInfo);
                            break;
                        case "pay":
                            // The charge combines the new pay info with the role info from the
                            // last "submit".
                            AppData.initPayInfo(funcParam);
                            EvtelixPlaySdk.getInstance().pay(MainActivity.this, getGameChargeInfo());
                            break;
                        case "joinQQGroup":
                            joinQQGroup(funcParam);
                            break;
                        case "logout":

                            break;
                    }
                }
            });
        }
    }

    /**
     * Maps a request URL to a bundled asset and returns it with CORS headers, or null when no
     * asset matches so the WebView loads from the network.
     */
    private WebResourceResponse checkLocalWebResourceResponse(Uri url) {
        WebResourceResponse response = null;
        Log.i("checkUrl", url.toString());
        String assetsPath = url.getPath();
        int minIndex = assetsPath.indexOf(".min_");
        if (minIndex != -1) {
            // Collapses hashed bundle names onto one asset of the same type, e.g. "/js/app.min_a1b2.js"
            // becomes "/js/app.min.js" and "/css/app.min_c3d4.css" becomes "/css/app.min.css".
            assetsPath = assetsPath.substring(0, minIndex) + ".min" + assetsPath.substring(assetsPath.lastIndexOf("."));
        }

        // Asset paths are relative, so the leading "/" is dropped: "/js/app.min.js" becomes
        // "js/app.min.js".
        if (!TextUtils.isEmpty(assetsPath)) {
            assetsPath = assetsPath.substring(1);
            Log.e("checkUrl", assetsPath);
        }
        try {
            // open throws when the asset does not exist; the catch below turns that into a null
            // return.
            InputStream inputStream = getAssets().open(assetsPath);

            if (inputStream != null) {
                Log.e("assetsPath", assetsPath);

                // The MIME type comes from the text after the last "." and is null for an
                // extension MimeTypeMap does not know.
                String mimeType = MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(assetsPath.substring(assetsPath.lastIndexOf(".") + 1));

                // 解决xmlhttprequest cross origin的问题
                Map<String, String> responseHeaders = new HashMap<String, String>();
                // These headers let page script read the asset across origins.
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");

                // The stream is handed to the response, which the WebView reads for the body.
                response = new WebResourceResponse(mimeType,
                        "", 200, "ok", responseHeaders, inputStream);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Only dataType is read from the argument; getGameRoleInfo re-reads AppData.roleInfo for the
     * report itself, and TYPE_DEFAULT, TYPE_EXIT_GAME and any other value send nothing.
     */
    public void submitRoleInfo(RoleInfoParams roleInfoParams) {
        switch (roleInfoParams.getDataType()) {
            case RoleInfoParams.TYPE_ENTER_GAME:
                {
                    EvtelixPlaySdk.getInstance().roleLogin(this, getGameRoleInfo());
                }
                break;
            case RoleInfoParams.TYPE_CREATE_ROLE:
                {
                    EvtelixPlaySdk.getInstance().roleCreate(this, getGameRoleInfo());
                }
                break;
            case RoleInfoParams.TYPE_LEVEL_UP:
                {
                    EvtelixPlaySdk.getInstance().roleUpgrade(this, getGameRoleInfo());
                }
                break;
        }
    }

    /**
     * 退出游戏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed in both branches, so the activity never closes on back without an exit
        // view; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The SDK's own exit screen takes priority; the game's dialog is the fallback.
            if(EvtelixPlaySdk.getInstance().hasExitView(this))
            {
                Toast.makeText(this, "显示sdk带有的退出页面", Toast.LENGTH_SHORT).show();
                EvtelixPlaySdk.getInstance().showExitView(this);
            }
            else {
                Toast.makeText(this, "显示游戏本身的退出游戏页面", Toast.LENGTH_SHORT).show();
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the activity and ends the process; cancel, back or an outside touch only
     * closes the dialog.
     */
    private void exit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EvtelixPlaySdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvtelixPlaySdk.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The SDK method is spelled onReStart.
        EvtelixPlaySdk.getInstance().onReStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvtelixPlaySdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EvtelixPlaySdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtelixPlaySdk.getInstance().onDestroy(this);
    }

    /**
     * The request code, result code and intent are passed to the SDK unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EvtelixPlaySdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EvtelixPlaySdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EvtelixPlaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EvtelixPlaySdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 拦截请求，优先使用本地assets资源的WebViewClient
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * 以WebResourceRequest拦截请求，命中本地资源时直接返回
         * @param view
         * @param request
         * @return
         * */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The request-based overload used from API 21; a null from the asset check falls back
            // to super, whose default null lets the WebView load normally.
            Uri url = request.getUrl();
            WebResourceResponse response = checkLocalWebResourceResponse(url);
            if (response != null) {
                return response;
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        /**
         * 以URL字符串拦截请求，命中本地资源时直接返回
         * @param view
         * @param url
         * @return
         * */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The string-based overload, called by WebViews older than API 21, with the same asset
            // fallback.
            Uri uri = Uri.parse(url);
            WebResourceResponse response = checkLocalWebResourceResponse(uri);
            if (response != null) {
                return response;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * 页面加载开始
         * @param view
         * @param url
         * @param favicon
         * */
        @Override
        public void onPageStarted(WebView view,String url,Bitmap favicon){
            // Pass-through; the anonymous subclass in initWebView adds its own page-finished
            // behaviour on top.
            super.onPageStarted(view, url, favicon);
        };

        /**
         * 页面加载结束
         * @param view
         * @param url
         * */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        };
    }

    /**
     * 根据支付信息和角色信息组装支付参数。
     * @return
     */
    private GameChargeInfo getGameChargeInfo() {
        // Role fields come from AppData.roleInfo and product fields from AppData.payInfo, so a
        // "pay" call uses the role from the last "submit".
        GameChargeInfo info = new GameChargeInfo();
        String productId = AppData.payInfo.getProductId();
        String productName = AppData.payInfo.getProductName();
        String productDesc = AppData.payInfo.getProductDesc();
        // Price becomes whole cents, and rounding guards against float error: 19.99 gives 1999
        // even when the product comes out as 1998.999...
        int amount = (int) Math.round(AppData.payInfo.getPrice() * 100);
        String orderId = AppData.payInfo.getOrderId();

        info.setRoleId(AppData.roleInfo.getRoleId());
        info.setRoleName(AppData.roleInfo.getRoleName());
        // Integer level and VIP are passed as strings, e.g. 12 becomes "12".
        info.setRoleLevel("" + AppData.roleInfo.getRoleLevel());
        info.setRoleVipLevel("" + AppData.roleInfo.getRoleVip());
        info.setServerId(AppData.roleInfo.getServerId());
        info.setServerName(AppData.roleInfo.getServerName());
        info.setCpOrderId(orderId);//订单号
        info.setProductId(productId);//获取到的商品ID
        info.setProductName(productName);//获取到的商品名称
        info.setProductDesc(productDesc);//获取到的商品详情描述
        info.setAmount(amount);//支付金额（单位分）
        info.setRate(10);//兑换比率
        info.setCpCallbackInfo("cpCallbackInfo");
        info.setCpNotifyUrl("https://www.baidu.com");
        // The user id comes from the SDK, not from AppData.userInfo.
        info.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());//请通过SDK提供的getCurrentUserId()方法传递当前角色对应的用户ID
        info.setCpSign(AppData.payInfo.getcpSign());

        return info;
    }

    /**
     * 通过游戏方角色信息拼接成GameRoleInfo
     *
     * @return
     */
    private GameRoleInfo getGameRoleInfo() {
        // Numbers become strings by concatenation; a float balance of 100 becomes "100.0" and 12.5
        // becomes "12.5".
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());
        roleInfo.setRoleId(AppData.roleInfo.getRoleId());
        roleInfo.setRoleName(AppData.roleInfo.getRoleName());
        roleInfo.setRoleLevel(AppData.roleInfo.getRoleLevel() + "");
        roleInfo.setServerId(AppData.roleInfo.getServerId());
        roleInfo.setServerName(AppData.roleInfo.getServerName());
        roleInfo.setVipLevel(AppData.roleInfo.getRoleVip() + "");
        roleInfo.setBalance(AppData.roleInfo.getRoleBalance() + "");
        return roleInfo;
    }

}
