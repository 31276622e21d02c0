/*
 * Base activity that binds one SNS platform for the lifetime of the activity. In onCreate it asks
 * the subclass for a platform class and gets that platform from PlatformManager. It then attaches
 * a listener built from SnsActivityHandler on this activity. Activity results and the destroy
 * event are passed to the platform. Subclasses implement the login, logout, share and result
 * callbacks.
 */
package com.renvozo.libmtsns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.BasePlatform;
import unnamed.PlatformError;
import unnamed.PlatformListener;
import unnamed.PlatformManager;
import unnamed.SnsActivityHandler;

/**
 * 分享/登录的基类Activity,子类需指定平台
 */
public abstract class SNSExtendsActivity extends FragmentActivity {

    /**
     * Created during field initialization, before onCreate, and attached to the platform in
     * initSns.
     */
    private PlatformListener callback = new SnsActivityHandler(SNSExtendsActivity.this);

    private BasePlatform snsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After this call snsHandler is set, which onDestroy and onActivityResult depend on. If
        // getPlatformClass returns null, the RuntimeException stops creation.
        initSns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        snsHandler.onCancel(65536);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, leaving any requestCode check to the platform.
        snsHandler.onActivityResult(requestCode, resultCode, data);
    }

    private void initSns() {
        Class<?> platformClass = getPlatformClass();
        if (platformClass == null) {
            throw new RuntimeException("Use SNSExtendsActivity must choose a SNS Platfrom");
        }
        snsHandler = PlatformManager.getPlatform(this, platformClass);
        // Platform events reach this activity through the handler set here.
        snsHandler.setListener(callback);
    }

    /**
     * 获取分享平台class
     * 
     * @return The platform class
     */
    protected abstract Class<?> getPlatformClass();

    /**
     * Platform callback with an action and its error state.
     */
    public abstract void setPlatformListener(final int platform, final PlatformError errMsg);

    /**
     * Performs an action on the given platform with the given parameters.
     */
    public abstract void performAction(int sharePlatform, Object... shareKeys);
    
    /**
     * 设定分享的回调函数
     * 
     * @param error 错误信息
     */
    public abstract void setCallback(PlatformError error);

    /**
     * 开始登录
     */
    public abstract void login();

    /**
     * 开始注销
     */
    public abstract void logout();

    /**
     * 开始分享
     */
    public abstract void share();

    /** Results of login and of other actions, as SnsActivityHandler hands them on. */
    public abstract void onLoginSuccess();

    public abstract void onLoginFailed(PlatformError error);

    public abstract void onLoginCancel();

    /**
     * The action code says which operation finished, and data carries whatever results the
     * platform supplied for it.
     */
    public abstract void onActionSuccess(int action, Object... data);

    /**
     * Failure counterpart of onActionSuccess, with the same action code and a PlatformError in
     * place of data.
     */
    public abstract void onActionFailed(int action, PlatformError error);
}
