/*
 * Applies profile edits through the server and mirrors them locally. For a picture, upPicture
 * chooses the picked file's path, and getPicUrl uploads it as multipart; when the server returns
 * code 0, the returned address is sent as headUrl to upDataUserInfo. nickName sends the new
 * nickname straight to upDataUserInfo. Both requests carry the userName and userId stored in
 * preferences. On code 0, upDataUserInfo saves the changed fields, calls the view's reLoad, shows
 * a toast and clears the picture cache. mContext and mView come from BasePresenter.
 */
package org.sylavik.diancifawork.home.mine.userinfo;

import android.content.Intent;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatCacheModel;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivityPresenter extends UserInfoActivityContract.Presenter {
    @Override
    void upPicture(int requestCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path = "";
            // Only the first selected item is used. Its compressed copy is preferred when it has
            // one; otherwise the original path is uploaded.
            if (selectList.get(0).isCompressed()) {
                path = selectList.get(0).getCompressPath();
            } else {
                path = selectList.get(0).getPath();
            }
            getPicUrl(new File(path));
        }
    }

    private void getPicUrl(File file) {
        // The file is sent under the form field "file" with its own file name as the part's
        // filename.
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("file", file.getName(), photo));
        RetrofitHelper.getRetrofit().create(UserApi.class).uploadPic(parts)
                .enqueue(new BaseCallBack<ResponseBody>(mContext) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body stream is read once into a string and parsed as JSON.
                            JSONObject obj = new JSONObject(response.body().string().toString());
                            int code = obj.getInt("code");
                            // A non-zero code shows the server's msg and stops, so no profile
                            // update is sent. For example, code 1 gives only a toast.
                            if (code != 0) {
                                ToastUtil.mackToast(obj.getString("msg"), Toast.LENGTH_SHORT);
                                return;
                            }
                            //上传头像成功
                            HashMap<String, String> map = new HashMap<>();
                            // Reads data.src from the upload reply. If that key is missing, a
                            // JSONException is thrown and the JSON error toast is shown.
                            String picUrl = obj.getJSONObject("data").getString("src");
                            map.put("headUrl", picUrl);
                            map.put("userName", RxSPTool.getString(mContext, ConstantsUtil.USER_NAME));
                            map.put("userId", RxSPTool.getString(mContext, ConstantsUtil.USER_ID));
                            upDataUserInfo(map);
                        } catch (IOException e) {
                            // An IOException from reading the body maps to the network-error
                            // toast; JSON problems map to the JSON-error toast below.
                            e.printStackTrace();
                            ToastUtil.mackToast(mContext.getString(R.string.net_notice_net_error), Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.mackToast(mContext.getString(R.string.net_notice_json_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    void nickName(String s) {
        // The map has no headUrl, so save later updates only the stored nickname.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", RxSPTool.getString(mContext, ConstantsUtil.USER_NAME));
        map.put("userId", RxSPTool.getString(mContext, ConstantsUtil.USER_ID));
        map.put("nickName", s);
        upDataUserInfo(map);
    }

    private void upDataUserInfo(HashMap<String, String> userInfo) {
        RetrofitHelper.getRetrofit().create(UserApi.class).updateUser(CommonUtil.getBody(userInfo))
                .enqueue(new BaseCallBack<ResponseBody>(mContext) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body().string().toString());
                            int code = obj.getInt("code");
                            // Only code 0 counts as success. Any other code shows the server's msg
                            // and leaves local data unchanged.
                            if (code == 0) {
                                // Saving runs before reLoad, so the new local values are already
                                // stored when the view reloads.
                                save(userInfo);
                                mView.reLoad();
                                ToastUtil.mackToast("修改完成", Toast.LENGTH_SHORT);
                                // The picture selector's cache directory is cleared only after a
                                // successful update. After a failure the cached files stay.
                                PictureFileUtils.deleteCacheDirFile(mContext);
                                return;
                            }
                            ToastUtil.mackToast(obj.getString("msg"), Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.mackToast(mContext.getString(R.string.net_notice_json_error), Toast.LENGTH_SHORT);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.mackToast(mContext.getString(R.string.net_notice_net_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    //根据修改的内容保存本地数据
    private void save(HashMap<String, String> userInfo) {
        // Only keys present in the sent map are written. A picture update changes USER_HEAD, and a
        // nickname update changes USER_NICKNAME.
        if (userInfo.containsKey("nickName")) {
            RxSPTool.putString(mContext, ConstantsUtil.USER_NICKNAME, userInfo.get("nickName"));
        }
        if (userInfo.containsKey("headUrl")) {
            RxSPTool.putString(mContext, ConstantsUtil.USER_HEAD, userInfo.get("headUrl"));
        }
    }

    @Override
    void deleteUserInfo() {
        // Removes every ChatCacheModel row with no condition. The deletion runs asynchronously and
        // its result is not observed here.
        LitePal.deleteAllAsync(ChatCacheModel.class);

    }
}
