/*
 * Login screen that checks a user name and password against the server, stores the returned login
 * bean in CommonConfig.dcf_login_bean and opens the next screen chosen by the "type" intent extra.
 * onCreate reads that extra, then sets up the title bar, the fields and any remembered
 * credentials. The submit button reaches onClick through BasicActivity.setOnclick; onClick
 * validates both fields and calls login. After a successful login the credentials are saved if the
 * checkbox is ticked, and onDestroy wipes them whenever it is not, so the checkbox decides what
 * outlives the screen.
 */
package org.sylavik.diancifawork.activitydcf.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.activitydcf.list.DcfListActivity;
import org.sylavik.diancifawork.base.BasicActivity;
import org.sylavik.diancifawork.bean.DcfLoginBean;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.SHPUtils;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.ConnectUtil;

public class DcfLoginActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Chooses the screen opened after login: 0 and 1 open DcfDataActivity and pass the value on, 2
     * opens DcfListActivity; it is 0 when the extra is missing.
     */
    int type = 0;
    EditText user_id, pass;
    Button submit;
    ListView listView;
    CheckBox is_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcf_login);
        type = getIntent().getIntExtra("type", 0);
        initBar();
        initView();
        initData();
    }

    //初始化控件
    public void initView() {
        user_id = findViewById(R.id.user_id);
        pass = findViewById(R.id.pass);

        is_save = findViewById(R.id.is_save);

        submit = findViewById(R.id.submit);

        setOnclick(submit);
    }

    //初始化数据
    public void initData() {
        // An ID that is null or exactly empty counts as nothing remembered. Otherwise both the
        // stored ID and password are filled in and the box is ticked, so leaving it ticked keeps
        // them past onDestroy.
        if (getStr(SHPUtils.getParame(this, SHPUtils.DCF_ID)).equals("")) {
            is_save.setChecked(false);
        } else {
            is_save.setChecked(true);

            user_id.setText(SHPUtils.getParame(this, SHPUtils.DCF_ID));
            pass.setText(SHPUtils.getParame(this, SHPUtils.DCF_PASS));
        }

    }

    //初始化标题栏
    public void initBar() {
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        TextView textView = findViewById(R.id.toolbar_tv_center);
        textView.setText("查询登录");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //登录
            case R.id.submit:
                // Only an exactly empty field is rejected; whitespace-only input is sent to the
                // server as it is.
                if (user_id.getText().toString().equals("")) {
                    ToastUtil.mackToastSHORT("请输入用户名", this);
                } else if (pass.getText().toString().equals("")) {
                    ToastUtil.mackToastSHORT("请输入密码", this);
                } else {
                    login(user_id.getText().toString(), pass.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    //点击登录
    private void login(String username, String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("loginUserName", username);
        param.put("loginPassWord", password);

        new ConnectUtil().toConntectServer(HttpRequest.HttpMethod.POST, "dataBaseUserApp/login.do", this, param, new ConnectUtil.CallBack() {
            @Override
            public void onSuccessCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when "status" is missing or not a number, and the catch below
                    // turns that into the JSON-error toast. Any status other than 1 shows the
                    // server's showMessage text instead.
                    if (jsonObject.getInt("status") == 1) {
                        String data = jsonObject.optString("data");

                        DcfLoginBean dcfLoginBean = new Gson().fromJson(data, new TypeToken<DcfLoginBean>() {
                        }.getType());

                        // A null result from parsing is treated the same as a malformed reply.
                        if (dcfLoginBean != null) {

                            CommonConfig.dcf_login_bean = dcfLoginBean;

                            // A type outside 0 to 2 starts no screen, but the bean is still
                            // stored, the credentials are still saved and the activity still
                            // finishes.
                            switch (type) {
                                case 0:
                                case 1:
                                    Intent intent = new Intent(DcfLoginActivity.this, DcfDataActivity.class);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                    break;
                                case 2:

                                    startActivity(new Intent(DcfLoginActivity.this, DcfListActivity.class));

                                    break;
                            }

                            // Credentials are written only after a successful login, so a failed
                            // attempt leaves the remembered values untouched.
                            if(is_save.isChecked()){
                                SHPUtils.saveParame(DcfLoginActivity.this, SHPUtils.DCF_ID, user_id.getText().toString());
                                SHPUtils.saveParame(DcfLoginActivity.this, SHPUtils.DCF_PASS, pass.getText().toString());
                            }

                            // Finishing leads to onDestroy, which clears the stored ID and
                            // password if the box was unticked.
                            finish();

                        } else {
                            ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_json_error), DcfLoginActivity.this);
                        }
                    } else {
                        ToastUtil.mackToastSHORT(jsonObject.getString("showMessage"), DcfLoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_json_error), DcfLoginActivity.this);
                }
            }

            @Override
            public void onFailureCallBack(HttpException error, String msg) {
                // Any transport failure shows the generic network-error toast; the error and msg
                // arguments are not shown to the user.
                ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_net_error), DcfLoginActivity.this);
            }
        }, 1, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This runs on every exit, not only after a login, so unticking the box and leaving the
        // screen forgets credentials saved earlier.
        if(!is_save.isChecked()){
            SHPUtils.saveParame(this, SHPUtils.DCF_ID, "");
            SHPUtils.saveParame(this, SHPUtils.DCF_PASS, "");
        }
    }
}
