/*
 * Product record that mixes private fields behind getters and setters with public fields that
 * callers read directly. Every String getter passes its value through ProveUtil.isTextEmpty and
 * returns "" whenever that check reports it empty, so callers get "" in place of an empty value.
 * Numeric and boolean getters return the stored value unchanged. The data field nests another
 * instance of the same class.
 */
package com.evnetix.gywo.a_new.bean;

import com.evnetix.gywo.entity.home.CommodityImgEntity;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityBean implements Serializable {

    private int activityType;
    private String productId;
    private boolean integral;
    //最大购买数量
    private double storageQty;
    //规格型号
    private String code;
    //是否是常购收藏，1是，2否
    private int favorite;
    //主图
    public String primeImageUrl;
    //商品图片
    private ArrayList<CommodityImgEntity> productImages;
    //销量
    private double saleNum;
    //起售数量
    private double minimum;
    //规格
    private String specif;
    //副标题 常购商品用
    private String subtitle;
    /**
     * 常购商品
     */
    //商品id
    private String id;
    //商品名称
    private String name;
    //价格 常购商品用
    private String sellingPrice;
    //商品单位
    private String productUnit;
    //渠道
    private int sourceChannel;
    //搜索时间
    private String shelfTime;
    //商品参与活动 对应的最小价格（前提是 商品是重磅推荐与特价推新商品）
    private String partnerMarketPrice;
    //订单id
    public String orderId;
    //选中
    public int isSelected;
    //原生字段
    public String partnerId;
    public String partnerName;
    public String partnerProductId;
    public String number;
    public String productName;
    public String commodityPrice;
    public String feature;
    public String description;
    public String price;
    public String issekill;
    /**
     * Stored as a long, so it reads 0 when absent, while the other beans keep createTime as text.
     */
    public long createTime;
    public double quantity;
    /**
     * A private count reached only through getNum and setNum. It is separate from the public
     * quantity field, and nothing here keeps the two in step.
     */
    private double num;

    /**
     * Nested instance of the same class, so one CommodityBean can carry another as its payload.
     */
    public CommodityBean data;

    /**
     * Reads the public isSelected int. Because the field is public, other code can also change it
     * without going through setIsSelected.
     */
    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    /**
     * If ProveUtil.isTextEmpty reports the stored code as empty, "" is returned; otherwise the
     * stored text is returned unchanged.
     */
    public String getCode() {
        return ProveUtil.isTextEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * There is no matching setter in this class, and reads follow the same empty-to-"" rule as the
     * other String getters.
     */
    public String getProductUnit() {
        return ProveUtil.isTextEmpty(productUnit) ? "" : productUnit;
    }

    public String getId() {
        return ProveUtil.isTextEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The price is kept as text, and an empty price comes back as "" rather than a number, so code
     * that parses it must handle an empty string.
     */
    public String getSellingPrice() {
        return ProveUtil.isTextEmpty(sellingPrice) ? "" : sellingPrice;
    }

    /**
     * Applies the same empty guard to the public primeImageUrl field. Reading the field directly
     * skips this guard and can return a value that this getter would replace with "".
     */
    public String getPrimeImageUrl() {
        return ProveUtil.isTextEmpty(primeImageUrl) ? "" : primeImageUrl;
    }

    public String getSpecif() {
        return ProveUtil.isTextEmpty(specif) ? "" : specif;
    }


    /**
     * Returns "" in place of an empty name, so the result can go straight into display text.
     */
    public String getName() {
        return ProveUtil.isTextEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return ProveUtil.isTextEmpty(subtitle) ? "" : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the raw double with no rounding, and 0.0 when it was never set.
     */
    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
