/*
 * Shows a paged list of special test entries for the logged-in user, loaded from the server by
 * POST. Pull-to-refresh clears the rows and fetches page 1; pull-up fetches the page after the
 * last one loaded. Each success appends the parsed rows to one list shared with the adapter.
 * Tapping a row opens DcfDataActivity with that row's specialInstructions and a type of 2. The
 * refresh indicator is stopped on every outcome.
 */
package org.sylavik.diancifawork.activitydcf.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.activitydcf.data.DcfDataActivity;
import org.sylavik.diancifawork.base.BasicActivity;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.ToastUtil;
import org.sylavik.diancifawork.util.net.ConnectUtil;
import org.sylavik.diancifawork.view.pulltorefresh.SwipyRefreshLayout;

public class DcfListActivity extends BasicActivity implements View.OnClickListener {

	ListView listView;
	DcfListAdapter adapter;
	EditText search_edit;
	/**
	 * The last page loaded. It resets to 1 on refresh; a load asks for the next page and moves it
	 * on only when that page's rows arrive, so a failed page is asked for again.
	 */
	int page = 1;
	List<DcfListBean> list;
	SwipyRefreshLayout swipyRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		// initView must run before initData, which reads listView, and both must run before any
		// getData callback uses swipyRefreshLayout and list.
		initBar();
		initView();
		initData();
	}
	public void initView(){
		listView = findViewById(R.id.list);

		swipyRefreshLayout = findViewById(R.id.refresh_view);
		swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(int direction) {
				page = 1;
				// Rows are dropped before the request is sent, so a refresh that fails leaves the
				// list empty.
				list.clear();
				getData(page,0);
			}

			@Override
			public void onLoad(int direction) {
				// Asks for the page after the last one loaded without moving page yet; after page
				// 2 loads, the next pull asks for page 3.
				getData(page + 1,0);
			}
		});
	}

	public void initData(){
		// The adapter holds this same list object, so rows added to list are what it displays.
		list = new ArrayList<DcfListBean>();
		adapter = new DcfListAdapter(list);
		listView.setAdapter(adapter);



		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DcfListActivity.this, DcfDataActivity.class);
				intent.putExtra("specialInstructions",list.get(position).specialInstructions);
				intent.putExtra("type",2);
				startActivity(intent);
			}
		});

		page = 1;
		// The first load passes 1 as the ConnectUtil type, while refresh and load pass 0.
		getData(page,1);
	}

	public void initBar() {
		findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> {
			finish();
		});
		((TextView)findViewById(R.id.toolbar_tv_center)).setText("专项测试查询");
	}

	/**
	 * The page parameter shadows the field, so the callback sees the page this request asked for;
	 * the field is set from it only when rows come back.
	 */
	private void getData(int page, int type) {

		HashMap<String, String> params = new HashMap<String, String>();
		// Requires a logged-in user, because dcf_login_bean is read directly.
		params.put("userId", CommonConfig.dcf_login_bean.id);
		params.put("currentPage", page+"");
		params.put("pageSize", CommonConfig.PAGE_SIZE + "");


		new ConnectUtil().toConntectServer(HttpRequest.HttpMethod.POST,
				"dataBaseUserApp/getSpecialInstructionsType.do",
				this,
				params,
				new ConnectUtil.CallBack() {
					@Override
					public void onSuccessCallBack(String result) {
						swipyRefreshLayout.setRefreshing(false);
						try {
							JSONObject jso = new JSONObject(result);
							// A status of 1 means the data field holds a JSON array of rows; any
							// other status comes with a showMessage text.
							if (jso.getInt("status") == 1) {
								String data = jso.optString("data");
								List<DcfListBean> temp = new Gson().fromJson(data, new TypeToken<List<DcfListBean>>() {
								}.getType());
								// An empty page leaves page where it was and only tells the user
								// there is nothing more to load.
								if (temp.size() > 0) {
									DcfListActivity.this.page = page;
									list.addAll(temp);
									adapter.setData(list);
								} else {
									ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_no_more), DcfListActivity.this);
								}
							} else {
								ToastUtil.mackToastSHORT(jso.getString("showMessage"));
							}

						} catch (Exception e) {
							// A missing status or showMessage, or a missing or malformed data
							// field, ends up here and shows the JSON error toast.
							e.printStackTrace();
							ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_json_error), DcfListActivity.this);
						}

					}

					@Override
					public void onFailureCallBack(HttpException error, String msg) {
						swipyRefreshLayout.setRefreshing(false);
						ToastUtil.mackToastSHORT(getResources().getString(R.string.net_notice_net_error), DcfListActivity.this);
					}
				},
				type,null);
	}

}
