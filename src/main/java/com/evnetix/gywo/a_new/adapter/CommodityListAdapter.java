/*
 * Binds each commodity row of a list, showing image, name, alias, promotion labels, spec text and
 * price, and lets the user change cart quantities from the row. getView picks one of three layouts
 * by the number of spec descriptions: none hides the stepper, one drives a single stepper bound to
 * the first SSU, and more shows a price range plus an expandable child list built by initChild
 * with one stepper per SSU. Each plus or minus click computes a new quantity, capped by a limited
 * or available quantity, and hands it to addCart. addCart posts it to the cart endpoint and, on
 * success, updates the row, stores the quantity on the SSU bean and broadcasts the new cart total.
 */
package com.evnetix.gywo.a_new.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.CartBean;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.BigDecimalUtils;
import com.evnetix.gywo.util.CommodityUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.MyMoneyView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;

public class CommodityListAdapter extends LVBaseAdapter<CommodityListBean> {

	/**
	 * Typed as BaseActivity rather than a plain Context because the adapter needs its getNetData
	 * request helper, its app price and order flags, startActivity and sendBroadcast.
	 */
	BaseActivity superActivity;

	public CommodityListAdapter(BaseActivity activity, List<CommodityListBean> list) {
		super(activity, list);
		superActivity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// Rows are recycled, so everything below must reset every view's text, visibility and
		// listeners; anything left unset would show the previous item's state.
		if (convertView == null) {
			view = View.inflate(superActivity, R.layout.item_new_commodity_list, null);
		}else{
			view=convertView;
		}
		 View rlSkuInfo=view.findViewById(R.id.rl_sku_info);
		 ImageView ivSkuImgMain=(ImageView)view.findViewById(R.id.iv_skuImgMain);
		TextView tvSkuAlias = (TextView) view.findViewById(R.id.tv_skuAlias);
		RelativeLayout rlSkuOne = (RelativeLayout) view.findViewById(R.id.rl_sku_one);
		final ImageView iv_sku_more = (ImageView) view.findViewById(R.id.iv_sku_more);
		ImageView ivJia = (ImageView) view.findViewById(R.id.iv_jia);
		final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
		final LinearLayout ll_commodity_child = (LinearLayout) view.findViewById(R.id.ll_commodity_child);

		 TextView tvSsuSkuName=(TextView)view.findViewById(R.id.tv_ssuSkuName);
				TextView tvSsuSkuCode=(TextView)view.findViewById(R.id.tv_ssuSkuCode);
		 MyMoneyView tvPrice=(MyMoneyView)view.findViewById(R.id.tv_price);
		 final TextView tv_shop_number=(TextView)view.findViewById(R.id.tv_shop_number);
				final LinearLayout llDiscounts = (LinearLayout) view.findViewById(R.id.ll_discounts);

			tvSsuSkuName.setText(list.get(position).ssuSkuName);

		ImageLoader.getInstance().displayImage(AppConfig.QiUrlList(list.get(position).skuImgMain),ivSkuImgMain);
		if (!TextUtils.isEmpty(list.get(position).skuAlias)) {
			tvSkuAlias.setVisibility(View.VISIBLE);
			tvSkuAlias.setText(list.get(position).skuAlias);
		} else {
			tvSkuAlias.setVisibility(View.GONE);
		}
		// Opens the web detail page for the first SSU only; with a null or empty ssuList the tap
		// does nothing.
		view.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.get(position).ssuList!=null&&list.get(position).ssuList.size()>0) {
					superActivity.startActivity(new Intent(superActivity, MsWebActivity.class)
							.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode="+list.get(position).ssuList.get(0).ssuCode)));
				}
			}
		});


		if (list.get(position).skuActivityNameList != null&&list.get(position).skuActivityNameList.size()>0) {
			// Clearing first is required because a recycled row still holds the previous item's
			// labels, which would otherwise be appended to.
			llDiscounts.removeAllViews();
			llDiscounts.setVisibility(View.VISIBLE);
			final int siseDiscounts = list.get(position).skuActivityNameList.size();
			for(int i=0;i<siseDiscounts;i++){
				TextView tvDiscounts = (TextView) View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
				tvDiscounts.setText(list.get(position).skuActivityNameList.get(i));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
				llDiscounts.addView(tvDiscounts, layoutParams);
			}
		} else {
			// INVISIBLE rather than GONE keeps the label strip's space, so rows with and without
			// promotions keep the same layout.
			llDiscounts.setVisibility(View.INVISIBLE);

		}
			// The tag records which SSU this count view belongs to; addCart's success callback
			// compares it with the request's ssuCode so a late response cannot overwrite a row
			// that was recycled for another item. The empty tag never matches a real code.
			tv_shop_number.setTag("");
			// The spec list is dereferenced without a null check, so every item must carry a
			// non-null skuSpecDescList.
			if (list.get(position).skuSpecDescList.size() == 0) {
				rlSkuOne.setVisibility(View.GONE);
				iv_sku_more.setVisibility(View.INVISIBLE);
				ll_commodity_child.setVisibility(View.GONE);
				tvSsuSkuCode.setVisibility(View.GONE);
			} else if (list.get(position).skuSpecDescList.size() == 1) {
				rlSkuOne.setVisibility(View.VISIBLE);
				iv_sku_more.setVisibility(View.INVISIBLE);
				ll_commodity_child.setVisibility(View.GONE);
				// Only this single-spec branch ties the row to a code, matching the only case
				// where the row's own stepper is visible.
				tv_shop_number.setTag(list.get(position).ssuList.get(0).ssuCode);
				if (list.get(position).ssuList.get(0).productNum!=null&&Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity)>0) {
					iv_jian.setVisibility(View.VISIBLE);
					tv_shop_number.setVisibility(View.VISIBLE);
					tv_shop_number.setText(CommodityUtils.storageQtyStr(list.get(position).ssuList.get(0).productNum.quantity));
				} else {
					iv_jian.setVisibility(View.INVISIBLE);
					tv_shop_number.setVisibility(View.INVISIBLE);
					tv_shop_number.setText("0");
				}
				tvPrice.setPrice(list.get(position).ssuList.get(0).ssuSellingPrice.amount);
				tvSsuSkuCode.setVisibility(View.VISIBLE);
				tvSsuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
			} else {

				tvSsuSkuCode.setVisibility(View.VISIBLE);
				// Shows only the first and last spec, e.g. specs A, B, C give "A,C".
				tvSsuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
				//多个规格,多个最高价格

				tvPrice.setPrice(list.get(position).ssuList.get(0).ssuSellingPrice.amount, list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount);
				//多规格
				rlSkuOne.setVisibility(View.INVISIBLE);
				iv_sku_more.setVisibility(View.VISIBLE);

				// Expansion is kept on the bean, not the view, so a row scrolled off and back
				// rebuilds its children when it was open.
				if (list.get(position).isSelect) {
					iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
					ll_commodity_child.setVisibility(View.VISIBLE);
					initChild(ll_commodity_child, list.get(position).ssuList);
				} else {
					iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
					ll_commodity_child.setVisibility(View.GONE);
				}

			}


			//点击加减数量
			ivJia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Reads the current count from the displayed text, which is "0" when
						// nothing is in the cart. Example: text "2", limit "5" gives d 3.0, sent
						// as "3.0"; with limit "2" the else branch sends "2.0" and shows the
						// maximum toast.
						double d= BigDecimalUtils.add(new BigDecimal(tv_shop_number.getText().toString().trim()),new BigDecimal(1));
						double number;
						// A limited quantity, when present, takes precedence over the available
						// selling quantity as the cap.
						if(list.get(position).ssuList.get(0).limitedNum==null){
							number=Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity);
						}else{
							number=Double.parseDouble(list.get(position).ssuList.get(0).limitedNum.quantity);
						}
						if(list.get(position).ssuList.get(0).productNum==null){
							// Gives addCart an object to write the confirmed quantity into, so the
							// bean reflects the cart on the next bind.
							list.get(position).ssuList.get(0).productNum=new CommodityListBean();
						}
						if(number>=d) {
							addCart("" + d, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
						}else{
							addCart(""+number,list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
							toast("已到最大购买数量："+number);
						}

					} catch (Exception e) {
						e.printStackTrace();
						MLog.e("数量为空了");
					}
				}
			});
			iv_jian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					double d;
					try {
						d = BigDecimalUtils.subtract(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
						// Clamps at zero: text "0" gives -1.0, which sends "0" instead.
						if (d >= 0) {
							addCart("" + d, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
						} else {
							addCart("0", list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
						MLog.e("数量为空了");
					}

				}
			});
			iv_sku_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the bean and updates the views in place without notifying the
					// adapter, so only this row changes.
					list.get(position).isSelect=!list.get(position).isSelect;
					if(list.get(position).isSelect){
						iv_sku_more.setImageResource(R.mipmap.icon_new_list_shouqi);
						ll_commodity_child.setVisibility(View.VISIBLE);
						initChild(ll_commodity_child,list.get(position).ssuList);
					}else{
						iv_sku_more.setImageResource(R.mipmap.icon_new_list_xuanguige);
						ll_commodity_child.setVisibility(View.GONE);
					}
				}
			});
		// The price needs both the app-level price flag and at least one spec; zero-spec items
		// never show a price.
		if(superActivity.app.showPrice&&list.get(position).skuSpecDescList.size()>0){
			tvPrice.setVisibility(View.VISIBLE);
		}else{
			tvPrice.setVisibility(View.INVISIBLE);
		}
		// INVISIBLE keeps the row height stable when ordering is disabled.
		if(superActivity.app.orderPay){
			rlSkuInfo.setVisibility(View.VISIBLE);
		}else{
			rlSkuInfo.setVisibility(View.INVISIBLE);
		}
			return view;
	}

	/**
	 * Rebuilds all child rows from scratch on every call, so calling it again for an expanded row
	 * never duplicates children. Each child gets its own count view with no tag, so addCart always
	 * treats it as current.
	 */
	private void initChild(LinearLayout parent,final List<CommodityListBean> ssuList) {
		parent.removeAllViews();
		int size=ssuList.size();
		for(int i=0;i<size;i++){
			View view=View.inflate(superActivity,R.layout.item_new_commodity_list_child,null);
			TextView tvSpecDesc=(TextView)view.findViewById(R.id.tv_ssuSkuSpecDesc);
			TextView tvSellingPrice=(TextView)view.findViewById(R.id.tv_ssuSellingPrice);
			 LinearLayout llDiscounts = (LinearLayout) view.findViewById(R.id.ll_discounts);
			final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
			ImageView ivJia = (ImageView) view.findViewById(R.id.iv_jia);
			final TextView tv_shop_number_child=(TextView)view.findViewById(R.id.tv_shop_number);
			if(ssuList.get(i).ssuActivityNameList!=null&&ssuList.get(i).ssuActivityNameList.size()>0){
				llDiscounts.setVisibility(View.VISIBLE);
				llDiscounts.removeAllViews();
				int size1=ssuList.get(i).ssuActivityNameList.size();
				for(int j=0;j<size1;j++){
					View discountView = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
					TextView tvDiscounts = (TextView) discountView.findViewById(R.id.tv_discounts);
					tvDiscounts.setText(ssuList.get(i).ssuActivityNameList.get(j));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, DensityUtil.dip2px(5), 2);
					llDiscounts.addView(discountView, layoutParams);

				}
			}else{
				llDiscounts.setVisibility(View.GONE);

			}
			// Loop indices are copied into finals so the click listeners can capture them.
			final int childPos=i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					superActivity.startActivity(new Intent(superActivity, MsWebActivity.class)
							.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode="+ssuList.get(childPos).ssuCode)));
				}
			});
			tvSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);

			tvSellingPrice.setText("￥"+CommodityUtils.storageQtyStr(ssuList.get(i).ssuSellingPrice.amount));
			//为空时报错，数量就是没有，直接消失
			try {
				if (Double.parseDouble(ssuList.get(i).productNum.quantity) > 0) {
					// The raw quantity string is shown here; after a stepper click addCart
					// replaces it with the formatted value.
					tv_shop_number_child.setText(ssuList.get(i).productNum.quantity);
					tv_shop_number_child.setVisibility(View.VISIBLE);
					iv_jian.setVisibility(View.VISIBLE);
				}else{
					tv_shop_number_child.setText("0");
					tv_shop_number_child.setVisibility(View.GONE);
					iv_jian.setVisibility(View.GONE);
				}
			}catch (Exception e){
				tv_shop_number_child.setText("0");
				tv_shop_number_child.setVisibility(View.GONE);
				iv_jian.setVisibility(View.GONE);
			}
			final int childIndex=i;
			iv_jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(ssuList.get(childIndex).productNum==null){
							ssuList.get(childIndex).productNum=new CommodityListBean();
						}
						double productNum= BigDecimalUtils.subtract(new BigDecimal(ssuList.get(childIndex).productNum.quantity),new BigDecimal(1));
						if (productNum >= 0) {
							addCart("" + productNum, ssuList.get(childIndex).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(childIndex).productNum);
						} else {
							addCart("0",ssuList.get(childIndex).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(childIndex).productNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
						addCart("1",ssuList.get(childIndex).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(childIndex).productNum);
					}
				}
			});
			ivJia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(ssuList.get(childIndex).productNum==null){
							ssuList.get(childIndex).productNum=new CommodityListBean();
						}
						// Unlike the parent row, the child reads the count from the bean rather
						// than the text view. If that quantity cannot be parsed, for example when
						// it is still unset, the catch sends "1" as a first add.
						double d = BigDecimalUtils.add(new BigDecimal(ssuList.get(childIndex).productNum.quantity), new BigDecimal(1));
						double number;
						if(ssuList.get(childIndex).limitedNum==null){
							number=Double.parseDouble(ssuList.get(childIndex).ssuSellingAvailableNum.quantity);
						}else{
							number=Double.parseDouble(ssuList.get(childIndex).limitedNum.quantity);
						}
						// The comparison is strict, so reaching the cap exactly also takes the
						// else branch and shows the maximum toast. Example: quantity "4", limit
						// "5" gives d 5.0, which sends "5.0" with the toast.
						if(d<number){
							addCart(""+d,ssuList.get(childIndex).ssuCode, tv_shop_number_child,iv_jian, ssuList.get(childIndex).productNum);
						}else{
							addCart(""+number,ssuList.get(childIndex).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(childIndex).productNum);
							toast("已到最大购买数量:"+number);
						}
					}catch (Exception e){
						addCart("1",ssuList.get(childIndex).ssuCode, tv_shop_number_child, iv_jian, ssuList.get(childIndex).productNum);
					}
				}
			});

			parent.addView(view);
		}

	}

	/**
	 * @param productNum 添加数量
	 * @param ssuCode
	 */
	private void addCart(final String productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian,final CommodityListBean productNumObject) {
		// The quantity is sent as built by the caller, typically "" + double such as "3.0", inside
		// a JSON CartBean body; the query map stays empty.
		CartBean cartBean = new CartBean();
		cartBean.productNum = "" + productNum;
		cartBean.ssuCode = ssuCode;
		superActivity.getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap<String,
				String>(),new MyRequestCallBack() {

			@Override
			public void succeed(String responseInfo) {
				// The quantity arrives as "" + double, so a zero can be "0", "0.0" or "0.00" and
				// all three must hide the stepper. A value such as "0.000" would leave it visible.
				// A row recycled for another item meanwhile keeps its own count.
				boolean sameRow = tv_shop_number.getTag() == null || tv_shop_number.getTag().equals(ssuCode);
				if (!sameRow) {
				} else if (productNum.equals("0")||productNum.equals("0.0")||productNum.equals("0.00")) {
					iv_jian.setVisibility(View.INVISIBLE);
					tv_shop_number.setVisibility(View.INVISIBLE);
				} else {
					iv_jian.setVisibility(View.VISIBLE);
					tv_shop_number.setVisibility(View.VISIBLE);
				}
				// The bean is updated even for a recycled row, so the count is correct when that
				// item is bound again.
				productNumObject.quantity=""+productNum;
				if (sameRow)
					tv_shop_number.setText(CommodityUtils.storageQtyStr(productNum));
				// The response body's data field is read for the new cart totals.
				CommodityListBean cart = JsonUtils.parseJson(responseInfo, CommodityListBean.class).data;

				//发送广播给购物车
				Intent intentCart = new Intent(HomeActivity.numberCartAction);
				try {
					// If the response lacks data or a total, the catch broadcasts "0" so listeners
					// always receive a value; the same constant serves as both the action and the
					// extra key.
					intentCart.putExtra(HomeActivity.numberCartAction, cart.totalNum.quantity);
				} catch (Exception e) {
					intentCart.putExtra(HomeActivity.numberCartAction, "0");
				}
				superActivity.sendBroadcast(intentCart);
			}
		},"ao", JsonUtils.Object2Json(cartBean),false);

	}
}
