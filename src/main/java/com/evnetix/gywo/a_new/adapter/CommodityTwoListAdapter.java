/*
 * Shows a product list in which each item can hold one or more sellable variants (entries of
 * ssuList), and changes cart quantities from the rows. getView fills a row from its
 * CommodityListBean: one spec gets inline plus and minus buttons for the first variant, and
 * several specs get an expandable child list that initChild builds. Both paths compute the new
 * count, limit it by the purchase limit or the available stock, and call addCart. addCart posts
 * the count and, on success, writes it back to the row and to the variant's productNum bean. It
 * then broadcasts the cart total returned by the server.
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

/**
 * Recycles rows through convertView, so every visibility, tag and child list is set again on each
 * bind rather than assumed from the layout.
 */
public class CommodityTwoListAdapter extends LVBaseAdapter<CommodityListBean> {

    /**
     * Used to inflate views, start the detail page, make network calls through getNetData, and
     * read the app-wide showPrice and orderPay flags.
     */
    BaseActivity superActivity;

    public CommodityTwoListAdapter(BaseActivity superActivity, List<CommodityListBean> list) {
        super(superActivity, list);
        this.superActivity = superActivity;
    }

    /**
     * Views are looked up again on each call; the listeners capture position and these views, so a
     * recycled row's listeners are replaced on each bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
            if (convertView == null) {
                view = View.inflate(superActivity, R.layout.item_new_two_commodity_list, null);
            } else {
                view = convertView;
            }
        View rl_sku_info = view.findViewById(R.id.rl_sku_info);
        ImageView iv_skuImgMain = view.findViewById(R.id.iv_skuImgMain);
        final TextView tv_skuAlias = view.findViewById(R.id.tv_skuAlias);
        final RelativeLayout rl_sku_one = view.findViewById(R.id.rl_sku_one);
        final ImageView iv_sku_more = view.findViewById(R.id.iv_sku_more);
        final ImageView iv_jia = view.findViewById(R.id.iv_jia);
        final ImageView iv_jian = view.findViewById(R.id.iv_jian);
        final LinearLayout ll_commodity_child = view.findViewById(R.id.ll_commodity_child);
        TextView tv_ssuSkuName = view.findViewById(R.id.tv_ssuSkuName);
        final TextView tv_ssuSkuCode = view.findViewById(R.id.tv_ssuSkuCode);
        final MyMoneyView tv_price = view.findViewById(R.id.tv_price);
        final TextView tv_shop_number = view.findViewById(R.id.tv_shop_number);
        final LinearLayout ll_discounts = view.findViewById(R.id.ll_discounts);
        tv_ssuSkuName.setText(list.get(position).ssuSkuName);
        // An empty or null alias hides the alias view so a recycled row does not show the previous
        // item's alias.
        if (!TextUtils.isEmpty(list.get(position).skuAlias)) {
            tv_skuAlias.setVisibility(View.VISIBLE);
            tv_skuAlias.setText(list.get(position).skuAlias);
        } else {
            tv_skuAlias.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(AppConfig.QiUrlList(list.get(position).skuImgMain), iv_skuImgMain);
        view.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item-level click always opens the detail page of the first variant, whatever
                // the number of specs.
                superActivity.startActivity(
                        new Intent(superActivity, MsWebActivity.class)
                                .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + list.get(position).ssuList.get(0).ssuCode)));
            }
        });

        if (list.get(position).skuActivityNameList != null && list.get(position).skuActivityNameList.size() > 0) {
            ll_discounts.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous item's discount labels, so they are cleared
            // before the new ones are added.
            ll_discounts.removeAllViews();
            int size = list.get(position).skuActivityNameList.size();
            for (int i = 0; i < size; i++) {
                TextView childView = (TextView) View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                childView.setText(list.get(position).skuActivityNameList.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                ll_discounts.addView(childView, params);
            }
        } else {
            // INVISIBLE keeps the label area's space, unlike the child rows, which use GONE.
            ll_discounts.setVisibility(View.INVISIBLE);
        }

        // The tag marks which variant this row's count belongs to; addCart compares it with the
        // variant code when the response arrives. An empty tag is set first so a reused row does
        // not keep an older variant's code.
        tv_shop_number.setTag("");
        // The number of spec descriptions picks the layout: 0 hides every cart control, 1 shows
        // inline plus and minus for ssuList.get(0), and more than one shows the expandable child
        // list.
        if (list.get(position).skuSpecDescList.size() == 0) {
            rl_sku_one.setVisibility(View.GONE);
            iv_sku_more.setVisibility(View.INVISIBLE);
            ll_commodity_child.setVisibility(View.GONE);
            tv_ssuSkuCode.setVisibility(View.GONE);
        } else if (list.get(position).skuSpecDescList.size() == 1) {
//            单规格,没有子选项
            rl_sku_one.setVisibility(View.VISIBLE);
            iv_sku_more.setVisibility(View.INVISIBLE);
            ll_commodity_child.setVisibility(View.GONE);
            // Only the single-spec case tags the row with a real variant code, so only this row
            // accepts count updates in addCart.
            tv_shop_number.setTag(list.get(position).ssuList.get(0).ssuCode);
            // The minus button and the count appear only for a positive quantity in the cart;
            // otherwise the text is reset to "0" so the plus handler can parse it.
            if (list.get(position).ssuList.get(0).productNum != null && Double.parseDouble(list.get(position).ssuList.get(0).productNum.quantity) > 0) {
                iv_jian.setVisibility(View.VISIBLE);
                tv_shop_number.setVisibility(View.VISIBLE);
                tv_shop_number.setText(CommodityUtils.storageQtyStr(list.get(position).ssuList.get(0).productNum.quantity));
            } else {
                iv_jian.setVisibility(View.INVISIBLE);
                tv_shop_number.setVisibility(View.INVISIBLE);
                tv_shop_number.setText("0");
            }
            tv_price.setPrice(list.get(position).ssuList.get(0).ssuSellingPrice.amount);
            tv_ssuSkuCode.setVisibility(View.VISIBLE);
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0));
        } else {
//            多规格,需要显示子选项
            tv_ssuSkuCode.setVisibility(View.VISIBLE);
            // Only the first and last spec descriptions are shown, joined by a comma, for example
            // "500g,2kg" for a list of three.
            tv_ssuSkuCode.setText(list.get(position).skuSpecDescList.get(0) + "," + list.get(position).skuSpecDescList.get(list.get(position).skuSpecDescList.size() - 1));
            // Gives a price range from the first and last variants' selling prices.
            tv_price.setPrice(list.get(position).ssuList.get(0).ssuSellingPrice.amount, list.get(position).ssuList.get(list.get(position).ssuList.size() - 1).ssuSellingPrice.amount);
            rl_sku_one.setVisibility(View.INVISIBLE);
            iv_sku_more.setVisibility(View.VISIBLE);
            // isSelect lives on the bean, so an expanded item stays expanded when its row is
            // recycled, and its children are rebuilt on each bind.
            if (list.get(position).isSelect) {
                iv_sku_more.setImageResource(R.mipmap.icon_new_shouqi);
                ll_commodity_child.setVisibility(View.VISIBLE);
                initChild(ll_commodity_child, list.get(position).ssuList);
            } else {
                iv_sku_more.setImageResource(R.mipmap.icon_new_xuanguige);
                ll_commodity_child.setVisibility(View.GONE);
            }
        }

        // Works only on the first variant: it reads the current count from the visible text, not
        // from the bean.
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
//                  最大限购
                    double max = 0;
//                  新购物车数量
                    double new_shop_number = BigDecimalUtils.add(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
                    // No per-item limit means the available stock is the cap.
                    if (list.get(position).ssuList.get(0).limitedNum == null) {
//                    不限件
                        max = Double.parseDouble(list.get(position).ssuList.get(0).ssuSellingAvailableNum.quantity);
                    } else {
//                    指定件数
                        max = Double.parseDouble(list.get(position).ssuList.get(0).limitedNum.quantity);
                    }
//                    如果新购物车数量不超过最大限购,可以点击,否则提示
                    if (max >= new_shop_number) {
                        // addCart writes the confirmed quantity into this bean, so it must exist
                        // before the call.
                        if (list.get(position).ssuList.get(0).productNum == null) {
                            list.get(position).ssuList.get(0).productNum = new CommodityListBean();
                        }
//                        原购物车数量加1
                        addCart("" + new_shop_number, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    } else {
                        if (list.get(position).ssuList.get(0).productNum == null) {
                            list.get(position).ssuList.get(0).productNum = new CommodityListBean();
                        }
                         addCart("" + max, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                        toast("已到最大购买数量：" + max);
                    }
                }catch (Exception  e){
                    // Catches parse failures (such as blank count text or a missing quantity) and
                    // any null along the chain; the click is then ignored.
                    MLog.e("数量为空了");
                }
            }
        });

        // Subtracts 1 from the displayed count; anything below 0 is sent as "0", which addCart
        // treats as empty and hides the controls for.
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
//                  新购物车数量
                    double new_shop_number = BigDecimalUtils.subtract(new BigDecimal(tv_shop_number.getText().toString().trim()), new BigDecimal(1));
//                  如果数量不小于0就可以去减
                    if (new_shop_number >= 0) {
                        addCart("" + new_shop_number, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    } else {
                        addCart("" + 0, list.get(position).ssuList.get(0).ssuCode, tv_shop_number, iv_jian, list.get(position).ssuList.get(0).productNum);
                    }
                }catch (Exception  e){
                    MLog.e("数量为空了");
                }
            }
        });

        // Toggles the stored expansion flag and updates this row at once, without waiting for a
        // rebind.
        iv_sku_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).isSelect = !list.get(position).isSelect;
                if (list.get(position).isSelect) {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_shouqi);
                    ll_commodity_child.setVisibility(View.VISIBLE);
                    initChild(ll_commodity_child, list.get(position).ssuList);
                } else {
                    iv_sku_more.setImageResource(R.mipmap.icon_new_xuanguige);
                    ll_commodity_child.setVisibility(View.GONE);
                }
            }
        });

        // The price needs both the app-wide flag and at least one spec; items with no specs never
        // show a price.
        if (superActivity.app.showPrice && list.get(position).skuSpecDescList.size() > 0) {
            tv_price.setVisibility(View.VISIBLE);
        } else {
            tv_price.setVisibility(View.INVISIBLE);
        }
        // orderPay hides the whole cart and price block while keeping its space.
        if (superActivity.app.orderPay) {
            rl_sku_info.setVisibility(View.VISIBLE);
        } else {
            rl_sku_info.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Builds one child row per variant in ssuList, each with its own discounts, price, count and
     * plus and minus buttons. The container is emptied first, so the rows always match the beans'
     * current productNum values.
     */
    private void initChild(final LinearLayout ll_commodity_child, final List<CommodityListBean> ssuList) {
        ll_commodity_child.removeAllViews();
        int size = ssuList.size();
        for (int i = 0; i < size; i++) {
            View childView = View.inflate(superActivity, R.layout.item_new_commodity_child, null);
            TextView tv_ssuSkuSpecDesc = childView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = childView.findViewById(R.id.tv_ssuSellingPrice);
            LinearLayout ll_discounts = childView.findViewById(R.id.ll_discounts);
            ImageView iv_jian = childView.findViewById(R.id.iv_jian);
            ImageView iv_jia = childView.findViewById(R.id.iv_jia);
            TextView tv_shop_number = childView.findViewById(R.id.tv_shop_number);
            if (ssuList.get(i).ssuActivityNameList != null && ssuList.get(i).ssuActivityNameList.size() > 0) {
                ll_discounts.setVisibility(View.VISIBLE);
                ll_discounts.removeAllViews();
                int size1 = ssuList.get(i).ssuActivityNameList.size();
                for (int j = 0; j < size1; j++) {
                    View discounts_item_view = View.inflate(superActivity, R.layout.item_new_commodity_list_discounts, null);
                    TextView tv_discounts = discounts_item_view.findViewById(R.id.tv_discounts);
                    tv_discounts.setText(ssuList.get(i).ssuActivityNameList.get(j));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DensityUtil.dip2px(5), 2);
                    ll_discounts.addView(discounts_item_view, params);
                }
            } else {
                // Child rows without discounts collapse the label area.
                ll_discounts.setVisibility(View.GONE);
            }

            // A final copy of the loop index, so each listener keeps the variant of its own row.
            final int finalIndex = i;
            childView.setOnClickListener(v -> {
                // The size check guards the get(finalIndex) call below.
                if (ssuList != null && ssuList.size() > 0) {
                    superActivity.startActivity(
                            new Intent(superActivity, MsWebActivity.class)
                                    .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuList.get(finalIndex).ssuCode)));
                }
            });

            tv_ssuSkuSpecDesc.setText(ssuList.get(i).ssuSkuSpecDesc);
            // The price text is the amount after CommodityUtils.storageQtyStr, prefixed with the
            // yuan sign.
            tv_ssuSellingPrice.setText("￥" + CommodityUtils.storageQtyStr(ssuList.get(i).ssuSellingPrice.amount));
            try {
                // A missing productNum or quantity throws here; the catch treats that as an empty
                // cart entry.
                if (Double.parseDouble(ssuList.get(i).productNum.quantity) > 0) {
                    tv_shop_number.setText(ssuList.get(i).productNum.quantity);
                    tv_shop_number.setVisibility(View.VISIBLE);
                    iv_jian.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_number.setText("0");
                    tv_shop_number.setVisibility(View.GONE);
                    iv_jian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_shop_number.setText("0");
                tv_shop_number.setVisibility(View.GONE);
                iv_jian.setVisibility(View.GONE);
            }

            // Final copies so the listeners can pass this child's own views to addCart.
            final TextView tv_shop_number_child = tv_shop_number;
            final ImageView iv_jian_child = iv_jian;
            // Unlike the single-spec row, the current count comes from the bean's quantity and not
            // from the text view.
            iv_jian.setOnClickListener(v -> {
                try {
                    // Ensures the bean addCart writes into exists before subtracting.
                    if (ssuList.get(finalIndex).productNum == null) {
                        ssuList.get(finalIndex).productNum = new CommodityListBean();
                    }
//                  新购物车数量
                    double new_shop_number = BigDecimalUtils.subtract(new BigDecimal(ssuList.get(finalIndex).productNum.quantity), new BigDecimal(1));
//                  如果数量不小于0就可以去减
                    if (new_shop_number >= 0) {
                        addCart("" + new_shop_number, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                    } else {
                        addCart("" + 0, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    addCart("" + 1, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                }
            });
            // Adds one unit to this variant, capped by its limit or, with no limit, by its
            // available stock.
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //                  新购物车数量
                        double new_shop_number = BigDecimalUtils.add(new BigDecimal(ssuList.get(finalIndex).productNum.quantity), new BigDecimal(1));
                        //                  最大限购
                        double max = 0;
                        if (ssuList.get(finalIndex).limitedNum == null) {
//                    不限件
                            max = Double.parseDouble(ssuList.get(finalIndex).ssuSellingAvailableNum.quantity);
                        } else {
//                    指定件数
                            max = Double.parseDouble(ssuList.get(finalIndex).limitedNum.quantity);
                        }
                        if (ssuList.get(finalIndex).productNum == null) {
                            ssuList.get(finalIndex).productNum = new CommodityListBean();
                        }
//                    如果新购物车数量小于最大限购,可以点击,否则提示
                        if (new_shop_number < max) {
//                        原购物车数量加1
                            addCart("" + new_shop_number, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                        } else {
                            addCart("" + max, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                            toast("已到最大购买数量:" + max);
                        }
                    }catch (Exception e){
                        if (ssuList.get(finalIndex).productNum == null) {
                            ssuList.get(finalIndex).productNum = new CommodityListBean();
                        }
                        addCart("" + 1, ssuList.get(finalIndex).ssuCode, tv_shop_number_child, iv_jian_child, ssuList.get(finalIndex).productNum);
                    }
                }
            });
            // Child rows are added in ssuList order.
            ll_commodity_child.addView(childView);
        }
    }

    /**
     * Sends the full new quantity for one variant, not a difference, and updates the UI only after
     * the server answers. productNum comes from "" + double or "" + int, so zero can arrive as "0"
     * or "0.0".
     */
    private void addCart(final String productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean productNumObject) {
        CartBean cartBean = new CartBean();
        cartBean.productNum = "" + productNum;
        cartBean.ssuCode = ssuCode;
        // The request body is the CartBean serialised to JSON; the map of form parameters is
        // empty.
        superActivity.getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String responseInfo) {
                // A null tag (child rows, whose count views this adapter never tags) or a tag
                // equal to this variant code means the view still shows this variant. A reused
                // single-spec row rebound to another item fails the check and keeps its own
                // controls.
                boolean sameRow = tv_shop_number.getTag() == null || tv_shop_number.getTag().equals(ssuCode);
                if(!sameRow){
                }else if(!productNum.equals("0") && !productNum.equals("0.0") && !productNum.equals("0.00")){
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }else{
                    iv_jian.setVisibility(View.INVISIBLE);
                    tv_shop_number.setVisibility(View.INVISIBLE);
                }

                // The bean is updated even when the row was reused, so the confirmed count is
                // shown the next time the item is bound.
                productNumObject.quantity = "" + productNum;
                if (sameRow) {
                    tv_shop_number.setText(CommodityUtils.storageQtyStr(productNum));
                }
                // The response's data.totalNum.quantity is the new total for the cart.
                CommodityListBean jsonBean = JsonUtils.parseJson(responseInfo, CommodityListBean.class);
                CommodityListBean data = jsonBean.data;
                // The action string is also used as the extra key for the total;
                // HomeActivity.numberCartAction is the name listeners must use for both.
                Intent intent = new Intent(HomeActivity.numberCartAction);
                try {
                    intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                } catch (Exception e) {
                    // Any missing part of the response chain makes the broadcast total "0".
                    intent.putExtra(HomeActivity.numberCartAction, "0");
                }
                superActivity.sendBroadcast(intent);
            }
        }, "ao", JsonUtils.Object2Json(cartBean),false);
    }
}
