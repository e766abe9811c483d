/*
 * Carries one parking record as a serializable bean in which every field is a String. The fields
 * cover ownership (creator, department, delete flag), the vehicle with its entry and exit times,
 * fee and payment state, the berth, a region hierarchy from province down to village, photo links
 * and the collector. Each getter returns its field and each setter overwrites it, with no checks
 * and no derived values. Only payChoose has a starting value, "0"; every other field reads null
 * until something writes it.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Implements Serializable with the explicit serialVersionUID below, so instances can be written
 * and read back with Java serialization. All the fields are Strings, which are themselves
 * serializable.
 */
public class IllegalParkRecord implements Serializable {
    /**
     * 创建人id
     */
    private String createById;
    /**
     * 删除标志0未删除
     */
    private String delFlag;
    /**
     * 归属部门id
     */
    private String deptId;
    /**
     * 归属部门名称
     */
    private String deptName;
    /**
     * 费用ID
     */
    private String feeId;
    /**
     * 车牌号码
     */
    private String carNumber;
    /**
     * 进场时间
     */
    private String inSiteTime;
    /**
     * 出场时间
     */
    private String outSiteTime;
    /**
     * 停车时间
     */
    private String stopTime;
    /**
     * 是否已出场
     */
    private String isOutSite;
    /**
     * 是否已计费
     */
    private String isFee;
    /**
     * 车牌归属
     */
    private String attribution;
    /**
     * 是否开具发票
     */
    private String isInvoice;
    /**
     * 是否已缴费
     */
    private String payStatus;
    /**
     * 缴费用户ID
     */
    private String userId;
    /**
     * 订单流水号
     */
    private String paySerial;
    /**
     * 缴费时间
     */
    private String payTime;
    /**
     * recode_id
     */
    private String recodeId;
    /**
     * 缴费金额
     */
    private String realAmount;
    /**
     * 泊位id
     */
    private String parkId;
    /**
     * 泊位名称
     */
    private String parkName;
    /**
     * 车牌号颜色
     */
    private String colorType;
    /**
     * 省份名称
     */
    private String provinceName;
    /**
     * 省份编码
     */
    private String provinceCode;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 城市编码
     */
    private String cityCode;
    /**
     * 区域编码
     */
    private String countyCode;
    /**
     * 区域名称
     */
    private String countyName;
    /**
     * 镇名称
     */
    private String townName;
    /**
     * 镇编码
     */
    private String townCode;
    /**
     * 村名称
     */
    private String villageName;
    /**
     * 村编码
     */
    private String villageCode;
    /**
     * Like carNormalType, this is plain text with no default and no value range defined in this
     * class.
     */
    private String isModel;
    private String carNormalType;
    /**
     * 应缴费
     */
    private String feeAmount;
    /**
     * 车牌照片
     */
    private String carNoUrl;
    /**
     * 全景图片
     */
    private String panoramaUrl;
    /**
     * 收费员ID
     */
    private String chargeUserId;
    /**
     * 收费员
     */
    private String chargeUserName;
    /**
     * 缴费方式
     */
    private String payChoose = "0";
    /**
     * Pinning the version at 1L lets earlier serialized instances still deserialize after
     * compatible field changes. Changing it makes old serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String getAttribution() {
        return attribution;
    }

    /**
     * Image references are stored as given; nothing here checks that they are well-formed or
     * reachable.
     */
    public String getCarNoUrl() {
        return carNoUrl;
    }

    public String getCarNormalType() {
        return carNormalType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getChargeUserId() {
        return chargeUserId;
    }

    public String getChargeUserName() {
        return chargeUserName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getColorType() {
        return colorType;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCreateById() {
        return createById;
    }

    /**
     * Because the flag is text, a test must compare strings. For example, "0".equals(getDelFlag())
     * also copes with a null flag without throwing.
     */
    public String getDelFlag() {
        return delFlag;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * feeAmount and realAmount are separate text amounts. The class neither computes one from the
     * other nor checks that they agree, and turning them into numbers, for example new
     * BigDecimal("5.00"), is left to the user.
     */
    public String getFeeAmount() {
        return feeAmount;
    }

    public String getFeeId() {
        return feeId;
    }

    public String getInSiteTime() {
        return inSiteTime;
    }

    public String getIsFee() {
        return isFee;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getIsModel() {
        return isModel;
    }

    public String getIsOutSite() {
        return isOutSite;
    }

    public String getOutSiteTime() {
        return outSiteTime;
    }

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    /**
     * Returns "0" for a new instance until setPayChoose replaces it. Passing null to the setter
     * makes this return null.
     */
    public String getPayChoose() {
        return payChoose;
    }

    public String getPaySerial() {
        return paySerial;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    /**
     * Each region level keeps its name and its code in two independent fields. Setting a new code
     * does not update the matching name, so both must be written together.
     */
    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getRecodeId() {
        return recodeId;
    }

    /**
     * stopTime is not derived from inSiteTime and outSiteTime. All three are stored separately and
     * must be set consistently by whoever fills the record.
     */
    public String getStopTime() {
        return stopTime;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setCarNoUrl(String carNoUrl) {
        this.carNoUrl = carNoUrl;
    }

    public void setCarNormalType(String carNormalType) {
        this.carNormalType = carNormalType;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setChargeUserId(String chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public void setChargeUserName(String chargeUserName) {
        this.chargeUserName = chargeUserName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCreateById(String createById) {
        this.createById = createById;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    /**
     * Setting the entry time does not touch isOutSite or outSiteTime, which keep whatever values
     * they already had.
     */
    public void setInSiteTime(String inSiteTime) {
        this.inSiteTime = inSiteTime;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setIsModel(String isModel) {
        this.isModel = isModel;
    }

    public void setIsOutSite(String isOutSite) {
        this.isOutSite = isOutSite;
    }

    public void setOutSiteTime(String outSiteTime) {
        this.outSiteTime = outSiteTime;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setPayChoose(String payChoose) {
        this.payChoose = payChoose;
    }

    public void setPaySerial(String paySerial) {
        this.paySerial = paySerial;
    }

    /**
     * Setting payStatus leaves payTime, paySerial, realAmount and userId unchanged. A caller
     * recording a payment must set those separately to keep the record consistent.
     */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
