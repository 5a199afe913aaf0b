/*
 * Describes the extra fee for returning a car to a different store or city. The pick-up side and
 * the return side each carry a city id, store id, store type and shop sequence. Three yuan amounts
 * hold the cross-store, cross-city and combined charges as text. The only constructor sets all
 * eleven values at once, and the setters allow later changes one field at a time.
 */
package com.telnerex.module_base.entity;

public class GetCrossReturnFeeRes {
   /**
    * All store and city ids here are int primitives, unlike the long store ids in
    * GetContractPrePayInfoRes.
    */
   private int takeCityId;
   private int takeStoreId;
   private int takeStoreType;
   private int takeShopSeq;
   private int returnCityId;
   private int returnStoreId;
   private int returnStoreType;
   private int returnShopSeq;
   private String crossStoreServiceCharge;//跨门店服务费，单位元
   private String crossCityServiceCharge;//跨城服务费，单位元
   /**
    * The total is stored as given; the class does not add the cross-store and cross-city charges
    * to produce it.
    */
   private String totalServiceCharge;//跨店跨城费用总和，单位元

    public int getTakeCityId() {
        return takeCityId;
    }

    public void setTakeCityId(int takeCityId) {
        this.takeCityId = takeCityId;
    }

    public int getTakeStoreId() {
        return takeStoreId;
    }

    public void setTakeStoreId(int takeStoreId) {
        this.takeStoreId = takeStoreId;
    }

    public int getTakeStoreType() {
        return takeStoreType;
    }

    public void setTakeStoreType(int takeStoreType) {
        this.takeStoreType = takeStoreType;
    }

    public int getTakeShopSeq() {
        return takeShopSeq;
    }

    public void setTakeShopSeq(int takeShopSeq) {
        this.takeShopSeq = takeShopSeq;
    }

    public int getReturnCityId() {
        return returnCityId;
    }

    public void setReturnCityId(int returnCityId) {
        this.returnCityId = returnCityId;
    }

    public int getReturnStoreId() {
        return returnStoreId;
    }

    public void setReturnStoreId(int returnStoreId) {
        this.returnStoreId = returnStoreId;
    }

    public int getReturnStoreType() {
        return returnStoreType;
    }

    public void setReturnStoreType(int returnStoreType) {
        this.returnStoreType = returnStoreType;
    }

    public int getReturnShopSeq() {
        return returnShopSeq;
    }

    public void setReturnShopSeq(int returnShopSeq) {
        this.returnShopSeq = returnShopSeq;
    }

    public String getCrossStoreServiceCharge() {
        return crossStoreServiceCharge;
    }

    public void setCrossStoreServiceCharge(String crossStoreServiceCharge) {
        this.crossStoreServiceCharge = crossStoreServiceCharge;
    }

    public String getCrossCityServiceCharge() {
        return crossCityServiceCharge;
    }

    public void setCrossCityServiceCharge(String crossCityServiceCharge) {
        this.crossCityServiceCharge = crossCityServiceCharge;
    }

    public String getTotalServiceCharge() {
        return totalServiceCharge;
    }

    public void setTotalServiceCharge(String totalServiceCharge) {
        this.totalServiceCharge = totalServiceCharge;
    }

    /**
     * Parameters run take-side ids, then return-side ids, then the three charges. The eight ints
     * share one type, so passing two in the wrong order compiles and silently stores the wrong id.
     * No no-argument constructor is declared, so every instance must be built through this one.
     */
    public GetCrossReturnFeeRes(int takeCityId, int takeStoreId, int takeStoreType, int takeShopSeq, int returnCityId, int returnStoreId, int returnStoreType, int returnShopSeq, String crossStoreServiceCharge, String crossCityServiceCharge, String totalServiceCharge) {
        this.takeCityId = takeCityId;
        this.takeStoreId = takeStoreId;
        this.takeStoreType = takeStoreType;
        this.takeShopSeq = takeShopSeq;
        this.returnCityId = returnCityId;
        this.returnStoreId = returnStoreId;
        this.returnStoreType = returnStoreType;
        this.returnShopSeq = returnShopSeq;
        this.crossStoreServiceCharge = crossStoreServiceCharge;
        this.crossCityServiceCharge = crossCityServiceCharge;
        this.totalServiceCharge = totalServiceCharge;
    }
}
