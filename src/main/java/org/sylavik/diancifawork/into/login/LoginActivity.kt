/*
 * One screen serves three modes: login, register, and a password-reset form chosen by the "title"
 * extra. The text in centerBar acts as the mode. login() and register() overwrite it, forget()
 * keeps the incoming title, and onClick passes it to the presenter through sendCode and submit.
 * The presenter answers through the View methods. The countdown calls drive the code button's
 * label and enabled state, reminder shows a hint dialog, and finishActivity closes the screen.
 */
package org.sylavik.diancifawork.into.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import org.sylavik.diancifawork.R
import org.sylavik.diancifawork.base.BaseActivity
import org.sylavik.diancifawork.common.QYEditText
import org.sylavik.diancifawork.common.UIhelper
import org.sylavik.diancifawork.util.ConstantsUtil
import org.sylavik.diancifawork.util.ImgLoadUtil
import org.sylavik.diancifawork.util.RxSPTool

class LoginActivity : BaseActivity<LoginActivityPresenter>(), LoginActivityContract.View,
    View.OnClickListener {

    override fun initPresenter() {
        mPresenter.setView(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to the login title. A title containing 忘记密码 or 修改密码 selects
        // the reset form, and anything else runs login().
        with(intent.getStringExtra("title")) {
            centerBar.text = this ?: "登 录"
        }
        when {
            centerBar.text.contains("忘记密码") -> forget()
            centerBar.text.contains("修改密码") -> forget()
            else -> login()
        }
        // The phone field gets a numeric keyboard, and both password fields mask their input.
        findViewById<QYEditText>(R.id.login_phone_et).editText.inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<QYEditText>(R.id.login_pwd_et).editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<QYEditText>(R.id.login_pwd_et2).editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.login_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.login_forget_pwd_tv).setOnClickListener(this)
        findViewById<Button>(R.id.login_btn).setOnClickListener(this)
        // Inside apply the receiver is the container View, so findViewById searches only that
        // container. The listener therefore has to be named as this@LoginActivity.
        findViewById<View>(R.id.item_edittext_btn).apply {
            findViewById<Button>(R.id.item_btn).setOnClickListener(this@LoginActivity)
        }
        // When the intent has type 1, a notice says the account has signed in on another device.
        if (intent.getIntExtra("type", 0) == 1) {
            UIhelper.dialogSingleHint(mContext, "您的账号已在另一台设备登录，请重新登录")
        }
    }

    /**
     * Routes every registered click. The two tab labels switch mode in place, while the code
     * button and the submit button delegate to the presenter with the current title as the mode.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.item_btn -> {
                // Sends the phone number together with the mode text, so the presenter knows which
                // flow asked for the code.
                mPresenter.sendCode(findViewById<QYEditText>(R.id.login_phone_et).getContent(),
                    centerBar.text.toString())
            }
            R.id.login_tv -> {
                login()
            }
            R.id.login_tv2 -> {
                register()
            }
            R.id.login_forget_pwd_tv -> {
                UIhelper.gotoForgetPage(mContext, "忘记密码")
            }
            R.id.login_btn -> {
                // Arguments go in order: mode, phone, code, password, confirmation. In login mode
                // the code and confirmation fields are hidden and were cleared by login(), so they
                // arrive as empty strings.
                mPresenter.submit(
                    centerBar.text.toString(),
                    findViewById<QYEditText>(R.id.login_phone_et).getContent(),
                    findViewById<View>(R.id.item_edittext_btn).findViewById<EditText>(
                        R.id.item_edittext_et
                    ).text.toString(),
                    findViewById<QYEditText>(R.id.login_pwd_et).getContent(),
                    findViewById<QYEditText>(R.id.login_pwd_et2).getContent()
                )
            }
        }
    }


    /**
     * The button stays disabled until countDownFinish. For example, a value of 60 shows "60s".
     */
    override fun countDownStart(countDownTime: Int) {
        findViewById<Button>(R.id.item_btn).isEnabled = false
        findViewById<Button>(R.id.item_btn).text = String.format("%ds", countDownTime)
    }

    override fun countDownChange(countDownTime: Int) {
        findViewById<Button>(R.id.item_btn).text = String.format("%ds", countDownTime)
    }

    /**
     * Restores the label and lets the user request a new code.
     */
    override fun countDownFinish() {
        findViewById<Button>(R.id.item_btn).isEnabled = true
        findViewById<Button>(R.id.item_btn).text = "验证码"
    }

    override fun finishActivity() {
        finish()
    }

    override fun reminder(msg: String?) {
        UIhelper.dialogSingleHint(mContext, msg)
    }


    /**
     * Marks the active tab with blue text and a blue dot as its bottom drawable. noSelectStyle
     * undoes this with grey text and a transparent dot.
     */
    private fun selectStyle(textView: TextView) {
        textView.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.colorBlue
            )
        )
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null,
            ContextCompat.getDrawable(mContext, R.drawable.ic_blue_point)
        )
    }

    private fun noSelectStyle(textView: TextView) {
        textView.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.color999
            )
        )
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null,
            ContextCompat.getDrawable(mContext, R.drawable.ic_transparent_point)
        )
    }

    /**
     * Switches to login mode. It hides the code row and the confirmation field, shows the
     * forgot-password link and loads the stored avatar. It then clears all four inputs, so nothing
     * typed under register carries over.
     */
    private fun login() {
        selectStyle(findViewById(R.id.login_tv))
        noSelectStyle(findViewById(R.id.login_tv2))
        findViewById<Button>(R.id.login_btn).text = "登 录"
        centerBar.text = "登 录"
        findViewById<View>(R.id.item_edittext_btn).visibility = View.GONE
        findViewById<QYEditText>(R.id.login_pwd_et2).visibility = View.GONE
        findViewById<TextView>(R.id.login_forget_pwd_tv).visibility = View.VISIBLE

        ImgLoadUtil.cricleImgLoad(RxSPTool.getString(mContext,ConstantsUtil.USER_HEAD),findViewById<ImageView>(R.id.login_head_iv))
        findViewById<QYEditText>(R.id.login_phone_et).setContent("")
        findViewById<QYEditText>(R.id.login_pwd_et).setContent("")
        findViewById<QYEditText>(R.id.login_pwd_et2).setContent("")
        findViewById<EditText>(R.id.item_edittext_et).text =
            Editable.Factory.getInstance().newEditable("")
    }

    /**
     * Mirrors login(). It shows the code row and the confirmation field, hides the forgot-password
     * link and uses the default add-head image instead of the stored avatar. Then it clears the
     * inputs.
     */
    private fun register() {
        selectStyle(findViewById(R.id.login_tv2))
        noSelectStyle(findViewById(R.id.login_tv))
        findViewById<Button>(R.id.login_btn).text = "注 册"
        centerBar.text = "注 册"
        findViewById<View>(R.id.item_edittext_btn).visibility = View.VISIBLE
        findViewById<QYEditText>(R.id.login_pwd_et2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.login_forget_pwd_tv).visibility = View.GONE
        ImgLoadUtil.cricleImgLoad(R.drawable.ic_add_head,findViewById<ImageView>(R.id.login_head_iv))

        findViewById<QYEditText>(R.id.login_phone_et).setContent("")
        findViewById<QYEditText>(R.id.login_pwd_et).setContent("")
        findViewById<QYEditText>(R.id.login_pwd_et2).setContent("")
        findViewById<EditText>(R.id.item_edittext_et).text =
            Editable.Factory.getInstance().newEditable("")
    }

    /**
     * Builds the reset form. It hides both tabs so the mode cannot change here, shows the code row
     * and the confirmation field, relabels the password fields as new and confirm, swaps the
     * background and hides the avatar. It leaves centerBar alone, so the incoming title stays the
     * mode. Unlike login() and register(), it does not clear the inputs.
     */
    private fun forget() {
        findViewById<Button>(R.id.login_btn).text = "完 成"
        findViewById<TextView>(R.id.login_tv).visibility = View.GONE
        findViewById<TextView>(R.id.login_tv2).visibility = View.GONE
        findViewById<View>(R.id.item_edittext_btn).visibility = View.VISIBLE
        findViewById<QYEditText>(R.id.login_pwd_et2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.login_forget_pwd_tv).visibility = View.GONE

        findViewById<QYEditText>(R.id.login_pwd_et).setHint("请输入新密码")
        findViewById<QYEditText>(R.id.login_pwd_et2).setHint("请确认新密码")
        findViewById<ImageView>(R.id.constraint_iv).background = ContextCompat.getDrawable(mContext,R.drawable.ic_forget_bg)
        findViewById<ImageView>(R.id.login_head_iv).visibility = View.GONE
    }

    private fun selectPic() {
        PictureSelector
            .create(this)
            .openCamera(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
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

    override fun getlayoutResID(): Int = R.layout.activity_login


}
