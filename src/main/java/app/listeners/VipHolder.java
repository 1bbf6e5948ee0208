/*
 * HTTP callback that builds the VIP screen's goods rows from a "goods" JSON array. Each entry is
 * inflated into an item_goods row, filled, tagged with its id, given a click dispatcher and
 * recorded in goodsViews. The row is then handed to a UI-thread task. After a successful loop, on
 * a JSON error and on failure, the loading dialog is dismissed.
 */
package app.listeners;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.UserVipActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpCallback;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 获取vip价格回调
 */
public class VipHolder implements HttpCallback {

	/**
	 * 执行当前操作的页面
	 */
	public final UserVipActivity activity;

	/**
	 * 加载框
	 */
	public final QMUITipDialog dialog;

	/**
	 * 布局解析器
	 */
	public final LayoutInflater inflater;

	/**
	 * 创建vip价格查询回传
	 * 
	 * @param activity
	 *            页面
	 * @param dialog
	 *            加载框
	 * @param inflater
	 *            布局解析器
	 */
	public VipHolder(UserVipActivity activity, QMUITipDialog dialog, LayoutInflater inflater) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.inflater = inflater;
	}

	@Override
	public void onSuccess(JSONObject jObj) {
		final UserVipActivity activity = this.activity;
		JSONArray arr;
		try {
			arr = jObj.getJSONArray("goods"); // 商品列表
			for (int i=0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				int id = item.getInt("id"); // 商品ID
				String goodsTag = item.getString("tag");// 商品标签
				String goodsTitle = item.getString("name"); // 商品标题
				String goodsPrice = item.getString("price"); // 商品价格
				String goodsPriceOrig = "¥" + item.getString("priceOrig"); // 商品原价
				final View layout; // 创建布局
				// Passing false uses layoutGoods only for layout parameters; the row is not
				// attached at this point.
				layout = this.inflater.inflate(R.layout.item_goods, activity.layoutGoods, false);
				TextView tag = layout.findViewById(R.id.goods_tag);
				TextView title = layout.findViewById(R.id.goods_name);
				TextView price = layout.findViewById(R.id.goods_price);
				TextView priceOrig = layout.findViewById(R.id.goods_price_orig);
				layout.setTag(id);
				// Only the first row gets drawableUnselected as its background here; later rows
				// keep the background from the item layout.
				if (i == 0) { // 默认选择第一个
					layout.setBackground(activity.drawableUnselected);
				}
				layout.setOnClickListener(new ClickDispatcher(this, 6));
				// INVISIBLE hides an empty tag while keeping its space, so rows with and without
				// tags line up.
				if (goodsTag.length()==0) // 设置标签内容
					tag.setVisibility(View.INVISIBLE);
				else
					tag.setText(goodsTag);
				title.setText(goodsTitle);
				price.setText(goodsPrice);
				priceOrig.setText(goodsPriceOrig);
				// OR-ing the flag adds strike-through while keeping the paint flags already set.
				priceOrig.setPaintFlags(priceOrig.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				activity.goodsViews.add(layout); // 收集使用的布局
				activity.runOnUiThread(new UiUpdateTask(this, layout, 4));  // 加入显示列表
			}
			this.dialog.dismiss();
		} catch (JSONException e) {
			this.dialog.dismiss();
			activity.runOnUiThread(new UiTask(this, 3));
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(int code, String message) {
		this.dialog.dismiss();
		activity.runOnUiThread(new DelayedTask(this, message, 4));
	}

}
