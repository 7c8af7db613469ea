/*
 * Defines the login screen's contract: the view shows reminders, closes itself and draws a resend
 * countdown through start, change and finish callbacks, while the presenter handles form
 * submission, code requests and picture results.
 */
package org.sylavik.diancifawork.into.login;

import android.content.Intent;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface LoginActivityContract {
    interface View extends BaseView{
        void finishActivity();
        void reminder(String msg);
        void countDownStart(int total);
        void countDownChange(int now);
        void countDownFinish();

    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void submit(String titleStr, String phoneStr, String codeStr, String passWordStr, String confirmStr);

        abstract void sendCode(String phoneStr, String title);

        abstract void upPicture(int requestCode, Intent data);

    }
}
