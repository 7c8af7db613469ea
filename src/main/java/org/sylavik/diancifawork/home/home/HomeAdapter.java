/*
 * Multi-type adapter for the home screen list. View type 0 is a banner carousel, 1 a shortcut
 * button, 2 an industry-news entry and 3 a news item, each with a layout registered in the
 * constructor. convert casts each HomeMutipleItem's data to the type its view type implies and
 * binds it. Clicks open web pages through UIhelper, except shortcut buttons, which go through
 * gotoActivity. gotoActivity picks a screen by the button's code, and for three codes also by
 * whether CommonConfig.dcf_login_bean is set.
 */
package org.sylavik.diancifawork.home.home;

import android.os.Build;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.bean.DynamicBean;
import org.sylavik.diancifawork.common.BannerViewHolder;
import org.sylavik.diancifawork.common.UIhelper;
import org.sylavik.diancifawork.config.CommonConfig;
import org.sylavik.diancifawork.util.CommonUtil;
import org.sylavik.diancifawork.util.ConstantsUtil;
import org.sylavik.diancifawork.util.ImgLoadUtil;
import org.sylavik.diancifawork.util.ToastUtil;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeMutipleItem, BaseViewHolder> {

    public HomeAdapter(List<HomeMutipleItem> data) {
        super(data);
        // These type ints must match the item types HomeFragmentPresenter gives its
        // HomeMutipleItem rows (0 to 3), or rows get the wrong layout.
        addItemType(0, R.layout.item_test);
        addItemType(1, R.layout.item_home_top);
        addItemType(2, R.layout.item_home_industry_go);
        addItemType(3, R.layout.item_home_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMutipleItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                MZBannerView mzBannerView = helper.getView(R.id.banner);
                // Unchecked cast; HomeFragmentPresenter stores a List<BannerBean> for type 0.
                List<BannerBean> data = (List<BannerBean>) item.getData();
                //控件数量不足时 填充第一个
                int moudles = data.size();
                if (moudles < 3 && moudles > 0) {
                    for (int i = moudles; i < 3; i++) {
                        data.add(data.get(0));
                    }
                }

                // Indexes the padded list, so tapping a repeated page opens the first banner's
                // link. A null URL from getBannerJumpUrl means no navigation.
                mzBannerView.setBannerPageClickListener((view, position) -> {
                    String urlHelp = CommonUtil.getBannerJumpUrl(data.get(position));
                    if (urlHelp != null) {
                        UIhelper.gotoWebActivity(mContext, urlHelp);
                    }
                });
                mzBannerView.setPages(data, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                // Started after setPages so the carousel runs with the pages just given.
                mzBannerView.start();

                break;
            case 1:
                //头部按钮
                TwoAdapter.TwoEntity twoEntity = (TwoAdapter.TwoEntity) item.getData();
                helper.setBackgroundRes(R.id.item_home_top_fl, twoEntity.getBg());
                helper.setImageResource(R.id.item_home_top_iv, twoEntity.getIcon());
                helper.setText(R.id.item_home_top_title, twoEntity.getTitle());
                helper.setText(R.id.item_home_top_msg, twoEntity.getMsg());

                // The entity's url holds a code such as "0" to "4", not a web address;
                // gotoActivity maps it to a screen.
                helper.itemView.setOnClickListener(v -> gotoActivity(twoEntity.geturl()));

                break;
            case 2:
                //行业动态
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
                marginParams.setMargins(0, 20, 0, 0);
                helper.itemView.setLayoutParams(marginParams);
                helper.itemView.setOnClickListener(v -> {
                    UIhelper.gotoWebActivity(mContext, ConstantsUtil.MANY_NEWS_UEL);
                });
                break;
            case 3:
                //动态展示
                DynamicBean news = (DynamicBean) item.getData();
                ImgLoadUtil.cornersImgLoad(news.getHeaderImage(), helper.getView(R.id.item_home_content_iv));
                helper.setText(R.id.item_home_content_tv_msg, news.getName());
                helper.setText(R.id.item_home_content_tv_time, news.getModifytime());
                helper.itemView.setOnClickListener(v -> {
                    // e.g. a news id of 12 opens NEWS_UEL + "?id=12".
                    UIhelper.gotoWebActivity(mContext, ConstantsUtil.NEWS_UEL + "?id=" + news.getId());
                });
                break;
        }

    }

    /**
     * Code "0" opens the test-instrument screen on API 18 (JELLY_BEAN_MR2) and above and otherwise
     * toasts that BLE is unsupported. Codes "1", "2" and "3" send users with a null dcf_login_bean
     * to the login screen with 0, 1 or 2. Users with a login bean go to the data screen with 0 or
     * 1, or to the list screen. Code "4" opens the shop, and any other code does nothing; a null
     * code throws NullPointerException in the string switch.
     */
    private void gotoActivity(String linkUrl) {
        switch (linkUrl) {
            case "0":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    UIhelper.gotoTestActivity(mContext);//测试仪器
                } else {
                    ToastUtil.mackToastLONG("该设备系统版本不支持BLE功能");

                }
                break;

            case "1":
                //在线
                if (CommonConfig.dcf_login_bean == null) {
                    UIhelper.gotoDcfLoginActivity(mContext, 0);
                } else {
                    UIhelper.gotoDcfDataActivity(mContext, 0);

                }
                break;
            case "2":
                //历史

                if (CommonConfig.dcf_login_bean == null) {
                    UIhelper.gotoDcfLoginActivity(mContext, 1);
                } else {
                    UIhelper.gotoDcfDataActivity(mContext, 1);
                }


                break;
            case "3":
                //专项
                if (CommonConfig.dcf_login_bean == null) {
                    UIhelper.gotoDcfLoginActivity(mContext, 2);
                } else {
                    UIhelper.gotoDcfListActivity(mContext);
                }
                break;
            case "4":
                UIhelper.gotoShopHomeActivity(mContext);

                break;
        }


    }
}
