/*
 * Subscription paywall screen. onCreate attaches click listeners, a repeating swing animation, a
 * promo video on a SurfaceView and the price text, then requests location permissions, registers
 * the device through CircleApi and queries the yearly product's price from the shared
 * BillingHelper. The price is cached in PriceInfo.price and inserted into a string resource by
 * showPrice. purchaseListener opens the home screen for a yearly purchase with a valid signature
 * and opens TryFreeActivity on response code 1. Responses with request code 2020 store the
 * returned user ID in EKApplication.channel and AppConstants.userNo.
 */
package com.eldevan.location.screen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppConstants;
import app.api.CircleApi;
import app.base.BaseActivity;
import app.billing.BillingHelper;
import app.billing.PriceInfo;
import app.billing.PurchaseListener;
import app.home.ui.PayClickListener;
import app.home.ui.TryFreeClickListener;
import app.model.response.ApiResponse;
import app.net.response.Response;
import app.util.PermissionHelper;
import app.util.Preferences;

import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.l;

import app.util.StringUtils;

import com.eldevan.location.client.EKApplication;
import com.eldevan.location.client.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;

/**
 * 支付订阅界面
 */
public class AppPayActivity extends BaseActivity implements SurfaceHolder.Callback {

    /* 缺省权限を足す
     **************************************************/
    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /* 支付订阅处理
     **************************************************/
    public BillingHelper billingHelper;

    public k skuDetails;

    /**
     * Created in surfaceCreated and released and nulled in surfaceDestroyed, so it is only valid
     * while the surface exists.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Placeholder image over the video: hidden once video rendering starts and shown again when
     * playback completes.
     */
    public ImageView tipImage;
    public SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;

    public TextView noteText;//年订阅说明

    @Override
    public void onDataResponse(int requestCode, Response response){
        // Only request code 2020 is handled; on failure the server message and code are shown as a
        // toast.
        switch (requestCode){
            case 2020:{
                ApiResponse r = (ApiResponse)response;
                if(r.success.equalsIgnoreCase("true")){
                    EKApplication.channel = r.json.optString("data");//用户连接ID
                    AppConstants.userNo = EKApplication.channel;
                }else{
                    showToast(r.message+": ["+r.code+"]");
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_app_pay);

        setLightStatusBar();
        setTransparentStatusBar(this);

        // 初始化加载窗
        initLoadingView();

        // 支付设定
        billingHelper = BillingHelper.instance;

        // 支付关闭
        ImageView closeImage = findViewById(R.id.img_close);
        closeImage.setOnClickListener(new TryFreeClickListener(this));

        // 年度订阅動画
        tipImage = findViewById(R.id.img_tip);
        surfaceView = findViewById(R.id.video_surfaceview);
        surfaceView.setFocusable(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //免费试用
        final View freeLayout = findViewById(R.id.layout_free);
        freeLayout.setOnClickListener(new PayClickListener(this));

        // 动画：向前箭头
        ImageView forwardImage = findViewById(R.id.img_forward);
        // Five swing cycles per 2-second run, repeated up to 10000 times.
        Animation anim = createSwingAnimation(5);
        forwardImage.setAnimation(anim);

        // 显示支付订阅价格
        showPrice();

        // Terms
        TextView myPolicyText = findViewById(R.id.tv_terms);
        myPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Privacy Policy
        TextView privacyPolicyText = findViewById(R.id.tv_policy);
        privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 年订阅说明
        noteText = findViewById(R.id.tv_note);
        noteText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // check permissions
        if(PermissionHelper.getInstance().checkAndRequest(this, 0, PERMISSIONS)){
            // When checkAndRequest returns false, registration happens only in
            // onRequestPermissionsResult.
            registerDevice();
        }

        // 查询订阅商品价格
        queryPrice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With both location permissions granted, random fallback values for device ID, brand and
        // model are saved; registerDevice uses them only when the system values are empty.
        // registerDevice runs whether or not permission was granted.
        if(PermissionHelper.getInstance().hasPermissions(this, PERMISSIONS)){
            //Generate device ID
            Preferences mPreferences = Preferences.getInstance(this);
            // Example: a 13-digit millisecond value plus 6 random characters gives 19 characters;
            // substring(5) drops the first five digits, so the ID is "D" followed by 14
            // characters.
            String timeStamp = String.valueOf(System.currentTimeMillis())+StringUtils.randomString(6);

            StringBuilder sb = new StringBuilder("D");
            sb.append(timeStamp.substring(5));
            String generatedUUID = sb.toString();
            mPreferences.values.put("DEVICEID", generatedUUID);

            String brand = "BRAND_"+StringUtils.randomString(6);
            mPreferences.values.put("PHONE_BRAND", brand);

            String model = "MODEL_"+StringUtils.randomString(6);
            mPreferences.values.put("PHONE_MODEL", model);

            mPreferences.save();
        }
        registerDevice();
    }

    //注册设备信息
    public final void registerDevice(){
        // The Android ID is also written to the APP_CONFIG file under the key APP_CONFIG; commit
        // writes synchronously.
        SharedPreferences system = getSharedPreferences("APP_CONFIG", Context.MODE_PRIVATE);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences.Editor editor = system.edit();
        editor.putString("APP_CONFIG", androidId);
        editor.commit();
        AppConstants.deviceId = androidId;

        // 品牌
        AppConstants.brand = android.os.Build.BRAND;

        // 型号
        AppConstants.model = android.os.Build.MODEL;

        Preferences mPreferences = Preferences.getInstance(this);
        // Each system value falls back to the saved random one only when empty, and the fallback
        // is "" if nothing was ever saved.
        if(StringUtils.isEmpty(AppConstants.deviceId)){
            AppConstants.deviceId = mPreferences.sharedPreferences.getString("DEVICEID", "");
        }
        if(StringUtils.isEmpty(AppConstants.brand)){
            AppConstants.brand = mPreferences.sharedPreferences.getString("PHONE_BRAND", "");
        }
        if(StringUtils.isEmpty(AppConstants.model)){
            AppConstants.model = mPreferences.sharedPreferences.getString("PHONE_MODEL", "");
        }
        // This activity is passed as the response target, so the reply is delivered to its
        // onDataResponse.
        CircleApi.getInstance().registerUser(AppConstants.brand, AppConstants.model, false, this);
    }

    /**
     * 查询订阅商品价格
     */
    public void queryPrice() {
        String skuName = "location.year.com";
        // Only a response code of 0 is processed; each entry whose SKU matches the yearly ID
        // ignoring case sets the global price and refreshes the text. A failed query keeps the
        // previous PriceInfo.price.
        BillingHelper.instance.querySkuDetails(skuName, new l() {
            @Override
            public void a(g result, List<k> skuDetailsList) {
                int responseCode = result.a;
                if(responseCode == 0){
                    for(k skuDetails : skuDetailsList){
                        String sku = skuDetails.a();
                        if(sku.equalsIgnoreCase("location.year.com")){
                            //获取价格
                            PriceInfo.price = skuDetails.b.optString("price");
                            System.out.println("moneySyb = "+PriceInfo.price);
                            callShowPrice(AppPayActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Static forwarders such as this let anonymous listeners reach instance methods.
     */
    public static void callShowPrice(AppPayActivity appPayActivity){
        appPayActivity.showPrice();
    }

    // 订阅支付
    public PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<i> purchases) {
            // Code 0 with a list: each yearly purchase passing isSignatureValid calls goHome. Code
            // 1, the Play Billing user-cancelled code, opens TryFreeActivity; any other code does
            // nothing.
            if(responseCode == 0 && purchases != null){
                for(i purchase : purchases){
                    if (purchase.c().equalsIgnoreCase("location.year.com")
                            && isSignatureValid(purchase)) {
                        callGoHome(AppPayActivity.this);
                    }
                }
            }else if (1 == responseCode) {
                openScreenAlt(AppPayActivity.this, TryFreeActivity.class);
            }
        }
    };

    /**
     * Decodes the Base64 signature and verifies SHA1withRSA over the signed data with the helper's
     * public key. Decoding, key, null and signature errors return false; a missing algorithm is
     * rethrown.
     */
    private boolean isSignatureValid(i purchase) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(purchase.b(), 0);
        } catch (IllegalArgumentException e) {
            Log.i("IABUtil/Security", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(billingHelper.publicKey);
            verifier.update(purchase.a().getBytes());
            if (verifier.verify(signatureBytes)) {
                return true;
            }
            Log.i("IABUtil/Security", "Signature verification failed.");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | NullPointerException e) {
            Log.i("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.i("IABUtil/Security", "Signature exception.");
        }
        return false;
    }

    public static void openScreen(AppPayActivity appPayActivity, Class<?> nextActivity) {
        appPayActivity.openActivity(nextActivity);
    }

    public static void callGoHome(AppPayActivity appPayActivity){
        appPayActivity.goHome();
    }

    /**
     * 进入主页
     */
    public final void goHome(){
        // finish removes the paywall, so Back from the home screen does not return to it.
        openActivity(HomeContainerActivity.class);
        finish();
    }

    public static void openScreenAlt(AppPayActivity appPayActivity, Class<?> nextActivity) {
        appPayActivity.openActivity(nextActivity);
    }

    /**
     * Replaces the "####" marker in pay_detail_3 with the cached price; runs during onCreate and
     * again from queryPrice's callback.
     */
    public final void showPrice() {
        Resources res = getResources();
        String text = res.getString(R.string.pay_detail_3);
        TextView contentText = findViewById(R.id.tv_item3);
        contentText.setText(text.replace("####", PriceInfo.price));
    }

    /**
     * 创建一动画
     *
     * @param counts
     *            动画次数
     */
    public Animation createSwingAnimation(int counts) {
        // 平移动画（效果是从控件所在的位置X轴平移10）
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(counts) makes the 0-to-10 px shift swing back and forth counts times
        // within each 2000 ms run.
        animation.setInterpolator(new CycleInterpolator(counts));
        // 动画重复次数
        animation.setRepeatCount(10000);
        // 动画时间
        animation.setDuration(2000);
        return animation;
    }

    /**
     * 触发返回键动作
     */
    @Override
    public void onBackPressed() {
        // Opens TryFreeActivity without finishing, so this screen stays beneath it.
        openActivity(TryFreeActivity.class);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Resource URI built from the package name and the raw video's resource ID.
        Uri uri = Uri.parse("android.resource://com.eldevan.location.client/" + R.raw.pay_video);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                            // Only the rendering-start event hides the placeholder; returning true
                            // marks every info event as handled.
                            if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                tipImage.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tipImage.setVisibility(View.VISIBLE);
                }
            });
            // Any exception during setup or start is only printed, and the placeholder stays
            // visible.
            mediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the player when the surface goes away; surfaceCreated builds a new one next time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
