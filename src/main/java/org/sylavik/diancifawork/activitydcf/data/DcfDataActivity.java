/*
 * Loads the projects of the chosen type first and picks the first one, which starts the first
 * record query. Later queries come from the project pop-up, the time pop-up or the query button.
 * Both requests go through query, which unwraps the status/data envelope and calls back with the
 * data string only on status 1. projectName gates getData, so no record query is sent before a
 * project is picked. The records list is shared by the date-column adapter and the table adapter
 * and is refilled in place on each answer.
 */
package org.sylavik.diancifawork.activitydcf.data;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.activitydcf.DcfPopSpinnerAdapter;
import org.sylavik.diancifawork.activitydcf.DcfTableAdapter;
import org.sylavik.diancifawork.activitydcf.DcfTableLeftReAdapter;
import org.sylavik.diancifawork.activitydcf.DcfTitleSpinnerAdapter;
import org.sylavik.diancifawork.base.BasicActivity;
import org.sylavik.diancifawork.bean.DcfBean;
import org.sylavik.diancifawork.bean.DcfTableBean;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.ConnectUtil;

/**
 * The logged-in DCF user's test records: opened with "type" 0 (在线), 1 (历史) or 2 (专项, with
 * "specialInstructions"). The projects of that type are picked from the title pop-up; the result
 * fold and the time pop-up narrow the records of the picked project.
 */
public class DcfDataActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Indexed by type, so type must be 0, 1 or 2.
     */
    private static final String[] TITLES = {"在线测试查询", "历史测试查询", "专项测试查询"};
    /** TestCheck sent for the choices of the result fold; "" asks for all. */
    private static final String[] CHECKS = {"", "0", "1", "2"};
    /** Days sent for the choices of the time pop-up; 0 asks for all. */
    private static final int[] DAYS = {0, 1, 7, 30};

    int type;
    String specialInstructions;
    /** The picked project, null until the project list arrives. */
    String projectName;
    /**
     * Starts at 0, matching DAYS[0] and the "全部" choice.
     */
    int days = 0;
    TextView projectTv, daysTv;
    DcfFoldView checkFold;
    LinearLayout tableLl;
    List<DcfBean> projects = new ArrayList<>();
    /**
     * Cleared and refilled in place on each answer, so both table adapters, which were given this
     * same list, see the new rows.
     */
    List<DcfTableBean> records = new ArrayList<>();
    DcfTitleSpinnerAdapter projectAdapter;
    DcfPopSpinnerAdapter daysAdapter;
    DcfTableLeftReAdapter leftAdapter;
    DcfTableAdapter tableAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcf_data);
        // Falls back to 0 (在线) when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        specialInstructions = getIntent().getStringExtra("specialInstructions");
        initBar();
        initView();
        // Must follow initView, since the answer to this request updates projectAdapter and
        // projectTv.
        getProjects();
    }

    public void initBar() {
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_tv_center)).setText(TITLES[type]);
    }

    public void initView() {
        projectTv = findViewById(R.id.dcf_data_project);
        daysTv = findViewById(R.id.dcf_data_days);
        checkFold = findViewById(R.id.dcf_data_check);
        // The four choices line up by position with CHECKS. This screen sets no listener on the
        // fold, so a new choice takes effect only at the next query.
        checkFold.setAdapter(new DcfFoldAdapter("全部,无,正常,波形报错"));
        tableLl = findViewById(R.id.dcf_data_table);

        RecyclerView leftRv = findViewById(R.id.dcf_data_left_rv);
        leftRv.setLayoutManager(new LinearLayoutManager(this));
        // The page scrolls the date column and the table together.
        leftRv.setNestedScrollingEnabled(false);
        // leftAdapter feeds the date column. tableAdapter is attached to no list view; getData
        // uses it only to build the table rows.
        leftAdapter = new DcfTableLeftReAdapter(records);
        leftRv.setAdapter(leftAdapter);
        tableAdapter = new DcfTableAdapter(records);

        projectAdapter = new DcfTitleSpinnerAdapter(projects);
        // Positions match DAYS: position 2 (近7天) sends days 7.
        daysAdapter = new DcfPopSpinnerAdapter("全部,近1天,近7天,近30天");
        setOnclick(projectTv, daysTv, findViewById(R.id.dcf_data_query));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dcf_data_project:
                // The position indexes projects, because projectAdapter shows that same list.
                showPop(projectTv, projectAdapter, (parent, v, position, id) -> selectProject(position));
                break;
            case R.id.dcf_data_days:
                showPop(daysTv, daysAdapter, (parent, v, position, id) -> {
                    days = DAYS[position];
                    daysTv.setText(daysAdapter.getItem(position));
                    // A time choice queries at once, unlike a change in the result fold.
                    getData();
                });
                break;
            case R.id.dcf_data_query:
                getData();
                break;
            default:
                break;
        }
    }

    private void showPop(View anchor, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // A new pop-up is built on each tap; none is kept between calls.
        ListPopupWindow pop = new ListPopupWindow(this);
        pop.setAnchorView(anchor);
        pop.setAdapter(adapter);
        // Modal, so a touch outside closes the pop-up instead of reaching the screen below.
        pop.setModal(true);
        pop.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        pop.show();
    }

    private void selectProject(int position) {
        // Every check is cleared before one is set, so exactly one project is marked for the title
        // adapter.
        for (DcfBean bean : projects) {
            bean.setCheck(false);
        }
        projects.get(position).setCheck(true);
        projectName = projects.get(position).projectName;
        projectTv.setText(projectName);
        getData();
    }

    private void getProjects() {
        HashMap<String, String> params = new HashMap<>();
        // The DCF login must have set dcf_login_bean before this screen opens; a null there throws
        // here.
        params.put("userId", CommonConfig.dcf_login_bean.id);
        params.put("type", type + "");
        // The extra is sent only for type 2. For the other types it is ignored even when present.
        if (type == 2) {
            params.put("specialInstructions", specialInstructions);
        }
        query("dataBaseUserApp/getProjectList.do", params, data -> {
            List<DcfBean> temp = new Gson().fromJson(data, new TypeToken<List<DcfBean>>() {
            }.getType());
            projects.clear();
            projects.addAll(temp);
            projectAdapter.notifyDataSetChanged();
            // An empty list leaves projectName null, so getData stays a no-op.
            if (projects.size() > 0) {
                selectProject(0);
            } else {
                projectTv.setText(R.string.dcf_no_project);
            }
        });
    }

    private void getData() {
        if (projectName == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonConfig.dcf_login_bean.id);
        params.put("projectName", projectName);
        // For example, fold position 2 (正常) sends testCheck "1", and position 0 sends "" for all
        // results.
        params.put("testCheck", CHECKS[checkFold.getSelectedItemPosition()]);
        params.put("days", days + "");
        query("dataBaseUserApp/getTestData.do", params, data -> {
            List<DcfTableBean> temp = new Gson().fromJson(data, new TypeToken<List<DcfTableBean>>() {
            }.getType());
            records.clear();
            records.addAll(temp);
            leftAdapter.setData(records);
            tableAdapter.setData(records);
            // The table rows sit in the page's scroll view, so they are laid out as plain children.
            tableLl.removeAllViews();
            // One row view per record, each made without a recycled view.
            for (int i = 0; i < tableAdapter.getCount(); i++) {
                tableLl.addView(tableAdapter.getView(i, null, tableLl));
            }
            // An empty answer still clears the old rows before the notice.
            if (records.isEmpty()) {
                ToastUtil.mackToastSHORT(getResources().getString(R.string.dcf_no_data), DcfDataActivity.this);
            }
        });
    }

    /**
     * onData may throw, so a parse error inside a callback reaches the catch in query.
     */
    interface DataCallBack {
        void onData(String data) throws Exception;
    }

    /**
     * Posts to the DCF query service; status 1 hands "data" on, any other status shows the
     * server's showMessage.
     */
    private void query(String url, HashMap<String, String> params, DataCallBack callBack) {
        new ConnectUtil().toConntectServer(HttpRequest.HttpMethod.POST, url, this, params,
                new ConnectUtil.CallBack() {
                    @Override
                    public void onSuccessCallBack(String result) {
                        try {
                            JSONObject jso = new JSONObject(result);
                            // getInt throws when status is missing, and the catch then shows the
                            // JSON-error notice.
                            if (jso.getInt("status") == 1) {
                                // optString gives "" rather than throwing when data is missing.
                                callBack.onData(jso.optString("data"));
                            } else {
                                ToastUtil.mackToastSHORT(jso.getString("showMessage"));
                            }
                        } catch (Exception e) {
                            // Any exception from reading the envelope or from onData ends up here.
                            e.printStackTrace();
                            ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_json_error), DcfDataActivity.this);
                        }
                    }

                    @Override
                    public void onFailureCallBack(HttpException error, String msg) {
                        ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_net_error), DcfDataActivity.this);
                    }
                }, 1, null);
    }
}
