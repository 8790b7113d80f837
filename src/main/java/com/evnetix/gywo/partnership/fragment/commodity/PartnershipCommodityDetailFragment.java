/*
 * Shows one partner product's detail and lets a user with the update_product permission edit its
 * selling price, stock quantity and shelf status, then submit the changes. onCreate reads the
 * product id and list position from the arguments, and onActivityCreated runs onSetup, which
 * requests the detail. The response is stored in detailBean, and bindDetail fills the views and
 * records the original values. Price and stock edits go through a RedactNumberFragment that
 * reports back to onNumberResult, and editingPrice tells which field the result belongs to.
 * saveProduct sends the values shown on screen and, on success, broadcasts them locally so the
 * product list can reload.
 */
package com.evnetix.gywo.partnership.fragment.commodity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.bean.ResultInfo;
import com.evnetix.gywo.merchant.bean.home.Specifications;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.bean.commodity.PartnershipListDetailBean;
import com.evnetix.gywo.partnership.fragment.RedactNumberFragment;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.NoScrollBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the numeric editor's callback target and the banner's click listener, so both
 * report back into this fragment.
 */
public class PartnershipCommodityDetailFragment extends BaseFragment implements RedactNumberFragment
        .NumberCallback ,NoScrollBanner.BannerClickListener{

    private HeadView headView;
    private NoScrollBanner banner;
    private LinearLayout pointLayout;
    private TextView nameText,marketPriceText,platformPriceText,priceText,countText,upFrame,downFrame,introText,addCartText;
    private RelativeLayout priceLayout,numberLayout;
    private LinearLayout updateLayout;

    /**
     * Banner image addresses: bindDetail appends the prime image, and openImagePreview and
     * updatePointIndicator read from this list.
     */
    private List<String> imageUrls = null;
    /**
     * One dot view per banner page, rebuilt by updatePointIndicator and recoloured by the page
     * listener.
     */
    List<ImageView> pointViews = null;
    /**
     * Last selected banner page, kept so that a rebuilt indicator highlights the same dot.
     */
    int currentPage = 0;
    int pageCount = 0;

    /**
     * Row index in the list that opened this screen; it is echoed back in the update broadcast
     * after a save.
     */
    int position;

    // 当前查看的产品ID
    private String productId = null;


    /**
     * Null until the detail request succeeds, and both editors return early while it is null.
     */
    PartnershipListDetailBean detailBean;

    /**
     * bindDetail stores any server value other than "1" as "0", and saveProduct sends this value
     * as it is.
     */
    String shelfStatus = "1";//1上架 0 下架

    /**
     * Set just before an editor opens, because both editors report through the same onNumberResult
     * and this flag routes the value to the price or to the stock.
     */
    private boolean editingPrice = true;//是编辑的单价  不是库存

    private  ArrayList<Specifications> specifications;

    boolean selectable = true;



    LocalBroadcastManager broadcastManager;

    /**
     * Called by the list screen before it adds this fragment.
     */
    public void setNumberEditListener(OnNumberEditListener numberEditListener) {
        this.listener = numberEditListener;
    }

    OnNumberEditListener listener;
    public interface OnNumberEditListener {
        void onValueChanged(String newValue,int position);
    }

    /**
     * Captured at the end of bindDetail; the save button compares against these to detect edits,
     * and originalShelfStatus stays null until the detail has been bound.
     */
    String originalSellingPrice;
    String originalStorageQty;
    String originalShelfStatus;

    /**
     * Opens the numeric editor over this screen, seeded with the current selling price, and adds
     * it to the back stack so that Back closes the editor rather than the detail.
     */
    private void openPriceEditor() {
        if(detailBean == null) return;
        if(PermissionChecker.hasPermission("update_product")) {
            editingPrice = true;

            // This fragment is passed as the callback, so the entered value arrives in
            // onNumberResult.
            RedactNumberFragment fragment = new RedactNumberFragment(this,1);
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(trans);
            Bundle args = new Bundle();
            args.putString("number", detailBean.getSellingPrice());
            fragment.setArguments(args);
            trans.add(R.id.partenership_detail_framelayout, fragment)
                    .addToBackStack(null).commit();
        }else{
            Toast.makeText(activityContext,"您没有修改商品的权限！",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Empty results are ignored and leave the field unchanged. The unit suffix is added back to
     * the label because saveProduct later cuts the last character off that text. Example: entering
     * 12.5 while editing the price shows "12.5元" and stores "12.5" in detailBean.
     */
    @Override
    public void onNumberResult(String number) {

        if(!TextUtils.isEmpty(number)){
            if(editingPrice){
                priceText.setText(number+"元");
                detailBean.setSellingPrice(number);

            }else{
                countText.setText(number + "件");
                detailBean.setStorageQty(number);

            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that arrive too soon after the previous one are dropped, so an editor or a save
        // request is not started twice.
        if(!AppUtils.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.partenership_detail_priceLyaout:
                    openPriceEditor();
                    break;
                case R.id.partenership_detail_numberlayout:
                    showStorageEditDialog();
                    break;
                case R.id.partenership_detail_up_frame:
                    setShelfStatus(1);
                    break;
                case R.id.partenership_detail_down_frame:
                    setShelfStatus(0);
                    break;
                case R.id.partenership_detail_addcart:
                    // A null original means bindDetail has not run yet, so there is nothing to
                    // compare or save.
                    if(originalShelfStatus == null) return;
                    // Saving goes ahead only when the shelf status, the stock or the price differs
                    // from the loaded value by exact string equality.
                    if(originalShelfStatus.equals(shelfStatus)
                            &&originalStorageQty.equals(detailBean.getStorageQty())
                            &&originalSellingPrice.equals(detailBean.getSellingPrice())
                            ){
                        Toast.makeText(activityContext,"你没有做任何修改！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    saveProduct();
                    break;
            }
        }
    }

    /**
     * Changes only the local status and the two highlight backgrounds; nothing is sent until the
     * save button is pressed. Type 1 selects on-shelf, and any other value selects off-shelf.
     */
    private void setShelfStatus(int type){
        if(PermissionChecker.hasPermission("update_product")) {
            if (type == 1) {
                shelfStatus = "1";
                upFrame.setBackgroundResource(R.drawable.par_merchant_state_selected);
                downFrame.setBackgroundResource(R.drawable.par_merchant_state_notselect);
            } else {
                shelfStatus = "0";
                upFrame.setBackgroundResource(R.drawable.par_merchant_state_notselect);
                downFrame.setBackgroundResource(R.drawable.par_merchant_state_selected);
            }
        }else{
            Toast.makeText(activityContext,"您没有修改商品的权限！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like openPriceEditor but for the stock quantity, clearing editingPrice so that the
     * result is written into countText and storageQty.
     */
    private void showStorageEditDialog() {
            if(detailBean == null) return;
            if(PermissionChecker.hasPermission("update_product")) {
                editingPrice = false;
                RedactNumberFragment fragment = new RedactNumberFragment(this,0);
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                setTransactionAnimation(trans);
                Bundle args = new Bundle();
                args.putString("number", detailBean.getStorageQty());
                fragment.setArguments(args);
                trans.add(R.id.partenership_detail_framelayout, fragment)
                        .addToBackStack(null).commit();
            }else{
                Toast.makeText(activityContext,"您没有修改商品的权限！",Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the product id and the list position; the list screen puts both
        // in before adding this fragment.
        productId = getArguments().getString("id");
        position = getArguments().getInt("position");

        imageUrls = new ArrayList<>();
        pointViews = new ArrayList<>();
        specifications = new ArrayList<>();

        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_commodity_detail);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView)view.findViewById(R.id.partenership_detail_head);
        banner = (NoScrollBanner)view.findViewById(R.id.partenership_detail_banner);
        pointLayout = (LinearLayout)view.findViewById(R.id.partenership_detail_banner_point);
        nameText = (TextView)view.findViewById(R.id.partenership_detail_name);
        marketPriceText = (TextView)view.findViewById(R.id.partenership_detail_marketpric);
        platformPriceText =(TextView) view.findViewById(R.id.partenership_detail_platformPrice);
        priceText = (TextView)view.findViewById(R.id.partenership_detail_price);
        priceLayout = (RelativeLayout)view.findViewById(R.id.partenership_detail_priceLyaout);
        numberLayout = (RelativeLayout)view.findViewById(R.id.partenership_detail_numberlayout);
        countText = (TextView)view.findViewById(R.id.partenership_detail_count);
        upFrame = (TextView)view.findViewById(R.id.partenership_detail_up_frame);
        downFrame = (TextView)view.findViewById(R.id.partenership_detail_down_frame);
        introText =(TextView) view.findViewById(R.id.partenership_detail_intro);
        addCartText = (TextView)view.findViewById(R.id.partenership_detail_addcart);
        updateLayout = (LinearLayout)view.findViewById(R.id.par_commodity_detail_updatelayout);
        banner.init();
        banner.setClickListener(this);
        upFrame.setOnClickListener(this);
        downFrame.setOnClickListener(this);
        addCartText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);

        // 是否有权限
        if(!PermissionChecker.hasPermission("update_product")) {
            // Users without update_product see neither the save button nor the edit area; each
            // click handler also checks the permission again.
            addCartText.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "冻品详情", null, HeadView.LEFT_GONE, new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow pops this fragment off the back stack and returns to the list.
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The request is sent from onSetup, after onViewReady has found the views that bindDetail
        // fills.
        loadDetail();

    }

    /**
     * 加载数据
     */
    private void loadDetail() {
        // The partner id saved in preferences is sent together with the product id.
        String pId = PreferenceHelper.getInstance().getString("user_partner_id");

        final Map<String, String> params = new HashMap<>();
        params.put("id",productId);
        params.put("partnerId", pId);

        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partner/products/showDetail", params, new HttpClient.ResponseListener() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, String response) {
                ResultInfo<PartnershipListDetailBean> resultInfo = AppUtils.toBean(PartnershipListDetailBean.class,response);
                // On success the parsed data replaces detailBean and the views are bound; a
                // request failure is ignored and no message is shown.
                if (resultInfo.isSuccess()) {
                    detailBean =  resultInfo.getData();
                    bindDetail();
                } else {
                    Toast.makeText(activityContext,"抱歉！详情正走失在亚马逊雨林中~~",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, String response) {

            }
        });
    }

    /**
     * 绑定数据
     */
    final void bindDetail() {

        /**
         * Banner url设置
         */
        imageUrls.add("http://cdn.example/"+detailBean.getPrimeImageUrl());
        // The page listener is registered before the dots are built, so later page changes
        // recolour the dots created just below.
        banner.setUrls(imageUrls);
        banner.addOnPageChangeListener(pageChangeListener);
        updatePointIndicator();
        // Any status other than "1" is normalised to "0", so the save comparison and the request
        // see only these two values.
        shelfStatus = detailBean.getShelfStatus();
        if(shelfStatus.equals("1")){
            upFrame.setBackgroundResource(R.drawable.par_merchant_state_selected);
            downFrame.setBackgroundResource(R.drawable.par_merchant_state_notselect);
        }else{
            shelfStatus = "0";
            upFrame.setBackgroundResource(R.drawable.par_merchant_state_notselect);
            downFrame.setBackgroundResource(R.drawable.par_merchant_state_selected);
        }
        nameText.setText(detailBean.getName());
        marketPriceText.setText("市场价:￥"+AppUtils.formatPrice(detailBean.getPartnerMarketPrice()));
        platformPriceText.setText("￥"+AppUtils.formatPrice(detailBean.getSellingPrice()));
        // Strikes through the market price so that it reads as a crossed-out reference next to the
        // selling price.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.setText(AppUtils.formatPrice(detailBean.getSellingPrice())+"元");
        // Stock is shown with the 件 suffix that saveProduct later removes.
        countText.setText(detailBean.getStorageQty()+"件");
        introText.setText(Html.fromHtml(detailBean.getDescription()));

        // Recorded after the status has been normalised, so that an unchanged screen compares
        // equal on save.
        originalSellingPrice = detailBean.getSellingPrice();
        originalStorageQty = detailBean.getStorageQty();
        originalShelfStatus = shelfStatus;

    }
    /**
     * Builds the request from the labels on screen rather than from detailBean, cutting the last
     * character (the 元 or 件 unit) off each label. Example: "12.5元" becomes "12.5" and "30件"
     * becomes "30". The fields are wrapped in a JSON object that is sent as one form parameter
     * beside the partner id.
     */
    private void saveProduct(){
        String priceString = priceText.getText().toString();
        String countString = countText.getText().toString();
        String pId = PreferenceHelper.getInstance().getString("user_partner_id");
        String newStorageQty = countString.substring(0,countString.length() - 1);
        String newPrice = priceString.substring(0,priceString.length() - 1);
        JSONObject json = new JSONObject();
        try {
            json.put("productId",productId);
            json.put("sellingPrice",newPrice);
            json.put("storageQty",newStorageQty);
            json.put("shelfStatus",shelfStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String ,String> params = new HashMap<>();
        params.put("jsonObject",json.toString());
        params.put("partnerId",pId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partner/products/update", params, new HttpClient.ResponseListener() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, String response) {
                ResultInfo resultInfo = AppUtils.toBeanDefault(response);
                // On success a local broadcast carries the list position and the new price, stock
                // and status; the product list listens for this action and reloads.
                if(resultInfo.isSuccess()){
                    Toast.makeText(activityContext,"上传成功！",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("seach_commodity_update");
                    intent.putExtra("position",position);
                    intent.putExtra("newPrice",newPrice);
                    intent.putExtra("stork",newStorageQty);
                    intent.putExtra("status",shelfStatus);
                    broadcastManager.sendBroadcast(intent);
                }else{
                    Toast.makeText(activityContext,"上传失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, String response) {
                Toast.makeText(activityContext,"上传失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Banner点击事件
     * @param position 点击下标
     */
    @Override
    public void openImagePreview(int position) {
        // Each URL is wrapped in an InvitationImgList entry, and the list plus the tapped index go
        // to the full-screen viewer; with no images nothing opens.
        if(imageUrls.size() > 0){
            ArrayList entities = new ArrayList<InvitationImgList>();
            for(int i = 0; i < imageUrls.size(); i++){
                InvitationImgList entity = new InvitationImgList();
                entity.setImagesUrl(imageUrls.get(i));
                entities.add(entity);
            }
            Intent intent = new Intent(activityContext,AmplifyImageActivity.class);
            intent.putExtra("number",position);
            intent.putExtra("lists",entities);
            startActivity(intent);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // 有几个图片就有几个指示点
            for (int i = 0; i < pageCount; i++) {
                // The page index is reduced modulo the dot count, so with 3 images page 4
                // highlights dot 1 and every other dot turns white.
                if (position % pageCount == i) {
                    pointViews.get(i).setBackgroundResource(R.drawable.choice_black);
                } else {
                    pointViews.get(i).setBackgroundResource(R.drawable.choice_white);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };

    /**
     * 设置指示点
     */
    private void updatePointIndicator() {
        // Rebuilds the dots from scratch, one per image URL, replacing any earlier views in
        // pointLayout.
        pointViews = new ArrayList<>();

        //一共几个图片就有几个点
        pageCount = imageUrls.size();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 6 left and right and 10 top and bottom around each dot.
        params.setMargins(6, 10, 6, 10);

        pointLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView point = new ImageView(activityContext);
            // The modulo sits inside the loop, so with no images pageCount is 0 and the loop never
            // runs; otherwise the dot for currentPage starts out selected.
            if (i == currentPage % pageCount) {// 当前页的指示点选中
                point.setBackgroundResource(R.drawable.choice_black);
            } else {
                point.setBackgroundResource(R.drawable.choice_white);
            }

            point.setLayoutParams(params);
            pointViews.add(point);
            pointLayout.addView(point);
        }
    }

}
