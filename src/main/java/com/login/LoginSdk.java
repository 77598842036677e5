/*
 * Holds one process-wide login configuration and sends the app to the login or profile screen. The
 * only object comes from getInstance, which creates it on the first call; the setters and flag
 * getters all read and write through that object. Login and registration state lives in
 * LoginSharedPrefUtil under fixed keys, not in fields. openLoginPageCallBack picks a screen from
 * those stored flags, and updateOnLoginCallbackArrayList reports each outcome to the registered
 * callbacks.
 */
package com.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.config.ConfigProvider;
import com.config.config.ConfigManager;
import com.google.gson.Gson;
import com.login.activity.LoginActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginUser;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;
import com.login.util.OnLoginCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LoginSdk {

    public static final int INTENT_LOGIN = 1000;

    /**
     * Set only by getInstance and null until then, so the static getUserImageUrl must not be
     * called before an instance exists.
     */
    private static LoginSdk ourInstance;
    private static Gson gson = new Gson();
    private final ConfigManager configManager;
    private String userImageUrl;
    /**
     * One-shot callbacks: the list is cleared after each dispatch, so each one fires for at most
     * one login outcome.
     */
    private ArrayList<OnLoginCallback> onLoginCallbackArrayList = new ArrayList<>();
    /**
     * Persistent callbacks: never cleared here, so each one fires for every later outcome; adding
     * the same callback twice makes it fire twice.
     */
    private ArrayList<OnLoginCallback> onLoginCallbackSingleton = new ArrayList<>();
    /**
     * Calls both lists in registration order, one-shot first; e is passed only on failure and
     * ignored on success. Example: with A one-shot and B persistent, a success calls A then B, and
     * a later failure calls only B.
     */
    public void updateOnLoginCallbackArrayList(boolean isSuccess,Exception e){
        if (onLoginCallbackArrayList != null && onLoginCallbackArrayList.size()>0){
            for (OnLoginCallback callback:onLoginCallbackArrayList){
                if (isSuccess){
                    callback.onLoginSuccess();
                }else {
                    callback.onLoginFailure(e);
                }
            }
            onLoginCallbackArrayList.clear();
        }
        if (onLoginCallbackSingleton != null && onLoginCallbackSingleton.size()>0){
            for (OnLoginCallback callback:onLoginCallbackSingleton){
                if (isSuccess){
                    callback.onLoginSuccess();
                }else {
                    callback.onLoginFailure(e);
                }
            }
        }
    }
    public static Gson getGson(){
        return gson;
    }
    private Picasso picasso;
    /**
     * All three flags start as true until a setter or setEnableFeatures changes them.
     */
    private boolean isHeaderTitle   = true;
    private boolean isGoogleLogin   = true;
    private boolean isEmailLogin    = true;
    private Context context;

    /*
    Set Header Title Enabled
     */
    public LoginSdk setHeaderTitleLoginEnabled(boolean headerTitle) {
        // Writes through ourInstance, which is this same object because only getInstance
        // constructs LoginSdk.
        ourInstance.isHeaderTitle = headerTitle;
        return this;
    }

    /*
    There is no Facebook login flag; this sets the header title flag
     */
    public LoginSdk setEnableFacebookLogin(boolean headerTitle){
        ourInstance.isHeaderTitle = headerTitle;
        return this;
    }

    /*
    Set Google Login Enabled
     */
    public LoginSdk setEnabledGoogleLogin(boolean enabled){
        ourInstance.isGoogleLogin = enabled;
        return this;
    }

    /*
    Set Email Login Enabled
     */
    public LoginSdk setEnabledEmailLogin(boolean enabled){
        ourInstance.isEmailLogin = enabled;
        return this;
    }


    public LoginSdk setLoginCallback(OnLoginCallback onLoginCallback){
        onLoginCallbackArrayList.add(onLoginCallback);
        return  this;
    }
    public LoginSdk setLoginCallbackSingleton(OnLoginCallback onLoginCallback){
        onLoginCallbackSingleton.add(onLoginCallback);
        return  this;
    }

    /**
     * The arguments matter only on the first call; later calls return the existing object and
     * ignore them.
     */
    public static LoginSdk getInstance(Context context, ConfigManager configManager){
        if (ourInstance == null) ourInstance = new LoginSdk(context,configManager);
        return ourInstance;
    }
    /**
     * Falls back to ConfigProvider.context and ConfigManager.getInstance(); returns null while no
     * instance exists and ConfigProvider.context is null.
     */
    public static LoginSdk getInstance(){
        if(ourInstance == null && ConfigProvider.context != null)
            ourInstance = new LoginSdk(ConfigProvider.context, ConfigManager.getInstance());
        return ourInstance;
    }

    public LoginSdk setUserImageUrl(String url){
        ourInstance.userImageUrl = url;
        return this;
    }

    public static String getUserImageUrl() {
        return ourInstance.userImageUrl;
    }

    /**
     * Picasso.get() is taken once here and handed out through getPicasso.
     */
    private LoginSdk(Context ctx, ConfigManager configManager) {
        this.context = ctx;
        this.configManager = configManager;
        this.picasso = Picasso.get();
    }
    public Picasso getPicasso(){
        return this.picasso;
    }

    public boolean isHeaderTitle() {
        return ourInstance.isHeaderTitle;
    }

    public boolean isGoogleLogin() {
        return ourInstance.isGoogleLogin;
    }

    public boolean isEmailLogin() {
        return ourInstance.isEmailLogin;
    }

    public String getAppPackageName(){
        return context.getPackageName();
    }

    public Context getContext(){
        return context ;
    }



    public ConfigManager getConfigManager(){
        return this.configManager;
    }

    public boolean isRegComplete() {
        return LoginSharedPrefUtil.getBoolean("isRegComplete");
    }

    public void setRegComplete(boolean isComplete) {
        LoginSharedPrefUtil.setBoolean("isRegComplete",isComplete);
    }

    public LoginUser getUserDetail(){
        return LoginSharedPrefUtil.getUserDetail();
    }

    public boolean isLoginComplete() {
        return LoginSharedPrefUtil.getBoolean("isLogComplete");
    }

    public void setLoginComplete(boolean logincomplete) {
       LoginSharedPrefUtil.setBoolean("isLogComplete",logincomplete);
    }
    public String getUserName(){
        return  LoginSharedPrefUtil.getString("userName");
    }
    public String getUserImage(){
        return LoginSharedPrefUtil.getString("photoUrl");
    }
    public String getUserId(){
        return LoginSharedPrefUtil.getString("auto_id");
    }
    public String getEmailId(){
        return LoginSharedPrefUtil.getString("userEmail");
    }


    /**
     * Passes request code 0, so the login screen, if chosen, is started with startActivity as a
     * new task.
     */
    public void openLoginPage(final Context ctx, final boolean isOpenEditProfile){
        openLoginPageCallBack(ctx,isOpenEditProfile,0);
    }

    /**
     * The activity is passed but the code is 0, so it is still started with startActivity, not for
     * a result.
     */
    public void openLoginPage(final Activity ctx, final boolean isOpenEditProfile){
        openLoginPageCallBack(ctx,ctx,isOpenEditProfile,0);
    }


    public void openLoginPageCallBack(final Context ctx, final boolean isOpenEditProfile, final int requestCode){
        openLoginPageCallBack(ctx,null,isOpenEditProfile,requestCode);
    }
    /**
     * Registration is checked before login, so a registered user always gets the profile screen
     * and isOpenEditProfile is not passed to it.
     */
    public void openLoginPageCallBack(final Context ctx,final Activity activity ,final boolean isOpenEditProfile,final int requestCode){
        boolean isRegComplete = isRegComplete();
        boolean isLoginComplete = isLoginComplete();
        if(isRegComplete) {
            final Intent profileActivityIntent = new Intent(ctx, ProfileActivity.class);
            // NEW_TASK lets a Context that is not an Activity start the screen.
            profileActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(profileActivityIntent);
        }else if(isLoginComplete){
            // Sync the stored user first, then reopen once registration is known
            LoginUtil.syncDataForUserId(new LoginUtil.OnRegistrationSync() {
                @Override
                public void OnRegistrationSync(boolean isComplete) {
                    // On false nothing opens. On true it re-enters through the Context overload,
                    // which reads both flags again with code 0, so the original requestCode and
                    // activity are not reused.
                    if(isComplete){
                        LoginSdk.this.openLoginPage(ctx,isOpenEditProfile);
                    }
                }
            },ctx,true);
        }
        else{
            final Intent loginActivityIntent = new Intent(ctx, LoginActivity.class);
            loginActivityIntent.putExtra("isOpenEditProfile",isOpenEditProfile);
            // NEW_TASK would cancel a result at once, so it is left off when starting for a result.
            if (requestCode == 0 || activity == null)
                loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example: code 7 with an activity uses startActivityForResult without NEW_TASK; code
            // 7 with a null activity falls back to startActivity with NEW_TASK and no result; code
            // 0 always uses startActivity.
            if(requestCode == 0) {
                ctx.startActivity(loginActivityIntent);
            }else{
                if(activity != null)
                    activity.startActivityForResult(loginActivityIntent,requestCode);
                else
                    ctx.startActivity(loginActivityIntent);
            }
        }
    }


    /**
     * Sets both login options in one call, with the same effect as the two separate enable
     * setters.
     */
    public LoginSdk setEnableFeatures(boolean isGoogle, boolean isEmail){
        isGoogleLogin = isGoogle;
        isEmailLogin  = isEmail;
        return this;
    }


}
