/*
 * Receives chat broadcasts whose text extra holds a JSON message. It either forwards the text to
 * one registered listener or, when the message's sys field equals a fixed marker, ends the
 * session. Ending the session stops the chat service, opens the login page, closes the current
 * Activity if it is the chat screen, and clears stored user info.
 */
package org.sylavik.diancifawork.home.contact.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.util.CommonUtil;

public class ChatReceiver extends BroadcastReceiver {
    private OnTextMsgListenter listenter;
    private Context mContext;
    private Activity activity;
    public ChatReceiver() {
        super();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public ChatReceiver(Context context) {
        super();
        activity = (Activity) context;
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //取出其中的数据
        String msgStr = intent.getStringExtra("text");

        if (CommonUtil.getJSONValueString(CommonUtil.toJSON(msgStr), "sys").equals("xx")) {
            stopService();
            UIhelper.gotoLoginPage(mContext, 1);
            if (activity != null && !activity.isFinishing() && activity.getClass().toString().equals("class org.sylavik.diancifawork.home.contact.perfectCouple.ChatActivity")) {
                activity.finish();
            }
            CommonUtil.clearUserInfo();

            // Returning here keeps the session-ending message from also reaching the listener.
            return;
        }
        if (listenter != null) {
            listenter.onText(msgStr);
        }
    }

    public interface OnTextMsgListenter {
        void onText(String msgStr);
    }

    private void stopService() {
        Intent intent = new Intent();
        intent.setAction("org.sylavik.diancifawork.home.contact.service.CHAT_SERVICE");
        intent.setPackage(mContext.getPackageName());
        mContext.stopService(intent);
    }

    public void setTextMsg(OnTextMsgListenter onTextMsg) {
        listenter = onTextMsg;
    }
}
