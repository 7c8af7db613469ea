/*
 * Uses the presenter's context to send ChatService a start intent. A repeated start reaches the
 * already running service.
 */
package org.sylavik.diancifawork.home;

import android.content.Intent;

import org.sylavik.diancifawork.home.contact.service.ChatService;

public class HomeActivityPresenter extends HomeActivityContract.Presenter {

    @Override
    void startChatService() {
        Intent intent = new Intent(mContext, ChatService.class);
        intent.putExtra("state", 0);
        mContext.startService(intent);
    }
}
