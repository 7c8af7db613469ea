/*
 * Declares the user-info View, which gets a reLoad call after updates. It also declares a
 * Presenter with three package-private operations: upPicture, nickName and deleteUserInfo. Because
 * they are package-private, only classes in this package can implement or call them.
 */
package org.sylavik.diancifawork.home.mine.userinfo;

import android.content.Intent;

import org.sylavik.diancifawork.base.BasePresenter;
import org.sylavik.diancifawork.base.BaseView;

public interface UserInfoActivityContract {
    interface View extends BaseView {
        //更新数据后重新加载
         void reLoad();

    }
    abstract class Presenter extends BasePresenter<View> {
        abstract void upPicture(int requestCode,
                                Intent data);

        abstract void nickName(String s);

        abstract void deleteUserInfo();
    }
}
