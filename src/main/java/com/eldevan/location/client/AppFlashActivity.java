/*
 * Splash screen that decides where the user goes next based on subscription state. onCreate starts
 * the logo animation and a timer whose task posts a message to handler2 after 2 seconds, and the
 * handler then runs setupBilling on the main thread. setupBilling connects the shared
 * BillingHelper's billing client if needed, and then verifySubscriptions queries subscription
 * purchases and checks each yearly purchase's signature against billingHelper.publicKey. A
 * verified purchase opens HomeContainerActivity; every other outcome goes through navigateNext,
 * which picks UsagePolicyActivity or AppPayActivity from the stored "First" preference. onStart
 * separately starts a Branch session and saves any referring channel.
 */
package com.eldevan.location.client;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.billing.BillingHelper;
import app.util.Preferences;

import c.a.a.a.d;
import c.a.a.a.e;
import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.p;
import c.a.a.a.w;
import c.a.a.a.y;
import c.a.a.a.z;

import app.util.StringUtils;

import com.eldevan.location.screen.AppPayActivity;
import com.eldevan.location.screen.HomeContainerActivity;
import com.eldevan.location.screen.UsagePolicyActivity;
import com.google.android.gms.internal.play_billing.zzb;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * 闪屏
 */
public class AppFlashActivity extends BaseActivity {

    /**
     * Points to the shared BillingHelper.instance once setupBilling has run; verifySubscriptions
     * reads its client and public key, so it must not be called before setupBilling.
     */
    public BillingHelper billingHelper;
    /**
     * Created in onCreate and cancelled in onDestroy; it only delays billing setup.
     */
    public Timer timer;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so setupBilling runs there instead of on the Timer's background thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            callSetupBilling(AppFlashActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_app_flash);

        setLightStatusBar();
        setTransparentStatusBar(this);

        // 动画：图标
        ImageView logoImage = findViewById(R.id.img_logo);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.layout_scale_show2);
        logoImage.setAnimation(anim);

        // 2秒后调用支付接口
        timer = new Timer();
        // This fires once, 2000 ms after onCreate. onDestroy cancels it, so setup does not run
        // once the screen is gone.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The what value 0 matches the removeMessages(0) call in onDestroy.
                handler2.sendEmptyMessage(0);
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // The timer may already have fired and queued its message, so the queued message is
        // removed as well; otherwise setupBilling could still run on a destroyed activity.
        handler2.removeMessages(0);
        super.onDestroy();
    }

    /**
     * 设置订阅功能：未连接时连接支付服务，已连接时直接验证订阅
     */
    public final void setupBilling(){
        // The helper is created lazily and kept in a static field, so AppPayActivity later reuses
        // this same instance and its client.
        if(BillingHelper.instance == null){
            BillingHelper.instance = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        }
        billingHelper = BillingHelper.instance;
        // Receives the setup outcome: code 0 continues to subscription verification and starts the
        // advertising-ID lookup on a background thread; any other code skips verification and
        // calls navigateNext directly.
        e stateListener = new e() {
            @Override
            public void a(g result) {
                final int responseCode = result.a;//回返值:0-连接成功
                if(responseCode == 0){
                    // 验证当前年订阅状况
                    callVerifySubscriptions(AppFlashActivity.this);

                    // 查询广告ID
                    EKApplication.instance.fetchAdvertisingId("connectGooglePlay");
                }else{
                    callNavigateNext(AppFlashActivity.this);
                }
            }
        };
        //检测支付服务是否已连接
        boolean check = false;
        // A connection is attempted only when the client reports none; otherwise check stays false
        // and verification runs directly at the end of this method.
        if(!billingHelper.billingClient.a()){
            // 连接支付服务
            d client = (d) billingHelper.billingClient;
            // Labeled block: every outcome except a successful bindService picks a setupResult and
            // reports it to the listener synchronously, while a successful bind breaks out before
            // that call.
            connect: {
                g setupResult;
                if(client.a()){
                    zzb.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
                    setupResult = w.l;
                }else{
                    // 1: 连接中，3: 已关闭
                    int state = client.a;
                    if(state == 1){
                        zzb.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
                        setupResult = w.d;
                    }else if(state == 3){
                        zzb.zzb("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        setupResult = w.m;
                    }else{
                        // Any other state value: the client is marked as connecting before the
                        // work starts, so a second call during setup takes the state-1 branch.
                        client.a = 1;
                        y broadcastHelper = client.d;
                        z purchasesReceiver = broadcastHelper.b;
                        Context context = broadcastHelper.a;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // Registration happens only while purchasesReceiver.b is false, and the
                        // flag is set right after, so repeated setup does not register the same
                        // receiver twice.
                        if(!purchasesReceiver.b){
                            context.registerReceiver(purchasesReceiver.c.b, filter);
                            purchasesReceiver.b = true;
                        }
                        zzb.zza("BillingClient", "Starting in-app billing setup.");
                        // The connection object built here holds the listener, is kept on the
                        // client and is the one passed to bindService.
                        client.g_2 = client.new a_2(stateListener, null);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        // Looks up services answering the bind action inside the Play Store
                        // package; only the first match is used.
                        List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                        if(services != null && !services.isEmpty()){
                            ResolveInfo info = services.get(0);
                            ServiceInfo serviceInfo = info.serviceInfo;
                            if(serviceInfo != null){
                                String packageName = serviceInfo.packageName;
                                String className = info.serviceInfo.name;
                                String message;
                                // The resolved service must belong to the Play Store package and
                                // have a class name, otherwise the no-valid-store message is
                                // logged.
                                if("com.android.vending".equals(packageName) && className != null){
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent bindIntent = new Intent(intent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                    // Flag 1 is Context.BIND_AUTO_CREATE. On success the block is
                                    // left without notifying the listener here.
                                    if(client.e.bindService(bindIntent, client.g_2, 1)){
                                        zzb.zza("BillingClient", "Service was bonded successfully.");
                                        break connect;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                }else{
                                    message = "The device doesn't have valid Play Store.";
                                }
                                zzb.zzb("BillingClient", message);
                            }
                        }
                        // Any failure (no matching service, null service info, wrong package,
                        // refused bind) ends here: the state is reset to 0 and a result from w.c_4
                        // is reported.
                        client.a = 0;
                        zzb.zza("BillingClient", "Billing service unavailable on device.");
                        setupResult = w.c_4;
                    }
                }
                // The listener then verifies or navigates according to the result's code.
                stateListener.a(setupResult);
            }
            // Records that the connect branch owns the listener call, so verification is not
            // started a second time below.
            check = true;
        }
        if(!check){
            callVerifySubscriptions(this);
        }
    }

    /**
     * 验证订阅状况
     * 查询已有的订阅购买并校验签名
     */
    public final void verifySubscriptions(){
        // Stays false unless a yearly purchase passes signature verification; it alone decides
        // between the home screen and navigateNext.
        boolean isSubscribe = false;
        if(billingHelper.isSupported()){
            d client = (d) billingHelper.billingClient;
            i.a_2 result;
            // A disconnected client, an empty type, a timeout or cancellation, and any other
            // exception each build a result from a different w constant with no purchase list.
            if(!client.a()){
                result = new i.a_2(w.m, null);
            }else if(TextUtils.isEmpty("subs")){
                zzb.zzb("BillingClient", "Please provide a valid SKU type.");
                result = new i.a_2(w.g_2, null);
            }else{
                // The query runs through a Future and the calling thread waits up to 5000 ms in
                // get; when reached from setupBilling's direct path, that thread is the main
                // thread.
                Future future = client.a(new p(client, "subs"), 5000L, null);
                try{
                    result = (i.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                }catch (TimeoutException | CancellationException e1){
                    result = new i.a_2(w.n, null);
                }catch (Exception e1){
                    result = new i.a_2(w.k, null);
                }
            }
            // The response code is read from result.b, and the purchases are iterated from
            // result.a.
            final int responseCode = result.b.a;
            if(responseCode == 0){
                for(i purchase : result.a){

                    // Each purchase reaches handlePurchase before the product check, so purchases
                    // of other products are handled too.
                    billingHelper.handlePurchase(purchase);

                    String productId = purchase.c();
                    // Only the yearly product counts toward isSubscribe; the ID match ignores
                    // case.
                    if(productId.equalsIgnoreCase("location.year.com")){
                        // 校验购买签名
                        String signedData = purchase.a();
                        String signature = purchase.b();
                        boolean verified = false;
                        byte[] signatureBytes = null;
                        try{
                            // Flag 0 is Base64.DEFAULT. A malformed signature leaves
                            // signatureBytes null, so verified stays false.
                            signatureBytes = Base64.decode(signature, 0);
                        }catch (IllegalArgumentException e1){
                            Log.i("IABUtil/Security", "Base64 decoding failed.");
                        }
                        if(signatureBytes != null){
                            try{
                                // A missing SHA1withRSA algorithm is rethrown as a
                                // RuntimeException and leaves this method, while key, null and
                                // signature errors only log and leave verified false.
                                Signature verifier = Signature.getInstance("SHA1withRSA");
                                verifier.initVerify(billingHelper.publicKey);
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                verifier.update(signedData.getBytes());
                                if(verifier.verify(signatureBytes)){
                                    verified = true;
                                }else{
                                    Log.i("IABUtil/Security", "Signature verification failed.");
                                }
                            }catch (NoSuchAlgorithmException e1){
                                throw new RuntimeException(e1);
                            }catch (InvalidKeyException | NullPointerException e1){
                                Log.i("IABUtil/Security", "Invalid key specification.");
                            }catch (SignatureException e1){
                                Log.i("IABUtil/Security", "Signature exception.");
                            }
                        }
                        if(verified){
                            isSubscribe = true;
                            // The first verified yearly purchase is enough; purchases after it in
                            // the list are not passed to handlePurchase.
                            break;
                        }
                    }
                }
            }else{
                // Handle any other error messages
                System.out.println("Fail:"+responseCode);
            }
        }else{
            System.out.println("Not support ");
        }

        // Verified subscribers go home; every other case (billing not supported, non-zero code, no
        // valid yearly purchase) goes through navigateNext, which also finishes this screen.
        if(isSubscribe){
            //go main
            openActivity(HomeContainerActivity.class);
            finish();
        }else{
            //go pay
            navigateNext();
        }
    }

    /**
     * 页面跳转
     */
    public final void navigateNext(){
        // isFirst is true while the stored "First" value is missing or equals "false" in any case,
        // so a fresh install opens UsagePolicyActivity; any other stored value opens the pay
        // screen.
        boolean isFirst = Preferences.getInstance(this).sharedPreferences.getString("First", "false").equalsIgnoreCase("false");
        if(isFirst){
            openActivity(UsagePolicyActivity.class);
        }else{
            openActivity(AppPayActivity.class);
        }
        // Both branches finish the splash, so Back never returns to it.
        finish();
    }

    /**
     * Static forwarders like these let the anonymous handler and listener reach the instance
     * methods.
     */
    public static void callSetupBilling(AppFlashActivity appFlashActivity) {
        appFlashActivity.setupBilling();
    }

    public static void callVerifySubscriptions(AppFlashActivity appFlashActivity) {
        appFlashActivity.verifySubscriptions();
    }

    public static void callNavigateNext(AppFlashActivity appFlashActivity) {
        appFlashActivity.navigateNext();
    }

    // Branch
    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent makes the next onStart pass the newest launch's URI to Branch.
        this.setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance();
        // Each start opens a Branch session with the launch URI; the callback logs either the
        // referring params or the error message.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                String result = "";
                if(error == null){
                    String referrer = referringParams.optString("~channel", "");
                    if(!StringUtils.isEmpty(referrer)){
                        Preferences mPreferences = Preferences.getInstance(AppFlashActivity.this);
                        // The channel is saved only when non-empty, so a launch without one does
                        // not overwrite an earlier value.
                        mPreferences.values.put("adChannel", referrer);
                        mPreferences.save();
                    }
                    result = referringParams.toString();
                }else{
                    result = error.getMessage();
                }

                Log.i("BRANCH SDK", result);
            }
        }, getIntent().getData(), this);
    }
}
