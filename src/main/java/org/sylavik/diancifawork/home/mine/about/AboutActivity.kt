/*
 * Shows the about screen with the centre bar title "关于我们" (about us) and a line joining the app
 * name and version, so a name "Demo" with version "1.2.0" reads "Demo v1.2.0". initPresenter gives
 * the presenter this activity as its view.
 */
package org.sylavik.diancifawork.home.mine.about

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_about.*
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity
import org.sylavik.diancifawork.base.BaseView
import org.sylavik.diancifawork.util.CommonUtil

class AboutActivity: BaseActivity<AboutActivityPresenter>(), AboutActivityContract.View {

    override fun initView(savedInstanceState: Bundle?) {
        centerBar.setText("关于我们")
        about_tv_app.setText( String.format("%s v%s",getString(R.string.app_name),CommonUtil.getVersionName(mContext)))
        about_btn_up.setOnClickListener {
        }

    }



    override fun getlayoutResID(): Int {
        return R.layout.activity_about
    }



    override fun initPresenter() {
        this.mPresenter.setView(this)
    }



}
