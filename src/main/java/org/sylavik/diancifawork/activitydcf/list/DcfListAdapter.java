/*
 * Binds DcfListBean rows to a two-line ListView item, with the entry's specialInstructions as the
 * title and its formatted creation date below. Views are reused through a holder stored in each
 * view's tag.
 */
package org.sylavik.diancifawork.activitydcf.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.sylavik.diancifawork.R;
import org.sylavik.diancifawork.activitydcf.BasicAdapter;

@SuppressLint("InflateParams")
public class DcfListAdapter extends BasicAdapter<DcfListBean> {

	public DcfListAdapter(List<DcfListBean> mData) {
		super(mData);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder ;
		if (view == null) {
			holder = new ViewHolder();
			// Inflating with no parent means the layout params set on the item's root in XML are
			// not applied.
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dcf_list, null);
			holder.title = view.findViewById(R.id.title);
			holder.des = view.findViewById(R.id.des);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getDate parses createTime on every bind, so a non-numeric createTime makes binding this
		// row throw.
		DcfListBean bean = (DcfListBean) getItem(i);
		holder.title.setText(bean.specialInstructions);
		holder.des.setText(bean.getDate());
		return view;
	}



	class ViewHolder {

		private TextView title,des;

	}
}
