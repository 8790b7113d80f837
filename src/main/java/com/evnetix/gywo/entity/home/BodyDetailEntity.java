/*
 * Product-detail HTTP result read from JSON by paramsJson, adding prices, stock, shelf state, a
 * favorite flag, a nested ProductBean of descriptive attributes and a CommodityImgEntity image
 * list to the inherited state and message. Unlike CommodityEntity, every getter here returns its
 * field as stored. Any key absent from the JSON therefore reads back as null, 0 or 0.0.
 */
package com.evnetix.gywo.entity.home;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.List;

public class BodyDetailEntity extends BaseEntityHttpResult {

    private String id;
    /**
     * Null when the JSON has no product object, so check it before reading its fields.
     */
    private ProductBean product;
    /**
     * Prices are doubles here, while CommodityEntity keeps sellingPrice and partnerMarketPrice as
     * Strings.
     */
    private double partnerMarketPrice;
    private double sellingPrice;
    private String primeImageUrl;
    /**
     * safetyStock and minimum are text while storageQty is an int, so parse them before comparing
     * quantities.
     */
    private String safetyStock;
    private String minimum;
    /**
     * Kept as raw text; this class does not interpret its values.
     */
    private String shelfStatus;
    private String specif;
    private String cashDiscountId;
    private String description;
    private String code;
    /**
     * favorite is a String here but an int in CommodityEntity.
     */
    private String favorite;
    private String productUnit;
    private String name;
    /**
     * activityType is a String here but an int in CommodityEntity.
     */
    private String activityType;
    /**
     * Defaults to 0 when the JSON omits it, which cannot be told apart from a real stock of zero.
     */
    private int storageQty;

    /**
     * Left null, not an empty list, when the response has no images.
     */
    private List<CommodityImgEntity> productImages;


    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public double getPartnerMarketPrice() {
        return partnerMarketPrice;
    }

    public void setPartnerMarketPrice(double partnerMarketPrice) {
        this.partnerMarketPrice = partnerMarketPrice;
    }

    public int getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(int storageQty) {
        this.storageQty = storageQty;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    /**
     * Returns the held instance itself, so changes made through it alter this detail object.
     */
    public BodyDetailEntity.ProductBean getProduct() {
        return product;
    }

    public void setProduct(BodyDetailEntity.ProductBean product) {
        this.product = product;
    }

    /**
     * May be null; CommodityEntity.getId turns that into "" but this getter does not.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    public String getSpecif() {
        return specif;
    }

    public void setSpecif(String specif) {
        this.specif = specif;
    }

    public String getCashDiscountId() {
        return cashDiscountId;
    }

    public void setCashDiscountId(String cashDiscountId) {
        this.cashDiscountId = cashDiscountId;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Top-level name, separate from the name inside ProductBean.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSafetyStock() {
        return safetyStock;
    }

    public void setSafetyStock(String safetyStock) {
        this.safetyStock = safetyStock;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * May return null; unlike CommodityEntity.getProductImages there is no empty-list fallback.
     */
    public List<CommodityImgEntity> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<CommodityImgEntity> productImages) {
        this.productImages = productImages;
    }

    /**
     * Static, so it can be created without a BodyDetailEntity instance; every field is a String
     * and every getter returns its value as stored, null included.
     */
    public static class ProductBean {

        private String netWeight;
        private String unit;
        private String name;
        private String weight;
        private String packing;
        private String shelfLife;
        private String brandName;
        private String specificationName;
        /**
         * fistLevel, secendLevel and thirdLevel are matched to JSON keys spelled exactly like
         * this, so renaming these fields or their setters stops them being filled.
         */
        private String secendLevel;
        private String fistLevel;
        private String thirdLevel;
        private String manufactorName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getShelfLife() {
            return shelfLife;
        }

        public void setShelfLife(String shelfLife) {
            this.shelfLife = shelfLife;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getNetWeight() {
            return netWeight;
        }

        public void setNetWeight(String netWeight) {
            this.netWeight = netWeight;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public String getFistLevel() {
            return fistLevel;
        }

        public void setFistLevel(String fistLevel) {
            this.fistLevel = fistLevel;
        }

        public String getSecendLevel() {
            return secendLevel;
        }

        public void setSecendLevel(String secendLevel) {
            this.secendLevel = secendLevel;
        }

        public String getThirdLevel() {
            return thirdLevel;
        }

        public void setThirdLevel(String thirdLevel) {
            this.thirdLevel = thirdLevel;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        public void setSpecificationName(String specificationName) {
            this.specificationName = specificationName;
        }

        public String getManufactorName() {
            return manufactorName;
        }

        public void setManufactorName(String manufactorName) {
            this.manufactorName = manufactorName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }


    }

    /**
     * Builds the whole object, including product and productImages, from one JSON string; throws
     * JSONException when the text is not valid JSON.
     */
    public static BodyDetailEntity paramsJson(String jsonResult) throws JSONException {
        return JSONObject.parseObject(jsonResult, BodyDetailEntity.class);
    }

}
