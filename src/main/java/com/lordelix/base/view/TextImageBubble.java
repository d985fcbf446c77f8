/*
 * A tab item showing a title, an icon that swaps between normal and selected drawables, and a
 * numeric badge. Tabs coordinate through broadcasts. broadcastSelect selects the tab whose view id
 * matches and deselects every other attached tab; broadcastBubble changes only the matching tab's
 * badge. Each receiver is registered only while its view is attached, so tabs need distinct ids
 * and must be attached to react. Colors, icons and title come from XML attributes or from setData,
 * and refreshViews pushes them into the inflated child views.
 */
package com.lordelix.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.util.AppUtils;

public class TextImageBubble extends RelativeLayout {
	/**
	 * Badge count: 0 or less hides the badge, and anything above 99 shows as 99+.
	 */
	public int bubbleNum;
	public boolean selected = false;
	public Drawable selectedIcon;
	public Drawable normalIcon;
	public int selectedColor;
	public int normalColor;
	public String title;
	public TextView titleView;
	public ImageView iconView;
	/**
	 * One receiver per instance, registered in onAttachedToWindow and unregistered in
	 * onDetachedFromWindow.
	 */
	public TabReceiver receiver = new TabReceiver();
	public TextView badgeView;

	public Context context;

	public TextImageBubble(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be set before readAttributes, which uses it for default colors, and before
		// initViews, which inflates with it; attributes are read first because refreshViews
		// applies them to the new child views.
		this.context = context;
		readAttributes(attrs);
		initViews();

	}

	public TextImageBubble(Context context) {
		// Without attributes, both colors stay 0 and the icons and title stay null until setData
		// is called.
		super(context, null);
		this.context = context;
		initViews();
	}

	public class TabReceiver extends BroadcastReceiver {
		// 表明是选中的tab还是bubble数字
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int viewId = intent.getIntExtra("id", -72367821);
			// Every attached tab handles a select broadcast: the tab whose id matches becomes
			// selected and all others are deselected, so one call updates the whole group.
			if (action.equals("com.gehui.action.CUSTOM_TAB_SELECT")) {
				if (viewId == TextImageBubble.this.getId()) {
					selected = true;
				} else {
					selected = false;
				}
				applyState();
			} else if (action.equals("com.gehui.action.CUSTOM_TAB_BUBBLE")) {
				// Bubble broadcasts only affect the matching tab; a missing count extra becomes 0,
				// which hides the badge.
				if (viewId == TextImageBubble.this.getId()) {
					bubbleNum = intent.getIntExtra("bubbleNum", 0);
					updateBadge();
				}
			}
		}
	}

	/**
	 * An icon is only swapped when the drawable for that state is non-null; otherwise the icon
	 * already shown stays.
	 */
	public final void applyState() {
		if (selected) {
			titleView.setTextColor(selectedColor);
			if (null != selectedIcon) {
				iconView.setImageDrawable(selectedIcon);
			}
		} else {
			titleView.setTextColor(normalColor);
			if (null != normalIcon) {
				iconView.setImageDrawable(normalIcon);
			}
		}
	}

	public final void readAttributes(AttributeSet attrs) {
		if (null != attrs) {
			// When a color attribute is absent, the default comes from an app color resource. The
			// TypedArray is recycled only after all reads are done.
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.aw);
			bubbleNum = ta.getInt(R.styleable.ax, 0);
			selectedIcon = ta.getDrawable(R.styleable.ay);
			normalIcon = ta.getDrawable(R.styleable.az);
			title = ta.getString(R.styleable.bd);
			selectedColor = ta.getColor(R.styleable.bb, context.getResources()
					.getColor(R.color.bi));
			normalColor = ta.getColor(R.styleable.bc, context.getResources()
					.getColor(R.color.bh));
			selected = ta.getBoolean(R.styleable.ba, false);
			ta.recycle();
		}
	}

	public final void initViews() {
		// Inflated without a parent and then added, so this layout does not apply the root's XML
		// layout parameters.
		View v = LayoutInflater.from(context).inflate(R.layout.f0, null);
		titleView = (TextView) v.findViewById(R.id.Wu);
		iconView = (ImageView) v.findViewById(R.id.e9);
		badgeView = (TextView) v.findViewById(R.id.P0);
		// Views are refreshed before being added, so they carry the configured state from the
		// start.
		refreshViews();
		addView(v);
	}

	public final void updateBadge() {
		if (bubbleNum > 0) {// 有气泡数字
			badgeView.setVisibility(View.VISIBLE);// 显示
			// E.g. a count of 150 displays 99+, and 42 displays 42.
			if (bubbleNum > 99) {
				badgeView.setText("99+");
			} else {
				badgeView.setText(String.valueOf(bubbleNum));// 更新气泡数字
			}
		} else {
			badgeView.setVisibility(View.GONE);// 不显示
		}
	}

	public void setIconSize(int width, int height) {
		ViewGroup.LayoutParams params = iconView.getLayoutParams();
		params.width = width;
		params.height = height;
		iconView.setLayoutParams(params);
	}

	public void setData(String title, int bubbleNum, int normalColor,
			int selectedColor, int normalIcon, int pressedIcon) {
		this.title = title;
		this.bubbleNum = bubbleNum;
		// The color and icon arguments are resource ids resolved here; pressedIcon becomes the
		// selected-state icon.
		this.selectedColor = context.getResources().getColor(selectedColor);
		this.normalColor = context.getResources().getColor(normalColor);
		this.normalIcon = context.getResources().getDrawable(normalIcon);
		this.selectedIcon = context.getResources().getDrawable(pressedIcon);
		refreshViews();
	}

	public final void refreshViews() {
		// The normal color and icon are set first, and applyState replaces them when selected, so
		// the final look follows the selected flag.
		titleView.setTextColor(normalColor);
		// An empty or null title keeps the text already in the TextView.
		if (!TextUtils.isEmpty(this.title)) {
			titleView.setText(title);
		}
		updateBadge();
		if (null != normalIcon) {
			iconView.setImageDrawable(normalIcon);
		}
		applyState();
	}

	/**
	 * 发送广播消息更新图标选中状态
	 * 
	 * @param context
	 * @param id
	 *            图标id
	 */
	public static void broadcastSelect(Context context, int id) {
		Intent intent = new Intent("com.gehui.action.CUSTOM_TAB_SELECT");
		// The id must equal the target tab's getId(); every other attached tab that receives the
		// broadcast becomes unselected.
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}

	/***
	 * 发送广播消息更新图标的气泡数量
	 * 
	 * @param context
	 * @param id
	 *            图标id
	 * @param bubbleNum
	 *            气泡数量
	 */
	public static void broadcastBubble(Context context, int id, int bubbleNum) {
		Intent intent = new Intent("com.gehui.action.CUSTOM_TAB_BUBBLE");
		intent.putExtra("id", id);
		intent.putExtra("bubbleNum", bubbleNum);
		context.sendBroadcast(intent);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gehui.action.CUSTOM_TAB_SELECT");
		filter.addAction("com.gehui.action.CUSTOM_TAB_BUBBLE");
		AppUtils.registerNotExported(getContext(), receiver, filter);
	}

	@Override
	public void onDetachedFromWindow() {
		// Unregisters from the same getContext() used for registration on attach, so each attach
		// and detach pair adds and removes the receiver once.
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}

	public void setBottomTextSize(float size) {
		titleView.setTextSize(size);
	}
}
