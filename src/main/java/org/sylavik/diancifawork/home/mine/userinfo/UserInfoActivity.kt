/*
 * Shows the signed-in user's profile and lets them edit it. onResume fills the avatar, nickname
 * and phone rows from values kept in RxSPTool, and reLoad repeats that read. Row taps either hand
 * work to the presenter (nickname edit, picture upload, logout cleanup) or open other screens
 * through UIhelper. A picked image flows from selectPic to onActivityResult and then to
 * mPresenter.upPicture. The presenter receives this activity as its view in initPresenter.
 */
package org.sylavik.diancifawork.home.mine.userinfo

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import org.sylavik.diancifawork.App
import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity
import org.sylavik.diancifawork.common.MDialogInterface
import org.sylavik.diancifawork.common.UIhelper
import org.sylavik.diancifawork.util.ConstantsUtil
import org.sylavik.diancifawork.util.ImgLoadUtil
import org.sylavik.diancifawork.util.RxSPTool

class UserInfoActivity : BaseActivity<UserInfoActivityPresenter>(), UserInfoActivityContract.View {
    override fun initPresenter() {
        mPresenter.setView(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        centerBar.text = "个人信息"
        findViewById<LinearLayout>(R.id.user_info_head).setOnClickListener {
            selectPic()
        }
        findViewById<LinearLayout>(R.id.user_info_nick_name).setOnClickListener {
            // The edit dialog opens pre-filled with the stored nickname. The confirmed text, which
            // may be null, goes straight to the presenter with no checks here.
            UIhelper.dialogEdit(
                mContext,
                "请输入您的昵称",
                RxSPTool.getString(mContext,ConstantsUtil.USER_NICKNAME),
                "昵称",object :MDialogInterface.EditOnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int, text: String?) {
                        mPresenter.nickName(text)
                    }
                })
        }
        findViewById<LinearLayout>(R.id.user_info_pwd).setOnClickListener {
            // Passes the title 修改密码. LoginActivity switches to its reset form for any title
            // containing that text.
            UIhelper.gotoForgetPage(mContext,"修改密码")
        }
        findViewById<LinearLayout>(R.id.user_info_phone).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.user_info_address).setOnClickListener {
            UIhelper.gotoWebActivity(mContext,ConstantsUtil.ADDRESS_URL)
        }
        // Logout removes only USER_NAME, USER_ID and USER_UUID from storage. USER_NICKNAME and
        // USER_HEAD stay, so LoginActivity's login() still shows the stored avatar.
        findViewById<Button>(R.id.user_info_btn).setOnClickListener {
            mPresenter.deleteUserInfo()
            RxSPTool.remove(mContext,ConstantsUtil.USER_NAME)
            RxSPTool.remove(mContext,ConstantsUtil.USER_ID)
            RxSPTool.remove(mContext,ConstantsUtil.USER_UUID)
            UIhelper.gotoLoginPage(mContext)
            finish()
            // finish() only schedules the close, so this flag is still set after it.
            App.isLoadUrl = true
        }
    }

    /**
     * Re-reads all three fields on every resume, so values changed in storage while the user was
     * away show up on return.
     */
    override fun onResume() {
        super.onResume()
        ImgLoadUtil.cricleImgLoad(RxSPTool.getString(mContext,ConstantsUtil.USER_HEAD),findViewById<ImageView>(R.id.user_info_iv))
        findViewById<TextView>(R.id.user_info_nick_name_tv).text = RxSPTool.getString(mContext,ConstantsUtil.USER_NICKNAME)
        findViewById<TextView>(R.id.user_info_phone_tv).text = RxSPTool.getString(mContext,ConstantsUtil.USER_NAME)

    }

    /**
     * Picks exactly one image from the gallery. The result comes back through onActivityResult
     * with request code PictureConfig.CHOOSE_REQUEST.
     */
    private fun selectPic() {
        PictureSelector
            .create(this)
            .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1) // 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(3) // 每行显示个数
            .selectionMode(1) // 单选
            .previewImage(true) // 是否可预览图片
            .isCamera(true) // 是否显示拍照按钮
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
            .compress(true)// 是否压缩
            .isGif(false)// 是否显示gif图片
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
    }

    /**
     * Cancelled or failed picks are dropped. Any request code with RESULT_OK is forwarded, because
     * this method does not compare it with PictureConfig.CHOOSE_REQUEST; upPicture receives it as
     * is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            mPresenter.upPicture(requestCode, data)
        }
    }

    /**
     * Reloading simply reruns onResume, including its super call, to copy stored values back into
     * the views.
     */
    override fun reLoad() {
        onResume()
    }

    override fun getlayoutResID(): Int = R.layout.activity_user_info
}
