/*
 * Runs one chat screen. It fills a reversed RecyclerView from cached ChatCacheModel rows in
 * LitePal, or from paged server history when nothing is cached, and writes the server rows back to
 * the cache. Outgoing text is wrapped in a JSON envelope, shown at once at the bottom and handed
 * to a chat service by intent. Incoming broadcasts reach onText through the registered
 * ChatReceiver, which filters them by chat type and id before showing and caching them. Picked
 * pictures and files are uploaded, and their URLs are sent as img[...] or file(...)[...] text.
 * bindRecycler must run before getData, and receiver before onDestroy.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.base.BaseCallBack;
import org.sylavik.diancifawork.common.RetrofitHelper;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.home.contact.newContactFragment.ContactInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.fragment.ToolFragment;
import org.sylavik.diancifawork.home.contact.perfectCouple.model.BaseChatInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.model.ChatMsgInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.model.MineInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.model.ToOneInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.model.ToTwoInfo;
import org.sylavik.diancifawork.home.contact.receiver.ChatReceiver;
import org.sylavik.diancifawork.model.UserDownModel;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.RxSPTool;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.UserApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ChatReceiver.OnTextMsgListenter so the receiver registered in receiver() can hand
 * each broadcast text to onText.
 */
public class ChatActivityPresenter extends ChatActivityContract.Presenter implements ChatReceiver.OnTextMsgListenter {

    /**
     * Backing list shared with chatAdapter. Because the layout is reversed, index 0 is the newest
     * message, drawn at the bottom, and higher indexes are older messages drawn above it.
     */
    private List<ChatMultiItemEntity> data = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private ChatViewPagerAdapter viewPagerAdapter;
    /**
     * Formats the create and modify times given to locally built messages.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ChatReceiver chatReceiver;
    //聊天内容类型 好友为1， 群为2
    private int type;
    private ContactInfo contactInfo;
    //加载更多: 当前获取的聊天记录id
    private long page = 0;
    /**
     * Number of records asked for in each loadMore request.
     */
    private final int limite = 70;
    @Override
    public void bindRecycler(RecyclerView mRv) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置从下往上开始
        linearLayoutManager.setStackFromEnd(true);
        // With reverse layout, item 0 sits at the bottom, so addData(...,2) puts a new message at
        // the bottom and addData(...,1) adds an older one above the rest.
        linearLayoutManager.setReverseLayout(true);
        mRv.addItemDecoration(new ChatItem());
        mRv.setLayoutManager(linearLayoutManager);
        // The adapter wraps the same list object, so addData changes appear once
        // notifyDataSetChanged is called.
        chatAdapter = new ChatAdapter(data);
        chatAdapter.bindToRecyclerView(mRv);
    }

    @Override
    public void bindViewPager(ViewPager mVp) {
        List<Fragment> fragments = new ArrayList<>();
        // The pager holds a single ToolFragment.
        fragments.add(ToolFragment.newInstance("",""));
        // mContext has to be a FragmentActivity for this cast to succeed.
        viewPagerAdapter = new ChatViewPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(),fragments);
        mVp.setAdapter(viewPagerAdapter);
    }

    @Override
    public void getData(Intent intent) {
        // The ContactInfo from the "data" extra is kept for every later call that needs the
        // partner or group id, so this method must run before loadMore, sendMsg, onText or
        // emptyChat.
        contactInfo = intent.getParcelableExtra("data");
        ChatDataInfo info;
        type = contactInfo.getChatType();
        String userId = RxSPTool.getString(mContext, ConstantsUtil.USER_ID);
        // Cached rows come back newest first (msgId desc), so appending each one at the tail keeps
        // index 0 the newest.
        List<ChatCacheModel> chatInDatabase = findChatId(contactInfo.getSendUserName(),contactInfo.getAcceptUserName(),type);
        //判断表中是否有对应的数据
        if(chatInDatabase != null && chatInDatabase.size() > 0){
            for(ChatCacheModel cacheModel : chatInDatabase){
                info = new ChatDataInfo();
                info.setAcceptUserName(cacheModel.getAcceptUserName());
                info.setContent(cacheModel.getContent());
                info.setCreatetime(cacheModel.getCreatetime());
                info.setGenre(cacheModel.getGenre());
                info.setModifytime(cacheModel.getModifytime());
                info.setId(cacheModel.getMsgId());
                info.setSendUserName(cacheModel.getSendUserName());
                info.setStart(cacheModel.getStart());
                info.setType(cacheModel.getType());

                // Messages whose sender is the logged-in user get M_LAYOUT; all others get
                // H_LAYOUT.
                if(userId.equals(info.getSendUserName())){
                    addData(new ChatMultiItemEntity(ChatMultiItemEntity.M_LAYOUT,info),1);
                } else {
                    addData(new ChatMultiItemEntity(ChatMultiItemEntity.H_LAYOUT,info),1);
                }
            }
            chatAdapter.notifyDataSetChanged();
            // page is still 0 on the first load, so the list jumps to the newest message. This
            // check must run before page is overwritten with the smallest cached msgId, which is
            // the last row.
            if(page == 0) {
                mView.scrollButtom();
            }
            //设置当前获取的聊天记录id
            page = chatInDatabase.get(chatInDatabase.size() - 1).getMsgId();
        } else {
            // Nothing is cached for this chat, so history comes from the server, starting at
            // cursor 0.
            loadMore();
        }
    }


    public void loadMore() {
        final String userId = RxSPTool.getString(mContext, ConstantsUtil.USER_ID);
        // Asks for up to 70 records before the cursor. The chat type sent comes from contactInfo,
        // the same value getData copied into the type field.
        RetrofitHelper.getRetrofit().create(UserApi.class).queryChat(userId,
                contactInfo.getId(),contactInfo.getChatType(),limite,page)
                .enqueue(new BaseCallBack<ChatBaseInfo<List<ChatDataInfo>>>() {
                    @Override
                    public void onSuccess(Call<ChatBaseInfo<List<ChatDataInfo>>> call, Response<ChatBaseInfo<List<ChatDataInfo>>> response) {
                        // Any code other than 0 shows the server's msg as a toast and leaves the
                        // list and the cursor unchanged.
                        if(response.body().getCode() == 0){
                            String my = RxSPTool.getString(ChatActivityPresenter.this.mContext,ConstantsUtil.USER_ID);
                            List<ChatDataInfo> res = response.body().getData();
                            // The batch is walked from its last element to its first, and each
                            // element is appended at the tail and also saved to the cache, so the
                            // next opening of this chat reads it from LitePal instead of the
                            // network.
                            for(int q = res.size() - 1;q >= 0; q--){
                                ChatDataInfo info = response.body().getData().get(q);
                                if(my.equals(info.getSendUserName())){
                                    //加载更多，在集合尾部加入更早的聊天记录
                                    addData(new ChatMultiItemEntity(ChatMultiItemEntity.M_LAYOUT,info),1);
                                    saveChatData(info);
                                } else {
                                    addData(new ChatMultiItemEntity(ChatMultiItemEntity.H_LAYOUT,info),1);
                                    saveChatData(info);
                                }

                            }
                            chatAdapter.notifyDataSetChanged();
                            Log.i("chat","chat ==== 测试 适配器更新");
                            // Only the first batch scrolls to the bottom; later batches leave the
                            // user's position alone.
                            if(page == 0) {
                                mView.scrollButtom();
                            }
                            // Element 0 was appended last, so it now sits at the top of the list
                            // and its id becomes the new cursor. An empty batch keeps the old
                            // cursor.
                            if(res != null && res.size() != 0){
                                //设置当前获取的聊天记录id
                                page = response.body().getData().get(0).getId();
                            }
                        } else {
                            ToastUtil.mackToastSHORT(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs from the callback's onFinish after super.onFinish, so the view
                        // hears that the request ended whatever its result.
                        mView.onFinish();
                    }
                });
    }


    /**
     * 注册广播
     */
    @Override
    public void receiver() {
        // The receiver is built on this context; setTextMsg below connects it to onText.
        chatReceiver = new ChatReceiver(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHAT");
        // Not exported from API 33 (where the flag exists), so only broadcasts sent from inside this
        // app with action "CHAT" reach the receiver; below 33 it is registered without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(chatReceiver, filter);
        }
        chatReceiver.setTextMsg(this);
    }

    /**
     * 发送信息
     * @param msg
     */
    @Override
    public void sendMsg(String msg) {
        // Empty text gives a toast and sends nothing.
        if(TextUtils.isEmpty(msg)){
            ToastUtil.mackToastSHORT("内容为空");
            return;
        }
        // bulidString runs first. With isUpdate true and id -1 it shows the message at the bottom
        // without caching it, and the JSON it returns is then passed to the chat service.
        sendService(bulidString(msg,true,-1));
    }

    /**
     * 发送给service发送信息
     * @param s
     */
    private void sendService(String s) {
        // The service gets state 2 and the JSON envelope under msg. setPackage limits the intent
        // to a service inside this app.
        Intent intent = new Intent();
        intent.putExtra("state",2);
        intent.putExtra("msg",s);
        intent.setAction("org.sylavik.diancifawork.home.contact.service.CHAT_SERVICE");
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
    }

    /**
     * 组装json串
     * @param content
     * @return
     */
    private String bulidString(String content,boolean isUpdate,long id) {
        // The sender block is the logged-in user, read from RxSPTool preferences.
        MineInfo mineInfo = new MineInfo();
        mineInfo.setId(RxSPTool.getString(mContext, ConstantsUtil.USER_ID));
        mineInfo.setAvatar(RxSPTool.getString(mContext, ConstantsUtil.USER_HEAD));
        mineInfo.setUsername(RxSPTool.getString(mContext,ConstantsUtil.USER_NICKNAME));
        mineInfo.setContent(content);
        mineInfo.setMine(true);
        //单聊为 1
        if(type == 1){
            ToOneInfo toOneInfo = new ToOneInfo();
            toOneInfo.setAvatar(contactInfo.getChatImgUrl());
            toOneInfo.setId(contactInfo.getId());
            toOneInfo.setName(contactInfo.getChatName());
            toOneInfo.setType("friend");
            toOneInfo.setUsername(contactInfo.getChatName());
            BaseChatInfo baseChatInfo = new BaseChatInfo<ToOneInfo>();
            baseChatInfo.setMine(mineInfo);
            baseChatInfo.setTo(toOneInfo);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(baseChatInfo);
            //isUpdate : 是否回显数据
            update(mineInfo.getId(),toOneInfo.getId(),json,1, -1,id,isUpdate);
            return json;
        } else {
            ToTwoInfo toTwoInfo = new ToTwoInfo();
            toTwoInfo.setAvatar(contactInfo.getChatImgUrl());
            toTwoInfo.setGroupname(contactInfo.getChatName());
            toTwoInfo.setId(contactInfo.getId());
            toTwoInfo.setName(contactInfo.getChatName());
            toTwoInfo.setType("group");
            BaseChatInfo baseChatInfo = new BaseChatInfo<ToTwoInfo>();
            baseChatInfo.setMine(mineInfo);
            baseChatInfo.setTo(toTwoInfo);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(baseChatInfo);
            //isUpdate : 是否回显数据
            update(mineInfo.getId(),toTwoInfo.getId(),json,2,-1 ,id,isUpdate);
            return json;
        }
    }

    /**
     * Builds the envelope for a message received from someone else. The sender's id, avatar and
     * name go in the mine block, and the to block is the logged-in user for a friend chat or the
     * current group otherwise. It always shows the message and caches it unless chatrecordId is
     * -1, so an incoming message with id 15 appears at the bottom and is saved with msgId 15.
     */
    private String bulidHEString(String content,String id,String img,String name,long chatrecordId) {
        MineInfo mineInfo = new MineInfo();
        mineInfo.setId(id);
        mineInfo.setAvatar(img);
        mineInfo.setUsername(name);
        mineInfo.setContent(content);
        mineInfo.setMine(true);
        String myId = RxSPTool.getString(mContext, ConstantsUtil.USER_ID);
        String myImg = RxSPTool.getString(mContext,ConstantsUtil.USER_HEAD);
        String myName = RxSPTool.getString(mContext,ConstantsUtil.USER_NICKNAME);
        //单聊为 1
        if(type == 1){
            ToOneInfo toOneInfo = new ToOneInfo();
            toOneInfo.setAvatar(myImg);
            toOneInfo.setId(myId);
            toOneInfo.setName(myName);
            toOneInfo.setType("friend");
            toOneInfo.setUsername(myName);
            BaseChatInfo baseChatInfo = new BaseChatInfo<ToOneInfo>();
            baseChatInfo.setMine(mineInfo);
            baseChatInfo.setTo(toOneInfo);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(baseChatInfo);
            update(mineInfo.getId(),toOneInfo.getId(),json,1,-1 ,chatrecordId,true);
            return json;
        } else {
            ToTwoInfo toTwoInfo = new ToTwoInfo();
            toTwoInfo.setAvatar(contactInfo.getChatImgUrl());
            toTwoInfo.setGroupname(contactInfo.getChatName());
            toTwoInfo.setId(contactInfo.getId());
            toTwoInfo.setName(contactInfo.getChatName());
            toTwoInfo.setType("group");
            BaseChatInfo baseChatInfo = new BaseChatInfo<ToTwoInfo>();
            baseChatInfo.setMine(mineInfo);
            baseChatInfo.setTo(toTwoInfo);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(baseChatInfo);
            update(mineInfo.getId(),toTwoInfo.getId(),json,2,-1 ,chatrecordId,true);
            return json;
        }
    }



    /**
     * 更新聊天记录
     * @param id 不为-1时存入数据库
     * @param isUpdate 是否回显数据
     */
    private void update(String sendId, String acceptId, String content, int type,int start,long id,boolean isUpdate){
        // The record starts with id -1 and the current time.
        ChatDataInfo info = getChatDataInfo(sendId,acceptId,content,type,start);
        //1: 左 0: 右
        int itemType = ChatMultiItemEntity.M_LAYOUT;
        // sendId decides the side: the logged-in user's id gives M_LAYOUT, and any other id gives
        // H_LAYOUT.
        if(!RxSPTool.getString(mContext, ConstantsUtil.USER_ID).equals(sendId)){
            itemType = ChatMultiItemEntity.H_LAYOUT;
        }
        // Only ids known to the server are cached. Locally sent text (id -1) stays in memory here
        // and is cached later by onText, when the group sys branch or the hz branch receives the
        // server's echo with an id.
        if(id != -1L){
            info.setId(id);
            saveChatData(info);
        }
        // The record goes in at index 0, the newest slot at the bottom, and the list then scrolls
        // there.
        if(isUpdate){
            addData(new ChatMultiItemEntity(itemType,info),2);
            chatAdapter.notifyDataSetChanged();
            mView.scrollButtom();
        }
    }


    /**
     * 解析数据
     * 添加到数据源里面
     * @param info
     * @param start 1,则添加在集合尾部，2则添加在集合头部
     */
    private synchronized void addData(ChatMultiItemEntity info,int start) {
        // Any start other than 1 or 2 adds nothing.
        if(start == 1){
            data.add(info);
        } else if(start == 2) {
            data.add(0,info);
        }
    }


    /**
     * 解析服务器传过来的值
     * @param msg
     */
    @Override
    public void onText(String msg) {
        // The raw text is read twice: first as a JSONObject to look for a system entry under data,
        // then by Gson into ChatMsgInfo.
        JSONObject json = CommonUtil.toJSON(msg);
        JSONObject data = CommonUtil.getValueJSON(json,"data");
        //data下面有system则不处理
        if(data.has("system")){
            return;
        }
        ChatMsgInfo info  = new Gson().fromJson(msg, ChatMsgInfo.class);
        // chatrecordId is the server id that ends up as msgId in the cache.
        long msgId = info.getData().getChatrecordId();
        String fromId = info.getData().getFromid();
        String id = info.getData().getId();
        // The local type below shadows the field. type is the incoming message's kind ("group"
        // gives 2, anything else 1), and this.type is the open chat's kind. A sys message goes on
        // only when the two match.
        String myId = RxSPTool.getString(mContext,ConstantsUtil.USER_ID);
        String msgContent = info.getData().getContent();
        String headImg = info.getData().getAvatar();
        String nickname = info.getData().getUsername();
        //单聊为 1
        int type = info.getData().getType().equals("group") ? 2 : 1;
        //普通消息
        if(info.getSys().equals("sys")){
            //聊天类型与当前类型不符，直接return不接收
            if(this.type != type) return;
            //判断是单聊或者群聊， 若群聊 : 群id与当前chat群的id相同
            if(this.type == 1){
                // Friend chat: the message is accepted only when the sender is the open partner
                // and not the logged-in user. It is then shown on the left and cached under msgId.
                if(contactInfo.getId().equals(fromId) && !myId.equals(fromId)){
                    //单聊正常接收消息, 不是自己发給自己的就接收
                    bulidHEString(msgContent,fromId,headImg,nickname,msgId);

                }
            } else if(contactInfo.getId().equals(id)){
                //群聊根据id拼接聊天记录 群聊最外层的id与当前群id相同，且最内层的id与自己的id不相同则接收
                if(!fromId.equals(myId)){
                    // Group chat with a matching group id: another member's message is shown and
                    // cached.
                    bulidHEString(msgContent,fromId,headImg,nickname,msgId);
                } else {
                    // The user's own echo was already shown by sendMsg, so isUpdate false only
                    // caches it under the server's msgId.
                    bulidString(msgContent,false,msgId);
                }
            }
        } else if(info.getSys().equals("hz") && this.type == type && contactInfo.getId().equals(id)){
            // "hz" messages of this chat are cached with their server id and not echoed again.
            bulidString(msgContent,false,msgId);
        }
    }
    /**
     * 组装ChatDataInfo数据bean
     * @param sendId
     * @param acceptId
     * @param content
     * @return
     */
    private ChatDataInfo getChatDataInfo(String sendId, String acceptId, String content,int type,int start) {
        // Every field is set: id -1 until update gives it a server id, both times set to now, and
        // genre 0.
        ChatDataInfo info = new ChatDataInfo();
        info.setId(-1);
        info.setSendUserName(sendId);
        info.setAcceptUserName(acceptId);
        String time = dateFormat.format(new Date());
        info.setCreatetime(time);
        info.setModifytime(time);
        info.setContent(content);
        info.setType(type);
        info.setStart(start);
        info.setGenre(0);
        return info;
    }

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        // Unregisters the receiver created in receiver(), so that method must have run first.
        mContext.unregisterReceiver(chatReceiver);
        super.onDestroy();
    }

    /**
     * 清空聊天记录
     */
    public void emptyChat() {
        final String myId = RxSPTool.getString(mContext, ConstantsUtil.USER_ID);
        // Asks the server to clear this chat. A non-zero code or a failure gives a toast. Neither
        // the shown list nor the cached rows are changed here.
        RetrofitHelper.getRetrofit().create(UserApi.class).emptyChat(myId,contactInfo.getId(),contactInfo.getChatType()).enqueue(new BaseCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject json;
                try {
                    // The body is parsed by hand; IOException and JSONException each lead to their
                    // own toast.
                    json = new JSONObject(response.body().string().toString());
                    if(json.getInt("code") != 0){
                        ToastUtil.mackToastSHORT(json.getString("msg"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.mackToastSHORT(App.getContext().getString(R.string.net_notice_net_error));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.mackToastSHORT(App.getContext().getString(R.string.net_notice_json_error));
                }
            }
        });
    }


    /**
     * 处理图库传回的数据
     * @param requestCode
     * @param intent
     */
    @Override
    public void chatResult(int requestCode,@Nullable Intent intent){
        // Only the picture request and code 600 are handled; any other code does nothing.
        switch (requestCode){
            //图片
            case PictureConfig.CHOOSE_REQUEST:
                //得到所有选中的图片集合
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                //图片路径： 如果有压缩后的就取压缩后的，没有则获取原图
                LocalMedia media = selectList.get(0);
                String path;
                if(media.isCompressed()){
                    path = selectList.get(0).getCompressPath();
                } else {
                    path = selectList.get(0).getPath();
                }
                File file = new File(path);
                // Only the first selected picture is uploaded, as type 0 with no file name.
                getPicUrl(file,0,"");
                break;
            //文件
            case 600:
                // Code 600 carries picked file paths under Constant.RESULT_INFO. The first path is
                // uploaded as type 1 under the file's own name.
                List<String> list = intent.getStringArrayListExtra(Constant.RESULT_INFO);
                File file1 = new File(list.get(0));
                getPicUrl(file1,1,file1.getName());
                break;
        }
    }


    /**
     * 跳到首页
     * @param intent
     */
    @Override
    public void gotoHomePage(Intent intent) {
        // The ContactInfo is read from this intent, not from the field set by getData.
        ContactInfo contactInfo = intent.getParcelableExtra("data");
        UIhelper.gotoWebActivity(mContext,getUrl(contactInfo));
    }


    /**
     * 组装链接
     * @param contactInfo
     * @return
     */
    private String getUrl(ContactInfo contactInfo){
        // Chat type 1 opens the person page; any other value opens the group settings page.
        String url = null;
        //单聊
        if(contactInfo.getChatType() == 1){
            // Braces are percent-encoded, and each value is JSON-escaped and percent-encoded (see
            // param). For id 42, headUrl a.png and username Bob, the query is
            // person=%7B"id":"42","headUrl":"a.png","username":"Bob"%7D.
            String data = String.format("\"id\":\"%s\",\"headUrl\":\"%s\",\"username\":\"%s\"",param(contactInfo.getId()),
                    param(contactInfo.getChatImgUrl()),param(contactInfo.getChatName()));
            data = "%7B" + data + "%7D";
            url = String.format("%s?person=%s",ConstantsUtil.LINK_MAN_PERSON,data);
        } else {
            // Group example: avatar x.png, id 7, chat type 2 and name Team A give
            // group=%7B"avatr":"x.png","id":"7","type":"2","groupname":"Team%20A"%7D, together
            // with finish=1 and title=Team%20A. The type is printed with %d and does not go
            // through param.
            String groupData = String.format("\"avatr\":\"%s\",\"id\":\"%s\",\"type\":\"%d\",\"groupname\":\"%s\"",
                    param(contactInfo.getChatImgUrl()),param(contactInfo.getId()),contactInfo.getChatType(),param(contactInfo.getChatName()));
            groupData = "%7B" + groupData + "%7D";
            url = String.format("%s?finish=1&title=%s&group=%s",ConstantsUtil.SET_GROUP
                    ,Uri.encode(contactInfo.getChatName()),groupData);
        }

        return url;
    }

    /**
     * A value inside the page's JSON parameter: JSON-escaped, then percent-encoded, so quotes,
     * "&", "#" and spaces reach the page as they are.
     */
    private static String param(String value) {
        // JSONObject.quote wraps the value in quotes and escapes it, and the substring drops the
        // wrapping quotes. For a"b this gives a\"b, which Uri.encode turns into a%5C%22b.
        String quoted = JSONObject.quote(value);
        return Uri.encode(quoted.substring(1, quoted.length() - 1));
    }

    /**
     * 获取图片、文件上传后的路径
     *
     * @param file
     * @param type
     *            0：图片  1：文件
     */
    private void getPicUrl(final File file, final int type, String fileName) {
        // The file goes out as one multipart part named file, carrying the file's own name.
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),file);
        List<MultipartBody.Part> part = new ArrayList<>();
        part.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
        RetrofitHelper.getRetrofit().create(UserApi.class).uploadPic(part).enqueue(new BaseCallBack<ResponseBody>(mContext) {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject json;
                try {
                    json = new JSONObject(response.body().string().toString());
                    // On code 0 the uploaded URL in data.src is sent through sendMsg, so it is
                    // shown and forwarded to the service like typed text.
                    if(json.getInt("code") == 0){
                        json = json.getJSONObject("data");
                        String src = json.getString("src");
                        if(type == 0){
                            // A picture becomes img[url], and the picture selector's cache
                            // directory is cleared after the message is sent.
                            sendMsg(String.format("img[%s]",src));
                            PictureFileUtils.deleteCacheDirFile(ChatActivityPresenter.this.mContext);
                        } else {
                            // A file becomes file(url)[name], and a UserDownModel that pairs the
                            // local canonical path with the URL is stored through
                            // CommonUtil.setUserDown.
                            sendMsg(String.format("file(%s)[%s]",src,fileName));
                            UserDownModel downModel = new UserDownModel();
                            downModel.setFilePath(file.getCanonicalPath());
                            downModel.setFileName(fileName);
                            downModel.setDownUrl(src);
                            CommonUtil.setUserDown(ChatActivityPresenter.this.mContext,downModel);
                        }
                        return;
                    }else{
                        ToastUtil.mackToast(json.getString("msg"), Toast.LENGTH_SHORT);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.mackToast(ChatActivityPresenter.this.mContext.getString(R.string.net_notice_net_error), Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.mackToast(ChatActivityPresenter.this.mContext.getString(R.string.net_notice_json_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 聊天数据源存到数据库ChatCacheModel表中
     * @param info
     */
    private synchronized void saveChatData(ChatDataInfo info) {
        // Copies each field into a new ChatCacheModel row. The ChatDataInfo id becomes msgId, the
        // column findChatId sorts on.
        ChatCacheModel cacheModel = new ChatCacheModel();
        cacheModel.setAcceptUserName(info.getAcceptUserName());
        cacheModel.setContent(info.getContent());
        cacheModel.setCreatetime(info.getCreatetime());
        cacheModel.setGenre(info.getGenre());
        cacheModel.setModifytime(info.getModifytime());
        cacheModel.setMsgId(info.getId());
        cacheModel.setSendUserName(info.getSendUserName());
        cacheModel.setStart(info.getStart());
        cacheModel.setType(info.getType());
        cacheModel.save();
    }

    /**
     * 根据id在数据库表中查询数据
     * @param sendUserName
     * @param chatId
     * @return
     */
    private List<ChatCacheModel> findChatId(String sendUserName, String chatId, int type) {
        //单聊
        if(type == 1){
            // A friend chat matches rows in either direction between the two names. A group
            // matches on acceptUserName alone, because group messages are addressed to the group
            // id. Both queries return the newest rows first, which getData relies on.
            return LitePal.where("(sendUserName = ? and acceptUserName = ?) or (acceptUserName = ? and sendUserName = ?)", sendUserName,chatId,sendUserName,chatId)
                    .order("msgId desc")
                    .find(ChatCacheModel.class);

        } else {//查询群聊记录
            return LitePal.where("acceptUserName = ?" ,chatId)
                    .order("msgId desc")
                    .find(ChatCacheModel.class);
        }
    }

}
