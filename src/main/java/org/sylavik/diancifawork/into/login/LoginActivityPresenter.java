/*
 * Drives a combined login, registration and password-reset screen. submit checks the form, then
 * picks a login, register or password-update request from the action word in the title text, and
 * sends it through Retrofit. A successful login or registration stores the returned profile in
 * shared preferences before the view closes. sendCode asks the server for a verification code and
 * starts a 60-second countdown whose ticks reach the view as whole seconds. The countdown is kept
 * in a field so onDestroy can cancel it.
 */
package org.sylavik.diancifawork.into.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.model.UserInfo;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivityPresenter extends LoginActivityContract.Presenter{
    /**
     * Holds the countdown started by the latest sendCode call, so that onDestroy can stop it; it
     * stays null until a code is requested.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    public void submit(String titleStr, String phoneStr, String codeStr, String passWordStr, String confirmStr) {
        // Spaces are removed so a spaced title such as "登 录" still matches "登录" in the checks
        // below.
        String str =titleStr.replaceAll(" ","");
        // The account must pass the mobile-number check before any mode is chosen, so an invalid
        // number stops every action here.
        if (!CommonUtil.isMobileNO(phoneStr)){
            mView.reminder("请输入账号");
            return;
        }
        // Login needs only account and password; the code and confirmation fields are checked only
        // for the other modes below.
        if(str.contains("登录")){
            if (TextUtils.isEmpty(passWordStr)){
                mView.reminder("请输入密码");
                return;
            }
            login(phoneStr,passWordStr);
            return;
        }
        if (TextUtils.isEmpty(codeStr)){
            mView.reminder("请输验证码");
            return;
        }

        if(TextUtils.isEmpty(passWordStr)){
            mView.reminder("请输入密码");
            return;
        }
        if(TextUtils.isEmpty(confirmStr)){
            mView.reminder("请确认密码");
            return;
        }
        // Both fields are known to be non-empty at this point, so equals is only comparing the two
        // entries.
        if (!confirmStr.equals(passWordStr)){
            mView.reminder("两次密码输入不一致");
            return;
        }
        // Only registration, change-password and forgot-password titles reach a request; any other
        // title passes validation and does nothing.
        if (str.contains("注册")){
            save(phoneStr,passWordStr,codeStr);
            return;
        }
        // Change-password and forgot-password both send the same wantUpd request with the new
        // password and code.
        if (str.contains("修改密码")){//修改密码
            wantPassWord(phoneStr,passWordStr,codeStr);
            return ;
        }
        if (str.contains("忘记密码")){
            wantPassWord(phoneStr,passWordStr,codeStr);
            return ;
        }
    }

    /**
     * Registers a new account and, on server code 0, logs the user in at once by storing the
     * returned profile.
     */
    private void save(String userName, String passWord, String code) {
        HashMap map = new HashMap();
        map.put("code",code);
        map.put("passWord",passWord);
        map.put("userName",userName);
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .save(CommonUtil.getBody(map))
                .enqueue(new BaseCallBack<UserInfo>(mContext){
                    @Override
                    public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                        // A code of 0 means success; on any other code the screen stays open and
                        // only the server message is shown.
                        if (response.body().getCode() == 0) {
                            saveUserInfo(response.body().getUserInfoEntity());
                            mView.finishActivity();
                        }
                        // The server message is shown for success and failure alike.
                        ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void login(String userName, String passWord) {
        HashMap map = new HashMap();
        map.put("passWord",passWord);
        map.put("userName",userName);
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .login(CommonUtil.getBody(map))
                .enqueue(new BaseCallBack<UserInfo>(mContext){
                    @Override
                    public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                        if (response.body().getCode() == 0) {
                            saveUserInfo(response.body().getUserInfoEntity());
                            mView.finishActivity();
                        }
                        ToastUtil.mackToast(response.body().getMsg(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Copies the returned profile into shared preferences under the ConstantsUtil keys and sets
     * App.isLoadUrl, so other screens can read the login state.
     */
    private void saveUserInfo(UserInfo.UserInfoEntity entity) {
        RxSPTool.putString(mContext, ConstantsUtil.USER_HEAD, entity.getHeadUrl());
        RxSPTool.putString(mContext, ConstantsUtil.USER_ID, entity.getUserId());
        RxSPTool.putString(mContext, ConstantsUtil.USER_NAME, entity.getUserName());
        RxSPTool.putString(mContext, ConstantsUtil.USER_UUID, entity.getUdid());
        String nickName = entity.getNickName();
        // An empty nickname falls back to the user name; for example, userName "13800000000" with
        // a blank nickName stores "13800000000" as the nickname.
        RxSPTool.putString(mContext, ConstantsUtil.USER_NICKNAME, TextUtils.isEmpty(nickName) ? entity.getUserName() : nickName);
        App.isLoadUrl = true;
    }

    @Override
    void upPicture(int requestCode, Intent data) {

    }

    /**
     * Only checks that the phone field is non-empty, not the mobile-number format that submit
     * requires.
     */
    @Override
    public void sendCode(String phoneStr, String title) {
        if(TextUtils.isEmpty(phoneStr)){
            mView.reminder("请输入账号");
            return;
        }
        // "1" for registration, "2" for all other code requests
        String type ="";
        // This test runs on the title as passed, without removing spaces, so it matches only the
        // spaced form "注 册".
        if (title.contains("注 册")){
            type="1";
        }else{
            type="2";
        }
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .code(phoneStr,type)
                .enqueue(new BaseCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The reply is read as raw JSON, and only its "msg" field is shown;
                            // read or parse errors are printed and show nothing.
                            JSONObject object = new JSONObject(response.body().string().toString());
                            ToastUtil.mackToast(object.getString("msg"), Toast.LENGTH_SHORT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The countdown starts right after the request is queued and does not wait for the reply:
        // 60000 ms total, ticking every 1000 ms.
        countDownTimer = new MyCountDownTimer(60000, 1000);
        countDownTimer.start();
    }


    /**
     * 忘记密码
     */
    private void findPassWord(String userName, String passWord, String code) {
        // The update request sends the new password as both passWord and oldPassWord, together
        // with the code and user name.
        HashMap map = new HashMap();
        map.put("code",code);
        map.put("passWord",passWord);
        map.put("userName",userName);
        map.put("oldPassWord",passWord);
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .userUpd(CommonUtil.getBody(map))
                .enqueue(new BaseCallBack<ResponseBody>(mContext){
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string().toString());
                            // Code 0 closes the screen, and the server message is shown in either
                            // case.
                            if(object.getInt("code") == 0){
                                mView.finishActivity();
                            }
                            ToastUtil.mackToast(object.getString("msg"), Toast.LENGTH_SHORT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
/*忘记密码*/
    private void wantPassWord(String userName, String passWord, String code) {
        // Resets the password through the wantUpd endpoint with the phone number, new password and
        // verification code.
        HashMap map = new HashMap();
        map.put("code",code);
        map.put("passWord",passWord);
        map.put("userName",userName);
        RetrofitHelper.getRetrofit()
                .create(UserApi.class)
                .wantUpd(CommonUtil.getBody(map))
                .enqueue(new BaseCallBack<ResponseBody>(mContext){
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string().toString());
                            if(object.getInt("code") == 0){
                                // On success two toasts follow: this fixed confirmation, then the
                                // server's own message.
                                ToastUtil.mackToast("密码设置成功", Toast.LENGTH_SHORT);
                                mView.finishActivity();
                            }
                            ToastUtil.mackToast(object.getString("msg"), Toast.LENGTH_SHORT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Cancelling here means no further ticks or finish calls reach the view once the presenter is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Converts the timer's millisecond callbacks into whole-second calls on the view.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The view is told the full length in seconds before start is called: 60000 / 1000
            // gives 60.
            mView.countDownStart((int) (millisInFuture / 1000));
        }

        @Override
        public void onFinish() {
            mView.countDownFinish();
            // Cancels through the presenter's field, which refers to this same timer when only one
            // countdown has been started.
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 59500 ms left is shown as 59 and the last tick can
            // show 0.
            mView.countDownChange((int) (millisUntilFinished / 1000));
        }
    }
}
