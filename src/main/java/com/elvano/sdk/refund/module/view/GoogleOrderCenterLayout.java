/*
 * Builds a vertical panel with a gray hint line above a list of refund orders, one row per order
 * showing its date, order id, product name and server name. Each row's right-hand button carries a
 * listener that the adapter gives the row's current order and position on every bind. A click
 * redraws just that row through notifyDataSetChanged and then passes the order to the
 * ItemCallback's callPay. Payments are throttled across all rows together, because every listener
 * reads and writes the one checkedTime field.
 */
package com.elvano.sdk.refund.module.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.LayoutUtils;
import com.elvano.sdk.refund.common.view.CustomTextView;
import com.elvano.sdk.refund.common.view.OrderItemLayout;
import com.elvano.sdk.refund.config.SdkConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleOrderCenterLayout extends LinearLayout {

	private CustomTextView textView;
	private Context mContext;
	private List<RefundOrderDetailsInfo> mListInfo;
	private GoogleOrderAdapter mAdapter;
	private ListView mListView;
	private ItemCallback mItemCallback;
	/**
	 * Time in ms of the last click that reached callPay; starting at 0 lets the first click
	 * through, since the current time is far past 3000 ms.
	 */
	private long checkedTime = 0;

	public GoogleOrderCenterLayout(Context context, List<RefundOrderDetailsInfo> list, ItemCallback itemCallback) {
		super(context);
		this.mContext = context;
		mListInfo = list;
		mItemCallback = itemCallback;
		init(context);
	}

	@SuppressWarnings("deprecation")
    private void init(Context context) {
		textView = new CustomTextView(context);
		// The hint comes from the SdkConfig singleton when the panel is built; setContentTextView
		// can replace it later.
		textView.setText(SdkConfig.getInstance().getChannelHint());
		textView.setGravity(Gravity.LEFT | Gravity.START);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(9);
		textView.setFocusable(false);

		LayoutParams inputcenterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inputcenterParams.leftMargin = LayoutUtils.dpToPx(context, 30);
		inputcenterParams.rightMargin = LayoutUtils.dpToPx(context, 30);

		// createListView also assigns mListView and mAdapter, which the click listener and
		// notifyDataSetChanged read later.
		ListView listView = createListView(context);

		LayoutParams listviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listviewParams.topMargin = LayoutUtils.dpToPx(context, 8);
		listviewParams.leftMargin = LayoutUtils.dpToPx(context, 30);
		listviewParams.rightMargin = LayoutUtils.dpToPx(context, 30);

		// Tapping a row only logs its position; paying is done from each row's right-hand button
		// instead.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RefundLog.debugLog("点击了第:" + position + "张");
			}
		};
		listView.setOnItemClickListener(listener);

		addView(textView, inputcenterParams);
		addView(listView, listviewParams);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void setContentTextView(String content) {
		if (textView != null) {
			textView.setText(content);
		}
	}

	private ListView createListView(Context context) {
		mListView = new ListView(context);
		mListView.setDivider(new ColorDrawable(0x00000000));
		mListView.setDividerHeight(LayoutUtils.dpToPx(context, 6));
		mListView.setVerticalScrollBarEnabled(false);
		// A null or empty list is replaced by a new empty ArrayList, so the adapter always holds a
		// non-null list; empty input shows no rows.
		if (mListInfo == null || mListInfo.size() <= 0) {
			mListInfo = new ArrayList<RefundOrderDetailsInfo>();
		}
		mAdapter = new GoogleOrderAdapter(mListInfo);
		mListView.setAdapter(mAdapter);
		// A zero cache color hint lets the list draw over the parent's background while scrolling,
		// rather than filling with a solid color.
		mListView.setCacheColorHint(0);
		return mListView;
	}

	private class GoogleOrderAdapter extends BaseAdapter {

		private List<RefundOrderDetailsInfo> mList;

		private GoogleOrderAdapter(List<RefundOrderDetailsInfo> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public RefundOrderDetailsInfo getItem(int position) {
			// No bounds check: a position outside 0..size-1 makes List.get throw
			// IndexOutOfBoundsException.
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A click listener is created only when a new row is built; a recycled row keeps its
			// own, and it is rebound below, so a click always pays for the order the row currently
			// shows.
			View view = null;
			if (convertView == null) {
			    OrderItemLayout orderItemLayout = new OrderItemLayout(mContext);
			    orderItemLayout.setRightOnClickListener(new OnReplenishmentClickListener());
				view = orderItemLayout;
			} else {
				view = convertView;
			}
			OrderItemLayout item = (OrderItemLayout) view;
			RefundOrderDetailsInfo orderInfo = getItem(position);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			// createTime is read as seconds and multiplied by 1000 to get the milliseconds Date
			// expects; a non-numeric value throws NumberFormatException out of getView. The date
			// is formatted in the device's default locale.
			Date date = new Date(Long.parseLong(orderInfo.getCreateTime()) * 1000);
			item.setTimeText(simpleDateFormat.format(date));
			item.setOrderText(orderInfo.getCpOrderId());
			item.setProductText(orderInfo.getProductName());
			item.setRoleNameText(orderInfo.getServerName());
			
			// The cast holds only because every row built here was given an
			// OnReplenishmentClickListener.
			OnReplenishmentClickListener replenishmentClickListener = (OnReplenishmentClickListener) item.setRightOnClickListener();
			replenishmentClickListener.setOrderInfo(orderInfo, position);
			return item;
		}
	}

	private class OnReplenishmentClickListener implements OnClickListener {

		private RefundOrderDetailsInfo orderInfo;
		/**
		 * Stays -1 until the adapter first binds the row; -1 is below any visible position, so
		 * notifyDataSetChanged redraws nothing for it.
		 */
		private int checkedPosition = -1;

		public void setOrderInfo(RefundOrderDetailsInfo info, int position) {
			orderInfo = info;
			checkedPosition = position;
		}

		@Override
		public void onClick(View view) {
			// The pressed button is disabled while the row is redrawn and the click is handled.
			view.setSelected(false);
			view.setEnabled(false);
			RefundLog.debugLog("checkedPosition = " + checkedPosition);
			// With no list or adapter the redraw is skipped, but the payment step below still
			// runs.
			if (mListView == null || mAdapter == null) {
			} else {
				notifyDataSetChanged(mListView, checkedPosition);
			}
			// Example: if a click was accepted at time t, a click at t+2000 is ignored (2000 is
			// not over 3000), and one at t+3500 is accepted and resets checkedTime; a gap of
			// exactly 3000 is also ignored.
			if (System.currentTimeMillis() - checkedTime > 3000) {
				checkedTime = System.currentTimeMillis();
				mItemCallback.callPay(orderInfo);
			}
			// Enabled again, so a dropped click can be repeated and a recycled row is not left
			// disabled.
			view.setEnabled(true);
		}
	}

	/**
	 * Rebinds a single row in place instead of refreshing the whole adapter.
	 */
	public void notifyDataSetChanged(ListView listView, int position) {
		// 第一个可见的位置
		int firstVisiblePosition = listView.getFirstVisiblePosition();

		// 最后一个可见的位置
		int lastVisiblePosition = listView.getLastVisiblePosition();

		// A position outside the visible range has no child view, so nothing is redrawn; that row
		// is bound again when it scrolls into view.
		if (position < firstVisiblePosition || position > lastVisiblePosition) {
		} else {
			// Child indexes count from the first visible row: with first visible position 4,
			// position 6 maps to child 2. Passing that child as convertView makes getView refill
			// it without creating a new row.
			View view = listView.getChildAt(position - firstVisiblePosition);
			mAdapter.getView(position, view, listView);
		}
	}
}
