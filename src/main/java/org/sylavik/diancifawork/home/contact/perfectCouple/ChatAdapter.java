/*
 * Binds chat messages to a RecyclerView list with two row layouts, one for the user's own messages
 * and one for the other party's. convert picks me or he by view type. Both parse the message
 * content as JSON, read its "mine" object and pass it to type, which shows the body as text, an
 * image or a file card. Tapping an image opens a photo screen. Tapping a file's download control
 * checks saved download records, then either opens the local file or starts a download.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.model.UserDownModel;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.DownLoadUtils;
import org.sylavik.diancifawork.util.ImgLoadUtil;
import org.sylavik.diancifawork.util.OpenFileUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMultiItemEntity, BaseViewHolder> {

        /**
         * The view type returned by each entity's getItemType selects which of these two layouts
         * is inflated.
         */
        public ChatAdapter(List<ChatMultiItemEntity> data) {
            super(data);
            addItemType(ChatMultiItemEntity.M_LAYOUT, R.layout.item_chat_me);
            addItemType(ChatMultiItemEntity.H_LAYOUT, R.layout.item_chat_he);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMultiItemEntity item) {
            Log.i("chat","chat ==== 测试 适配器==== 绑定数据");
            switch (helper.getItemViewType()) {
                case ChatMultiItemEntity.M_LAYOUT:
                    me(helper,item);
                    Log.i("chat","chat ==== 测试 适配器==== 绑定我的数据");
                    break;
                case ChatMultiItemEntity.H_LAYOUT:
                    he(helper,item);
                    Log.i("chat","chat ==== 测试 适配器==== 绑定他的数据");
                    break;
                    default:
                        break;
           }


        }

    private void me(BaseViewHolder helper, ChatMultiItemEntity item) {

        // Own rows take the avatar and nickname from values stored under USER_HEAD and
        // USER_NICKNAME, not from the message; only the time and body come from the message.
        JSONObject json = CommonUtil.toJSON(item.getData().getContent());
        JSONObject value = CommonUtil.getValueJSON(json, "mine");

        ImgLoadUtil.cornersImgLoad(RxSPTool.getString(mContext,ConstantsUtil.USER_HEAD),
                helper.getView(R.id.item_chat_me_iv_head),R.drawable.ic_error);

        helper.setText(R.id.item_chat_me_tv_name, RxSPTool.getString(mContext,ConstantsUtil.USER_NICKNAME));
        helper.setText(R.id.item_chat_me_tv_time, item.getData().getCreatetime());

        // type shows 空内容 when there is no "mine" object, so a recycled row keeps nothing of
        // the previous message.
        type(value,helper);

    }

    /**
     * Avatar, name and time are set only when the message has a "mine" object. The body is always
     * set: 空内容 without one.
     */
    private void he(BaseViewHolder helper, ChatMultiItemEntity item) {

        JSONObject json = CommonUtil.toJSON(item.getData().getContent());
        JSONObject value = CommonUtil.getValueJSON(json, "mine");
        if (value != null){
            String avatar = CommonUtil.getJSONValueString(value, "avatar");
            ImgLoadUtil.cornersImgLoad(avatar, helper.getView(R.id.item_chat_he_iv_head),R.drawable.ic_error);
            helper.setText(R.id.item_chat_he_tv_name, CommonUtil.getJSONValueString(value, "username"));
            helper.setText(R.id.item_chat_he_tv_time, item.getData().getCreatetime());
        }
        type(value,helper);
    }


    /**
     * Reads the "content" string and tests two formats in order: file(url)[title] first, then
     * img[url]. Anything else, or an img link without an image extension, is shown as plain text.
     */
    private void type(JSONObject value,BaseViewHolder helper){
        String content = CommonUtil.getJSONValueString(value, "content");

        if (content != null){
            //匹配file
            String regex = "file\\((.*)\\)\\[(.*)\\]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);

            if (matcher.find()) {
                String url = matcher.group(1);
                String titleName = matcher.group(2);
                helper.setText(R.id.item_chat_file_tv_title,titleName);

                String[] split = titleName.split("\\.");

                // A file whose title has an image extension is shown inline like an img message
                // instead of as a file card.
                if (isImg(titleName)){
                    ImgLoadUtil.loadimg3(url, helper.getView(R.id.item_chat_iv));

                    showImg(helper);
                    // Listeners are set on every bind, so a recycled row opens the url of the
                    // message it currently shows.
                    helper.getView(R.id.item_chat_fl).setOnClickListener(view -> {
                        UIhelper.gotoPhotoActivity(mContext,url);
                    });
                }else {

                    // Only a title with exactly one dot yields an extension: "a.pdf" splits into
                    // ["a","pdf"] and shows "pdf", while "a.b.pdf" or "readme" shows 未知类型.
                    String s = split.length == 2 ? split[1] : "未知类型";

                    helper.setText( R.id.item_chat_file_tv_msg, s);
                    showfile(helper);

                    helper.getView(R.id.item_chat_file_tv_down).setOnClickListener(view -> {
                        String[] split1 = url.split("\\/");
                        down(url,split1[split1.length - 1]);
                    });
                }
            }else {
                //匹配img
                String regex1 = "img\\[(.*)\\]";
                Pattern pattern1 = Pattern.compile(regex1);
                Matcher matcher1 = pattern1.matcher(content);

                if (matcher1.find()){
                    String url = matcher1.group(1);
                    if (isImg(url)){
                        ImgLoadUtil.loadimg3(url, helper.getView(R.id.item_chat_iv));
                        showImg(helper);

                        helper.getView(R.id.item_chat_fl).setOnClickListener(view -> {
                            UIhelper.gotoPhotoActivity(mContext,url);
                        });
                        return;
                    }
                }

                helper.setText(R.id.item_chat_tv, content);
                showText(helper);
            }

        }else {
            helper.setText(R.id.item_chat_tv, "空内容");
            showText(helper);
        }
    }

        /**
         * Lower-cases first so the suffix check ignores case: "PHOTO.JPG" counts as an image.
         */
        private boolean isImg(String title){
            title = title.toLowerCase();
            return (title.endsWith(".jpg") || title.endsWith(".jpeg") || title.endsWith(".png") || title.endsWith(".gif") || title.endsWith(".svg") || title.endsWith(".bmp") ) ;
        }

        private boolean isFile(String title){
            title = title.toLowerCase();
            return false;
        }

    /**
     * With no saved download records, the file is looked for under external storage at
     * /data/<package name>/<fileName>. A record with the same url either reports an in-progress
     * download when its file path is empty, or checks its recorded path.
     */
    private void down(String url, String fileName){

        String path = Environment.getExternalStorageDirectory().toString() + "/data/" + mContext.getPackageName() + "/" + fileName;

        // 判断是否已经下载
        ArrayList<UserDownModel> userDown = CommonUtil.getUserDown(mContext);
        if (userDown == null || userDown.isEmpty()){
            checkExist(path,url,fileName);
            return;
        }
        for (UserDownModel model : userDown) {

            String downUrl = model.getDownUrl();

            if (url.equals(downUrl)){// 已经下载
                if (TextUtils.isEmpty(model.getFilePath())){
                    ToastUtil.mackToastSHORT("正在下载中...");
                }else {
                    checkExist(model.getFilePath(),model.getDownUrl(),model.getFileName());
                }
                return;
            }else {//不存在
                // A download starts only when the loop reaches the last record with no earlier url
                // match, since a match returns above.
                if (userDown.indexOf(model) == userDown.size() - 1){
                    new DownLoadUtils(mContext, url, fileName);
                }
            }
        }
    }

    /**
     * A present file is opened with an intent built for its path. startActivity throws when no
     * installed app can handle it, and that is turned into a toast instead of a crash.
     */
    private void checkExist(String path,String url, String fileName){
        //判断文件是否存在
        boolean isExist = CommonUtil.traverseFolder(path,fileName);

        if (!isExist) {//不存在
            new DownLoadUtils(mContext, url, fileName);
        }else {

            ToastUtil.mackToastSHORT("文件存在");

            Intent intent = OpenFileUtil.openFile(mContext, path);
            try {
                mContext.startActivity(intent);
            }catch (Exception e){
                ToastUtil.mackToastLONG("请安装打开该文件所需的应用");
            }

        }
    }

    /**
     * Each of showText, showImg and showfile leaves exactly one of the text, image and file-card
     * views visible, so a recycled row never keeps the previous message's layout.
     */
    private void showText(BaseViewHolder helper){

        helper.setVisible(R.id.item_chat_tv,true);
        helper.getView(R.id.item_chat_iv).setVisibility(View.GONE);
        helper.getView(R.id.item_chat_file_layout).setVisibility(View.GONE);
    }

    private void showImg(BaseViewHolder helper){
        helper.getView(R.id.item_chat_tv).setVisibility(View.GONE);
        helper.setVisible(R.id.item_chat_iv,true);
        helper.getView(R.id.item_chat_file_layout).setVisibility(View.GONE);

    }

    private void showfile(BaseViewHolder helper){
        helper.getView(R.id.item_chat_tv).setVisibility(View.GONE);
        helper.getView(R.id.item_chat_iv).setVisibility(View.GONE);
        helper.setVisible(R.id.item_chat_file_layout,true);
    }

}
