/*
 * A bare screen shell: it sets itself as ForgetActivityPresenter's view and inflates
 * activity_forget, and initView sets nothing up.
 */
package org.sylavik.diancifawork.into.forget

import android.os.Bundle

import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity

class ForgetActivity : BaseActivity<ForgetActivityPresenter>(), ForgetActivityContract.View {
    override fun initPresenter() {
        mPresenter.setView(this)
    }

    override fun getlayoutResID(): Int = R.layout.activity_forget

    override fun initView(savedInstanceState: Bundle?) {

    }


}
