/*
 * Builds the "mine" tab: initView binds the question and about entries once, and onResume repaints
 * the header and rebinds the member entries by isLogin() on every resume. Logged in, it shows the
 * stored avatar and nickname and opens the user info and web pages. Logged out, it shows a default
 * avatar, "未登录" (not logged in), the constraint_ll3 block and login prompts. newInstance stores
 * two strings in the fragment arguments, and onCreate reads them back.
 */
package org.sylavik.diancifawork.home.mine

import android.os.Bundle
import android.view.View
import android.widget.Toast
import kotlinx.android.synthetic.main.fragment_mine.*
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseFragment
import org.sylavik.diancifawork.base.BaseView
import org.sylavik.diancifawork.common.UIhelper
import org.sylavik.diancifawork.util.ConstantsUtil
import org.sylavik.diancifawork.util.ImgLoadUtil
import org.sylavik.diancifawork.util.RxSPTool
import org.sylavik.diancifawork.util.ToastUtil

/**
 * Bundle keys written by newInstance and read back by onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class MineFragment : BaseFragment<MineFragemntPresenter>(), MineFragmentContract.View {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * These two entries open fixed web pages whatever the login state, so they are bound once here
     * rather than in onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mine_tv_problem.setOnClickListener {
            UIhelper.gotoWebActivity(mContext,ConstantsUtil.QUESTION_URL)

        }
        mine_tv_we.setOnClickListener {
            UIhelper.gotoWebActivity(mContext,ConstantsUtil.ABOUT_URL)

        }

    }

    /**
     * Runs each time the fragment comes back to the foreground, so a login or logout done in
     * another screen shows here; each setOnClickListener call replaces the listener from the
     * previous pass.
     */
    override fun onResume() {
        super.onResume()
        if (isLogin()) {
            ImgLoadUtil.cricleImgLoad(RxSPTool.getString(mContext, ConstantsUtil.USER_HEAD),mine_iv_head)
            constraint_ll3.setVisibility(View.GONE)
            // Falls back to the stored user name when no nickname is stored, e.g. a null nickname
            // with name "abc" shows "abc".
            if (RxSPTool.getString(mContext, ConstantsUtil.USER_NICKNAME) == null) {
                mine_tv_nickname.text = RxSPTool.getString(mContext, ConstantsUtil.USER_NAME)
            } else {
                mine_tv_nickname.text = RxSPTool.getString(mContext, ConstantsUtil.USER_NICKNAME)
            }



            mine_iv_head.setOnClickListener {
                UIhelper.gotoUserInfoActivity(mContext)
            }

            mine_tv_order.setOnClickListener {
                UIhelper.gotoWebActivity(mContext,ConstantsUtil.MYORDER_URL)

            }
            mine_tv_collection.setOnClickListener {
                UIhelper.gotoWebActivity(mContext,ConstantsUtil.MYCOLLECT_URL)

            }
            mine_tv_feedback.setOnClickListener {
                UIhelper.gotoWebActivity(mContext,ConstantsUtil.FEEDBACK_URL)

            }
        } else {
            // In the logged-out state the member entries show a "请登录" (please log in) toast, and
            // the head image and mine_btn open the login page.
            ImgLoadUtil.cricleImgLoad(R.drawable.ic_add_head,mine_iv_head)

            mine_tv_order.setOnClickListener {
                ToastUtil.mackToast("请登录", Toast.LENGTH_SHORT)
            }
            mine_tv_collection.setOnClickListener {
                ToastUtil.mackToast("请登录", Toast.LENGTH_SHORT)
            }
            constraint_ll3.setVisibility(View.VISIBLE)

            mine_tv_nickname.text = "未登录"

            mine_btn.setOnClickListener {
                UIhelper.gotoLoginPage(mContext)
            }
            mine_iv_head.setOnClickListener {
                UIhelper.gotoLoginPage(mContext)
            }
            mine_tv_order.setOnClickListener {
                ToastUtil.mackToast("请登录", Toast.LENGTH_SHORT)
            }
            mine_tv_collection.setOnClickListener {
                ToastUtil.mackToast("请登录", Toast.LENGTH_SHORT)
            }
            mine_tv_feedback.setOnClickListener {
                ToastUtil.mackToast("请登录", Toast.LENGTH_SHORT)
            }
            }
        }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_mine

    }

    override fun initPresenter() {
        // Gives the presenter this fragment as its view.
        this.mPresenter.setView(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built without newInstance, and both params then
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MineFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
