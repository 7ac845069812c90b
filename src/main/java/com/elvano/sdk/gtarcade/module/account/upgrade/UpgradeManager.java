/*
 * Runs the flow that upgrades a guest account: linking it to a password account or to a Facebook,
 * Twitter or Google login, or binding it to an existing account. Entry points are guestUpgrade,
 * accountLink and the screen helpers, which open SdkActivity and name the screen to show in a
 * "model" extra. gtarcadeRequest and oAuthUpgrade send the upgrade request, update the stored
 * Account on success and divert status 111 into checkAccountBind, whose saved preferences
 * BindOldAccount reads later. The singleton shares mContext, mLinkCallback, isCallback and canBack
 * across these calls, and accountLink must set them before login results or link notifications
 * arrive.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.OtherActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtaMonitorUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.bind.BindManager;
import com.elvano.sdk.gtarcade.module.account.bind.XReflectUtil;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.AccountUpgradeResponse;
import com.elvano.sdk.gtarcade.module.base.response.BindOldAccountCheckResponse;
import com.elvano.sdk.gtarcade.module.base.response.BindOldAccountResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Its only instance comes from getInstance, so every caller shares the link state held in the
 * fields below.
 */
public final class UpgradeManager {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static UpgradeManager sUpgradeManager;

    /**
     * One HTTP client shared by every request method; each of them recreates it first if it is
     * null.
     */
    private GtarcadeHttp mHttpUtils;
    /**
     * Set by accountLink and cleared by the first notifyLinkSuccess or notifyLinkFailure, so a
     * link attempt reports to its caller at most once.
     */
    private AccountLinkCallback mLinkCallback;
    /**
     * Last context passed to gtarcadeRequest, checkAccountBind or accountLink. The login callback
     * and the helpers that take no context parameter rely on it, and guestBindFirstConfirmUi and
     * showRoleExistedView do nothing while it is null.
     */
    private Context mContext;

    /**
     * True when the flow was started for a caller that wants a link result (accountLink with
     * withWel, or gtarcadeUpgradeUi). When true, failures go to mLinkCallback and onActivityResult
     * forwards results. When false, guestUpgradeSuccess also calls the game's GuestUpgradeCallback
     * and success paths clear canBack.
     */
    private boolean isCallback = false;

    /**
     * Receives the result of the Facebook or Twitter login started by accountLink. On success it
     * forwards the user to oAuthUpgrade with no bind callback. In the null-context branch,
     * notifyLinkFailure receives null and falls back to its fixed message.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser authUser) {
            GtaLog.d("第三方授权成功");
            if (mContext != null) {
                getInstance().oAuthUpgrade(mContext, authUser);
            } else {
                notifyLinkFailure(mContext);
            }
        }

        @Override
        public void onFilure(String msg) {
            GtaLog.d(msg);
            notifyLinkFailure(mContext);
        }
    };
    /**
     * Gates both link notifications. accountLink resets it to true, and success paths outside
     * callback mode set it to false, which silences any later notifyLinkSuccess or
     * notifyLinkFailure.
     */
    private boolean canBack = true;

    private UpgradeManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * Synchronized, so two threads calling it for the first time still create only one instance.
     */
    public synchronized static UpgradeManager getInstance() {
        if (sUpgradeManager == null) {
            sUpgradeManager = new UpgradeManager();
        }
        return sUpgradeManager;
    }

    /**
     * 获取当前账号绑定状态
     */
    public void guestUpgrade(final Context context) {
        // Looks up which platforms are already linked, then opens the upgrade tip screen listing
        // the ones that are not. If nothing is left to link, it reports completion to the game
        // instead of opening a screen.
        getInstance().queryLinkStatus(context, new LinkStatusCallback() {
            @Override
            public void onSuccess(String result) {
                GtaLog.debugLog("游客升级接口中的账号绑定状态查询成功,result: " + result);
                // Empty defaults count as "not linked" in guestIsNotLinked, so any field that is
                // never parsed still shows its button.
                String gta = "";
                String facebook = "";
                String gg = "";
                String twitter = "";
                String dmm = "";

                boolean isShowDmmBtn = false;

                try {
                    JSONObject object = new JSONObject(result);
                    gta = object.getString("gta");
                    facebook = object.getString("facebook");
                    twitter = object.getString("twitter");
                    // getString throws on a missing key, which skips the remaining reads. For
                    // example, if "google" is absent, gta, facebook and twitter keep their parsed
                    // values, while gg and dmm stay empty and are treated as unlinked.
                    gg = object.getString("google");
                    dmm = object.getString("dmm");

                    // The dmm button needs both the feature switch and an unlinked dmm status.
                    if (Tools.isShowDmmLogin() && guestIsNotLinked(dmm)) {
                        isShowDmmBtn = true;
                    }

                    ArrayList<String> list1 = Tools.getShowUpgradeBtnList(guestIsNotLinked(facebook),
                            guestIsNotLinked(gg), guestIsNotLinked(gta), guestIsNotLinked(twitter), isShowDmmBtn);
                    // An empty list means every offered platform is already linked, so no screen
                    // opens and only guestUpgradeSuccessCallback runs.
                    if (list1.size() == 0) {
                        GtaLog.debugLog("该游客账号已经绑定了所有第三方账号");
                        getInstance().guestUpgradeSuccessCallback();
                        return;
                    }

                } catch (Exception e) {
                    // After a parse failure the dmm status is unknown, so the button follows the
                    // feature switch alone.
                    isShowDmmBtn = Tools.isShowDmmLogin();
                    GtaLog.debugLog("账号绑定状态查询结果解析失败");
                    e.printStackTrace();
                }
                // The list is built again here because the one in the try block is out of scope.
                // On the success path it gives the same result.
                ArrayList<String> list1 = Tools.getShowUpgradeBtnList(guestIsNotLinked(facebook), guestIsNotLinked(gg),
                        guestIsNotLinked(gta), guestIsNotLinked(twitter), isShowDmmBtn);
                startGuestUpgradeModel(context, list1);
            }

            @Override
            public void onFailed(int status, String error) {
                GtaLog.debugLog("游客升级接口中的账号绑定状态查询失败,status: " + status + " ,msg: " + error);

                //查询失败传null
                startGuestUpgradeModel(context, null);

            }
        });
    }

    /**
     * 判断该类型账号是否尚未绑定（状态不为"1"即未绑定）
     */
    private boolean guestIsNotLinked(String result) {
        // Only the exact string "1" means linked. For example, null, "", "0" and "2" all return
        // true.
        if (!TextUtils.isEmpty(result) && "1".equals(result)) {
            return false;
        }
        return true;
    }

    /**
     * 游客升级接口
     */
    public void startGuestUpgradeModel(Context context, ArrayList<String> linkStatusResult) {
        // Clears callback mode, so a later guestUpgradeSuccess also calls the game's
        // GuestUpgradeCallback.
        isCallback = false;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        // CLEAR_TOP reuses an SdkActivity that is already in the task and closes the activities
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("linkStatusResult", linkStatusResult);
        context.startActivity(intent);
    }

    /**
     * Opens the same tip screen as startGuestUpgradeModel, but with bind_type set to true and
     * callback mode cleared.
     */
    public void guestBindUpgrade(Context context, ArrayList<String> linkStatusResult) {
        isCallback = false;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("linkStatusResult", linkStatusResult);
        intent.putExtra("bind_type", true);
        context.startActivity(intent);
    }

    /**
     * Stores the given callback mode before opening the upgrade screen, so the later request and
     * its success path read that mode. show_back and go_to_page are handed to the screen
     * unchanged.
     */
    void gtarcadeUpgradeUi(Context context, boolean showBack, String goToPage, boolean isCallback) {
        this.isCallback = isCallback;

        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew");
        intent.putExtra("show_back", showBack);
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Has no context parameter, so it needs a context that an earlier request or accountLink has
     * already recorded.
     */
    public void guestBindFirstConfirmUi() {
        GtaLog.d("showFirstConfirmView");
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, SdkActivity.class);
        intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew");
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.GuestBindFirstConfirmModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Shows the bind-check failure screen with the localized message from resources, using the
     * recorded context.
     */
    public void showRoleExistedView() {
        if (mContext == null) return;
        String msg = Tools.getString(mContext, "guest_bind_target_account_abnormal");
        BindManager.getInstance().guestBindCheckFailUI(mContext, msg);
    }

    /**
     * Part of a screen chain: the go_to_page extra names the previous model, giving first confirm,
     * then agreement, then confirm again.
     */
    public void bindAccountAgreement(Context context) {
        GtaLog.d("bindAccountAgreement");
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.GuestBindAgreementModel");
        intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.account.bind.GuestBindFirstConfirmModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Next step after bindAccountAgreement: its go_to_page points back to the agreement model.
     */
    public void bindConfirmAgain(Context context) {
        GtaLog.d("bindAccountAgreement");
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.bind.GuestBindConfirmAgainModel");
        intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.account.bind.GuestBindAgreementModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shows the success screen with the platform label and account name. The game's
     * GuestUpgradeCallback is called only outside callback mode, so a caller using accountLink's
     * callback does not also get the game-level completion.
     */
    public void guestUpgradeSuccess(Context context, String upgradeType, String account) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel");
        intent.putExtra("account_type_name", upgradeType);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        GameConfig config = SdkManager.getInstance().getConfig();
        if(config!= null && !isCallback){
            GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
            if(callback != null){
                callback.onCompleted();
            }
        }
    }

    /**
     * Notifies the game's GuestUpgradeCallback whatever the callback mode. guestUpgrade uses it
     * when nothing is left to link.
     */
    public void guestUpgradeSuccessCallback(){
        GameConfig config = SdkManager.getInstance().getConfig();
        if(config != null){
            GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
            if(callback != null){
                callback.onCompleted();
            }
        }
    }

    /**
     * Shows the already-linked screen, passing the platform label in the account_type_name extra.
     */
    private void guestUpgradeBinded(Context context, String upgradeType) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel");
        intent.putExtra("account_type_name", upgradeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Upgrades the current guest to a username and password account through the changeAccount
     * request. On success it updates local storage, shows the success screen and finishes the
     * hosting activity. Status 111 moves to the bind-existing-account flow, and any other failure
     * is reported and shown as a toast.
     */
    void gtarcadeRequest(Context context, final String gtaNumber, final String gtaPass, String gtaId) {
        mContext = context;
        String uuid = Tools.getUuid(context);
        final String sessionId = PreferenceTools.getString(context, "sessionId");
        // The next sequence number is sent with the request but stored only after success. For
        // example, with 5 stored, 6 is sent; if the request fails, 5 stays stored and the retry
        // sends 6 again.
        final int sequence = PreferenceTools.getInt(context, "sequence") + 1;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");

        //请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("username", gtaNumber);
        // Only the MD5 hash of the password is sent, and updateGtarcadeAccount stores that same
        // hash on the Account.
        params.addBodyParameter("password", CryptUtils.getMD5(gtaPass));
        params.addBodyParameter("type", gtaId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(sequence));
        Tools.completeRequest(params, sessionKey);

        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
        mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v5/changeAccount", params,
                new ProgressRequestCallback<AccountUpgradeResponse>(context,
                        Tools.getString(context, "gta_linking")) {

                    @Override
                    public void onSuccess(AccountUpgradeResponse result) {
                        super.onSuccess(result);
                        // A null response only shows a toast. This method makes no link-failure
                        // notification and does not finish the activity.
                        if (result == null) {
                            String dataException = Tools.getString(context, "gta_data_exception");
                            ToastUtils.show(context, dataException);
                            return;
                        }
                        GtaLog.d("status:" + result.getStatus() + "  desc:" + result.getDesc());
                        if (result.isSuccess()) {
                            // 上报账号升级成功的统计
                            GtaAnalysisUtils.getInstance().reportSecond("AccountUpgradesuccess", "账号升级成功", "10.3");
                            GtaAnalysisUtils.getInstance().reportThird("SuccessGta", "成功升级为GTA账号", "10.3.1");

                            // Local storage is updated before the success screen opens, so the
                            // screen and later requests see the upgraded account.
                            updateGtarcadeAccount(context, gtaNumber, gtaPass, sequence);
                            String upgradeType = Tools.getString(context, "gta_gtarcade");
                            // Under the alternate login model, the brand word inside the localized
                            // label is replaced before the label is shown.
                            if(Tools.isSawaLoginModel()){
                                upgradeType = upgradeType.replace("GTarcade", "Sawa");
                            }
                            guestUpgradeSuccess(context, upgradeType, gtaNumber);
                            // In callback mode canBack stays true, so the caller can still be
                            // notified. The exit flag is set before the activity finishes so other
                            // screens can read it.
                            if (context instanceof Activity) {
                                if(!isCallback){
                                    UpgradeManager.getInstance().setCanBack(false);
                                }
                                Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 1;
                                ((Activity) context).finish();
                            }
                        } else {
                            // With the bind switch on, status 111 skips failure reporting and goes
                            // to the existing-account check instead. The exit flag is set here
                            // too.
                            if (isBindRegisteredAccount() && 111 == result.getStatus()) {
                                Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 1;
                                checkAccountBind(context, "gta", result);
                                return;
                            }
                            // 上报账号升级失败的统计
                            GtaAnalysisUtils.getInstance().reportSecond("AccountUpgradeFailture", "账号升级失败", "10.7");
                            GtaAnalysisUtils.getInstance().reportThird("UpToGtaFailture", "游客升级GTA账号失败", "10.7.1");
                            GtaMonitorUtils
                                    .getInstance()
                                    .reportMonitor(
                                            "GuestUpgradeToAccountFailed",
                                            "游客升级GTA账号失败", result.getStatus(),
                                            result.getDesc());
                            ToastUtils.show(context, result.getDesc());
                        }
                    }
                });
    }

    /**
     * Reads the pre-upgrade username and type before overwriting them, because the SD-card backup
     * and guest deletion below need the old guest values. Type 1 marks the upgraded account.
     * Returns the old username.
     */
    private String updateGtarcadeAccount(Context context, String gtaNumber, String gtaPass, int sequence) {
        Account account = SdkConfig.getInstance().getAccount();
        String username = account.getUsername();
        int type = account.getType();
        account.setUsername(gtaNumber);
        account.setPassword(CryptUtils.getMD5(gtaPass));
        account.setType(1);
        //如果获取到了读写权限，则保存到SD卡
        if (Tools.checkPermission(context)) {
            SDCardUtils.saveGtaAccount(context, gtaNumber);
        }

        try {
            // A DbException is only printed, and the sequence, backup and deletion steps still
            // run.
            DbHelper.getInstance().getDbUtils(context.getApplicationContext()).update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The only place this path advances the stored sequence, so only a successful upgrade
        // moves it forward.
        PreferenceTools.saveInt(context, "sequence", sequence);
        Account sdAccount = Tools.getSDGuestAccount(context);
        GtaLog.d("SD guestAccount:" + sdAccount);
        // If the SD-card guest backup has the same uuid, it is rewritten with the new password
        // hash and its own username. If there is no backup and the account was a guest (type 0), a
        // new backup is made from the pre-upgrade username.
        if (sdAccount != null && account.getUuid().equals(sdAccount.getUuid())) {
            Tools.setUpdateSDGuestAccount(context, new User(sdAccount.getUsername(), account.getPassword(),
                    sdAccount.getUuid()));
        } else if (sdAccount == null && type == 0) {
            // first upgrade
            Tools.setUpdateSDGuestAccount(context, new User(username, account.getPassword(), account.getUuid()));
        }

        GameConfig config = SdkManager.getInstance().getConfig();
        // The old guest record is deleted only when the game config asks for it and the account
        // was still a guest (type 0) before this upgrade.
        if (config != null && config.isIsdeleteGuest() && type == 0) {
            Tools.deleteGuest(context, username);
        }

        return username;
    }

    /**
     * The OAuth counterpart of updateGtarcadeAccount: it copies the display name, type, token and
     * user id onto the account, saves it, stores the sequence and may delete the guest record. It
     * keeps no SD-card backup.
     */
    private void updateOAuthAccount(Context context, OAuthUser authUser, int sequence) {
        Account account = SdkConfig.getInstance().getAccount();
        String username = account.getUsername();
        int type = account.getType();
        account.setUsername(authUser.getShowName());
        account.setType(authUser.getType());
        account.setAuthToken(authUser.getToken());
        account.setAuthUser(authUser.getUserId());

        try {
            DbHelper.getInstance().getDbUtils(context.getApplicationContext()).update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        PreferenceTools.saveInt(context, "sequence", sequence);
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null && config.isIsdeleteGuest() && type == 0) {
            Tools.deleteGuest(context, username);
        }
    }

    /**
     * Applies the uuid and children account returned by a successful existing-account bind. The
     * type and sequence are left unchanged, and guest deletion follows the same type 0 rule.
     */
    private void updateGuestAccount(Context context, String uuid, String childrenAccount) {
        Account account = SdkConfig.getInstance().getAccount();
        String username = account.getUsername();
        int type = account.getType();
        account.setUuid(uuid);
        account.setChildrenAccount(childrenAccount);

        try {
            DbHelper.getInstance().getDbUtils(context.getApplicationContext()).update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null && config.isIsdeleteGuest() && type == 0) {
            Tools.deleteGuest(context, username);
        }
    }

    /**
     * 第三方账号授权信息的升级
     */
    public void oAuthUpgrade(Context context, OAuthUser authUser) {
        // With no bind callback, a successful upgrade shows the success screen instead of handing
        // the result back.
        oAuthUpgrade(context, authUser, null);
    }


    /**
     * Upgrades the current account to the given OAuth identity through the otherAccountUpgrade
     * request. Any exception thrown while building or sending it goes to the catch below, which
     * notifies failure in callback mode and finishes an OtherActivity host.
     */
    public void oAuthUpgrade(final Context context, final OAuthUser authUser,

                             final BindThirdCallback mBindCallback) {

        GtaLog.d("oAuthUpgrade");
        try {
            final Account currentAccount = SdkConfig.getInstance().getAccount();
            // With no logged-in account there is nothing to upgrade, so the method reports the
            // data error and stops before any request.
            if (currentAccount == null) {
                Log.d("oAuthUpgrade", "用户登录信息为空");
                GtaLog.d("oAuthUpgrade失败，用户登录信息为空");
                ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                if (isCallback) {
                    notifyLinkFailure(mContext);
                }
                // Only an OtherActivity host is finished on the error paths; an SdkActivity is
                // finished only after success without a bind callback.
                if (context instanceof OtherActivity) {
                    ((Activity) context).finish();
                }
                return;
            }
            String sessionId = PreferenceTools.getString(context, "sessionId");
            // Same sequence rule as gtarcadeRequest: stored value plus one, saved only by
            // updateOAuthAccount after success.
            final int sequence = PreferenceTools.getInt(context, "sequence") + 1;
            String sessionKey = PreferenceTools.getString(context, "sessionKey");

            //请求参数
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", currentAccount.getUuid());
            params.addBodyParameter("open_id", authUser.getUserId());
            params.addBodyParameter("open_name", authUser.getOAuthTypeName());
            // "4" is sent for every platform; the server tells them apart by open_id and
            // open_name.
            params.addBodyParameter("type", "4");
            params.addBodyParameter("other_ext", authUser.getToken());
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("sequence", String.valueOf(sequence));
            Tools.completeRequest(params, sessionKey);

            if (mHttpUtils == null) {
                mHttpUtils = new GtarcadeHttp();
            }
            mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/otherAccountUpgrade", params,
                    new ProgressRequestCallback<AccountUpgradeResponse>(context,
                            Tools.getString(context, "gta_linking")) {

                        @Override
                        public void onSuccess(AccountUpgradeResponse result) {
                            super.onSuccess(result);
                            if (result == null) {
                                String dataException = Tools.getString(context, "gta_data_exception");
                                ToastUtils.show(context, dataException);
                                updateThirdFailure(authUser.getType(), "服务端返回数据为空", -1);
                                if (isCallback) {
                                    notifyLinkFailure(mContext);
                                }
                                if (context instanceof OtherActivity) {
                                    ((Activity) context).finish();
                                }
                                return;
                            }
                            GtaLog.d("H.OAUTH_UPGRADE  status：" + result.getStatus()
                                    + "    " + result.getDesc());

                            if (result.isSuccess()) {
                                GtaAnalysisUtils.getInstance().reportSecond("AccountUpgradesuccess", "账号升级成功", "10.3");
                                // Type codes as used in these reports: 2 Facebook, 4 Google, 3
                                // Twitter. Any other type is reported as a login event that
                                // includes the status and uuid.
                                if (authUser.getType() == 2) {
                                    GtaAnalysisUtils.getInstance().reportThird("SuccessFB", "成功升级为FB账号", "10.3.2");
                                } else if (authUser.getType() == 4) {
                                    GtaAnalysisUtils.getInstance().reportThird("SuccessGoogle", "成功升级为Google账号", "10.3.3");
                                } else if (authUser.getType() == 3) {
                                    GtaAnalysisUtils.getInstance().reportThird("SuccessTwitter", "成功升级为Twitter账号", "10.3.4");
                                } else {
                                    GtaAnalysisUtils.getInstance().reportLogin(context, "到达第三方升级成功页", "guest", "others", "2", String.valueOf(result.getStatus()), result.getDesc(), currentAccount.getUuid());
                                }
                                updateOAuthAccount(context, authUser, sequence);
                                // With a bind callback, the caller receives the result along with
                                // autologin 0. No success screen opens and canBack is left as it
                                // was.
                                if (mBindCallback != null) {
                                    int autologin = 0;
                                    mBindCallback.onSuccess(autologin, result.getDesc(), authUser);
                                } else {
                                    guestUpgradeSuccess(context, authUser.getOAuthTypeName(), authUser.getShowName());
                                    if(!isCallback){
                                        UpgradeManager.getInstance().setCanBack(false);
                                    }
                                    // The tips exit flag is set only when an SdkActivity is
                                    // finished here.
                                    if (context instanceof SdkActivity) {
                                        Constants.GUEUST_UPGRADE_TIPS_MODEL_EXIT = 1;
                                        ((Activity) context).finish();
                                    }
                                }
                            } else {
                                // For status 111 the platform name is derived from the type; an
                                // unlisted type sends an empty name. The return skips the
                                // OtherActivity finish below, so the check response handler
                                // finishes it instead.
                                if (isBindRegisteredAccount() && 111 == result.getStatus()) {
                                    String openName = "";
                                    int type = authUser.getType();
                                    if (type == 4) {
                                        openName = "google";
                                    } else if (type == 2) {
                                        openName = "facebook";

                                    } else if (type == 3) {
                                        openName = "twitter";

                                    }
                                    checkAccountBind(context, openName, result);
                                    return;
                                }
                                ToastUtils.show(context, result.getDesc());
                                // 上报失败情况统计分析
                                updateThirdFailure(authUser.getType(), result.getDesc(), result.getStatus());
                                if (isCallback) {
                                    notifyLinkFailure(mContext);
                                }

                            }
                            // Runs after both the success and failure branches, but not after the
                            // 111 branch, which returned earlier.
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }

                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                            if (isCallback) {
                                notifyLinkFailure(mContext);
                            }
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Transport failures are reported with the exception code as the
                            // status, then follow the same notify and finish rules as the other
                            // failure paths.
                            super.onFailure(error, msg);
                            GtaLog.d("第三方账号升级失败,msg:" + msg);
                            updateThirdFailure(authUser.getType(), msg, error.getExceptionCode());
                            if (isCallback) {
                                notifyLinkFailure(mContext);
                            }
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                        }
                    });
        } catch (Exception e) {
            GtaLog.d("oAuthUpgrade失败 : " + e.getLocalizedMessage());
            if (isCallback) {
                notifyLinkFailure(mContext);
            }
            if (context instanceof OtherActivity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * The bind-existing-account switch is on only when the config value is exactly "1"; a missing
     * config means off.
     */
    public boolean isBindRegisteredAccount() {
        InitConfig config = SdkConfig.getInstance().getBindRegisteredAccountSwitch();
        if(config == null) return false;
        String value = config.getValue();
        boolean ret = "1".equals(value);
        GtaLog.d("isBindRegisteredAccount:"+ret);
        return ret;
    }

    /**校验第三方账号是否可以绑定*/
    private void checkAccountBind(final Context context, final String openName, AccountUpgradeResponse result) {
        // First step of binding to an existing account. It saves the target account and platform
        // to preferences for BindOldAccount, sends the upgrade token for checking, and on status 0
        // saves the returned check token and starts a role lookup.
        mContext = context;
        GtaLog.i("checkAccountBind:");
        String bindAccount = "";
        String upgradeToken = "";
        AccountUpgradeResponse.DataBean data = result.getData();
        // Without data, empty strings are sent and the preferences keep whatever target was saved
        // last.
        if (data != null) {
            bindAccount = data.getBindAccount();
            upgradeToken = data.getUpgradeToken();
            GtaLog.d("bindAccount==" + bindAccount);
            GtaLog.d("upgradeToken received: " + !TextUtils.isEmpty(upgradeToken));
            PreferenceTools.saveString(context, "key_target_account", bindAccount);
            PreferenceTools.saveString(context, "key_target_type", openName);
        }

        String sessionId = PreferenceTools.getString(context, "sessionId");
        String key = PreferenceTools.getString(context, "sessionKey");

        String deviceInfo = Tools.getDeviceInfo(context);

        //请求参数
        RequestParams params = new RequestParams();

        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("bindAccount", bindAccount);
        params.addBodyParameter("openName", openName);//被绑定的平台名称,绑定google则传入google
        params.addBodyParameter("upgradeToken", upgradeToken);
        params.addBodyParameter("deviceInfo", deviceInfo);
        Tools.completeRequest(params, key);
        GtaLog.d("request H.CHECK_ACCOUNT_BIND");

        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
        // A final copy is needed so the response handler can read the account, since bindAccount
        // is reassigned above.
        String finalBindAccount = bindAccount;
        mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v6/checkAccountBind", params,
                new ProgressRequestCallback<BindOldAccountCheckResponse>(context) {

                    @Override
                    public void onSuccess(BindOldAccountCheckResponse result) {
                        super.onSuccess(result);
                        if (result == null) {
                            String dataException = Tools.getString(context, "gta_data_exception");
                            ToastUtils.show(context, dataException);
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                            return;
                        }
                        GtaLog.d("H.CHECK_ACCOUNT_BIND response:  status：" + result.getStatus()
                                + "    " + result.getDesc());
                        // Status 0 is the only path that saves key_check_token, which
                        // BindOldAccount needs.
                        if (result.getStatus() == 0) {
                            String token = result.getData().getCheckToken();
                            PreferenceTools.saveString(context, "key_check_token", token);
                            GtaLog.d("H.CHECK_ACCOUNT_BIND response:  checkToken received");
                            // Asks XReflectUtil for the roles of the target account, using the
                            // fixed prefix followed by the account id.
                            XReflectUtil.queryRolesForUid("YOUR_APP_ID_" + finalBindAccount);
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                        } else if (114 == result.getStatus() || 113 == result.getStatus()) {
                            // Statuses 113 and 114 show the server's message on the bind failure
                            // screen and finish an OtherActivity host. Any other status only shows
                            // a toast and leaves the activity open.
                            String msg = result.getDesc();
                            GtaLog.d("checkAccountBind：" + msg);
                            BindManager.getInstance().guestBindCheckFailUI(context, msg);
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            ToastUtils.show(context, result.getDesc());
                        }
                    }

                });

    }

    /**
     * Final bind step, which only works after checkAccountBind has saved the target account,
     * platform and check token to preferences. On success the current account takes the returned
     * uuid and children account, and the bind result screen is shown either way.
     */
    public void BindOldAccount(final Context context) {
        String sessionId = PreferenceTools.getString(context, "sessionId");
        String key = PreferenceTools.getString(context, "sessionKey");

        // All three values are read back from preferences, so they come from the most recent
        // check.
        String targetAccount = PreferenceTools.getString(context, "key_target_account");
        String openName = PreferenceTools.getString(context, "key_target_type");
        String checkToken = PreferenceTools.getString(context, "key_check_token");
        String deviceInfo = Tools.getDeviceInfo(context);

        //请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("bindAccount", targetAccount);
        params.addBodyParameter("openName", openName);//被绑定的平台名称,绑定google则传入google
        params.addBodyParameter("checkToken", checkToken);
        params.addBodyParameter("deviceInfo", deviceInfo);

        Tools.completeRequest(params, key);
        GtaLog.d("request H.ACCOUNT_BIND");
        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
        mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v6/accountBind", params,
                new ProgressRequestCallback<BindOldAccountResponse>(context,
                        Tools.getString(context, "gta_linking")) {

                    @Override
                    public void onSuccess(BindOldAccountResponse result) {
                        super.onSuccess(result);
                        if (result == null) {
                            String dataException = Tools.getString(context, "gta_data_exception");
                            ToastUtils.show(context, dataException);
                            if (context instanceof OtherActivity) {
                                ((Activity) context).finish();
                            }
                            return;
                        }
                        GtaLog.d("H.ACCOUNT_BIND response:  status：" + result.getStatus()
                                + "    " + result.getDesc());
                        // Both isSuccess and status 0 must hold before the returned data is
                        // applied.
                        if (result.isSuccess() && result.getStatus() == 0) {
                            // 绑定成功
                            BindOldAccountResponse.DataBean data = result.getData();
                            String uuid = data.getUuid();
                            String childrenAccount = data.getChildrenAccount();
                            GtaLog.d("H.ACCOUNT_BIND response:  uuid：" + uuid + "，childrenAccount:" + childrenAccount);
                            updateGuestAccount(context, uuid, childrenAccount);
                            String msg = Tools.getString(context, "guest_bind_success");
                            BindManager.getInstance().guestBindResultUI(context, true, msg);
                        } else {
                            // 绑定失败，提示原因
                            String msg = result.getDesc().isEmpty() ? Tools.getString(context
                                    , "guest_bind_fail") : result.getDesc();
                            // An empty server message is replaced with the localized bind-failure
                            // text before the result screen opens.
                            BindManager.getInstance().guestBindResultUI(context, false, msg);
                        }
                    }
                });
    }

    /**
     * 游客升级 上报统计
     */
    private void updateThirdFailure(int type, String msg, int status) {
        // Always records the generic failure report and the monitor event. The platform-specific
        // report is added only for types 2, 4 and 3.
        GtaAnalysisUtils.getInstance().reportSecond("AccountUpgradeFailture", "账号升级失败", "10.7");
        GtaMonitorUtils
                .getInstance()
                .reportMonitor("GuestUpgradeToThirdFailed", "游客升级到第三方账号失败", status,
                        msg);
        if (type == 2) {
            GtaAnalysisUtils.getInstance().reportThird("UpToFBFailture", "游客升级FB账号失败", "10.7.2", msg);
        } else if (type == 4) {
            GtaAnalysisUtils.getInstance().reportThird("UpToGoogleFailture", "游客升级Google账号失败", "10.7.3", msg);
        } else if (type == 3) {
            GtaAnalysisUtils.getInstance().reportThird("UpToTwitterFailture", "游客升级Twitter账号失败", "10.7.4", msg);
        }
    }

    /**
     * Fetches the link status of every platform for the current session and hands the raw result
     * string to the callback. The one-argument completeRequest is used here, so no session key is
     * passed. A failed attempt gives -2 for a missing or empty result or a cancel, the server
     * status when it reports failure, or the exception code for a transport error.
     */
    public void queryLinkStatus(final Context context, final LinkStatusCallback callback) {
        String sessionId = PreferenceTools.getString(context, "sessionId");

        RequestParams params = new RequestParams();
        params.addBodyParameter("session_id", sessionId);
        Tools.completeRequest(params);

        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
        mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/getAllUserType", params,
                new ProgressRequestCallback<LinkStatusResponse>(context) {

                    @Override
                    public void onSuccess(LinkStatusResponse result) {
                        super.onSuccess(result);

                        // A null response is reported as -2 with the localized data-error message.
                        if (result == null) {
                            if (callback != null) {
                                callback.onFailed(-2, Tools.getString(context, "gta_data_exception"));
                            }
                            return;
                        }
                        if (!result.isSuccess()) {
                            if (callback != null) {
                                callback.onFailed(result.getStatus(), result.getDesc());
                            }
                            return;
                        }
                        // Success requires a non-empty result string; otherwise the method falls
                        // through to the -2 failure at the end.
                        LinkStatus data = result.getLinkStatus();

                        if (data != null && !TextUtils.isEmpty(data.getResult())) {
                            if (callback != null) {
                                Account account = SdkConfig.getInstance().getAccount();
                                if (account != null) {
                                    String username = account.getUsername();
                                    int type = account.getType();
                                    GameConfig config = SdkManager.getInstance().getConfig();
                                    // When the config asks for it, the guest record is deleted
                                    // before onSuccess, and only while the account is still a
                                    // guest (type 0).
                                    if (config != null && config.isIsdeleteGuest() && type == 0) {
                                        Tools.deleteGuest(context, username);
                                    }
                                }

                                callback.onSuccess(data.getResult());
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(-2, Tools.getString(context, "gta_data_exception"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Dismisses the progress dialog directly instead of calling super. A null
                        // error sends nothing to the callback.
                        dissmissDialog();
                        if (callback != null && error != null) {
                            callback.onFailed(error.getExceptionCode(), msg);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        // A cancel is reported as status -2 with a fixed message.
                        super.onCancelled();
                        if (callback != null) {
                            callback.onFailed(-2, "Cancell");
                        }
                    }
                });
    }

    /**
     *
     * @param context   当前activity 上下文对象
     * @param loginType 绑定的账号类型
     * @param callback  绑定结果回调
     */
    public void accountLink(Context context, int loginType, AccountLinkCallback callback, boolean withWel) {
        // Starts linking the current account to the given platform. It stores the callback and
        // context, re-arms canBack and sets callback mode from withWel.
        mLinkCallback = callback;
        mContext = context;
        setCanBack(true);
        isCallback = withWel;
        Intent intent;
        // Type 1 opens the upgrade screen, types 2 and 3 start Facebook or Twitter login with the
        // result going to mLoginCallback, types 4 and 7 open OtherActivity with linkType, and any
        // other value does nothing.
        switch (loginType) {
            case 1:// GTA游戏用户账号
                gtarcadeUpgradeUi(mContext, false, "", withWel);
                break;
            case 2:// FB账号
                FacebookManager.getInstance().login(mContext, mLoginCallback);
                break;
            case 7:
                intent = new Intent();
                intent.putExtra("linkType", String.valueOf(7));
                intent.setClass(mContext, OtherActivity.class);
                mContext.startActivity(intent);
                break;
            case 3:// Twitter账号
                // The context is cast to Activity here, so type 3 needs an Activity context.
                TwitterManager.getInstance().login((Activity) mContext, mLoginCallback);
                break;
            case 4:// Google账号
                intent = new Intent();
                intent.putExtra("linkType", String.valueOf(4));
                intent.setClass(mContext, OtherActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 供activity.onActivityResult回调使用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the Facebook and Twitter managers only in callback mode; otherwise the
        // result is ignored here.
        GtaLog.d("onActivityResult, isCallback: " + isCallback);
        if (isCallback) {
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
            TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }


    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    /**
     * Fires once: the callback is cleared and callback mode reset, so later calls do nothing until
     * accountLink runs again.
     */
    public void notifyLinkSuccess() {
        GtaLog.debugLog("canBack = " + canBack);
        if (mLinkCallback != null && canBack) {
            mLinkCallback.onSuccess();
            mLinkCallback = null;
            isCallback = false;
        }
    }

    /**
     * Reports code -1 with the localized error text, or the fixed message when no context is
     * given. Like notifyLinkSuccess, it then clears the callback and callback mode.
     */
    public void notifyLinkFailure(Context context) {
        if (mLinkCallback != null && canBack) {
            if (context != null) {
                mLinkCallback.onFailed(-1, Tools.getString(context, "gta_error"));
            } else {
                mLinkCallback.onFailed(-1, "bind failure");
            }
            mLinkCallback = null;
            isCallback = false;
        }
    }
}
