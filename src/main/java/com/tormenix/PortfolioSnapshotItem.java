/*
 * Holds one portfolio row from the portfolio-list reply as plain strings, together with the
 * exchange tag the caller supplies and a list of bid/received-quantity entries that
 * PortfolioSnapshotFragment attaches from a background task after construction.
 */
package com.tormenix;

import java.util.ArrayList;

/**
 * Fields are package-private, so code in com.tormenix can read or write them directly and bypass
 * the setters.
 */
public class PortfolioSnapshotItem {
    /**
     * Every string field keeps exactly what the JSON reply held. Numbers, dates and flags such as
     * isActive are never parsed here, so callers must compare or convert them themselves.
     */
    String agreementleftdays;
    String nocleftdays;
    String portfolioId;
    String portfolioMasterId;
    String regionCode;
    String portfolioName;
    String sldc;
    String nickname;
    String bid;
    String bidon;
    String agreementFee;
    String iexdate;
    String iexenddate;
    String bidType;
    String joiningDate;
    String customertype;
    String companyName;
    String createdOn;
    String isActive;
    String deliverydate;
    String balance;
    String credit;
    String tickValue;
    String status;
    String clearedvolume;
    String address;
    String state;
    /**
     * Not read from the JSON. The caller passes IEX or PXIL to record which request produced the
     * item.
     */
    String exchange;
    /**
     * Starts as an empty list, so the getter returns a usable list before the fragment attaches
     * data, unless a setter call stores null.
     */
    ArrayList<BidedAndReceivedQtyItem> bidedAndReceivedQtyItems=new ArrayList<BidedAndReceivedQtyItem>();

    /**
     * All parameters are Strings and positional, so call-site argument order is the only thing
     * matching values to fields. Arguments are stored as given with no checks, so null stays null.
     * exchange comes last.
     */
    public PortfolioSnapshotItem(String agreementleftdays, String nocleftdays, String portfolioId, String portfolioMasterId, String regionCode, String portfolioName, String sldc, String nickname, String bid, String bidon, String agreementFee, String iexdate, String iexenddate, String bidType, String joiningDate, String customertype, String companyName, String createdOn, String isActive, String deliverydate, String balance, String credit, String tickValue, String status, String clearedvolume, String address, String state, String exchange) {
        this.agreementleftdays = agreementleftdays;
        this.nocleftdays = nocleftdays;
        this.portfolioId = portfolioId;
        this.portfolioMasterId = portfolioMasterId;
        this.regionCode = regionCode;
        this.portfolioName = portfolioName;
        this.sldc = sldc;
        this.nickname = nickname;
        this.bid = bid;
        this.bidon = bidon;
        this.agreementFee = agreementFee;
        this.iexdate = iexdate;
        this.iexenddate = iexenddate;
        this.bidType = bidType;
        this.joiningDate = joiningDate;
        this.customertype = customertype;
        this.companyName = companyName;
        this.createdOn = createdOn;
        this.isActive = isActive;
        this.deliverydate = deliverydate;
        this.balance = balance;
        this.credit = credit;
        this.tickValue = tickValue;
        this.status = status;
        this.clearedvolume = clearedvolume;
        this.address = address;
        this.state = state;
        this.exchange = exchange;
    }

    /**
     * Like every getter here, returns the stored string untouched. As the fragment builds items,
     * these values are never null, because optString supplies an empty string for missing keys.
     */
    public String getAgreementleftdays() {
        return agreementleftdays;
    }

    public void setAgreementleftdays(String agreementleftdays) {
        this.agreementleftdays = agreementleftdays;
    }

    public String getNocleftdays() {
        return nocleftdays;
    }

    public void setNocleftdays(String nocleftdays) {
        this.nocleftdays = nocleftdays;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getPortfolioMasterId() {
        return portfolioMasterId;
    }

    public void setPortfolioMasterId(String portfolioMasterId) {
        this.portfolioMasterId = portfolioMasterId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }

    public String getSldc() {
        return sldc;
    }

    public void setSldc(String sldc) {
        this.sldc = sldc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBidon() {
        return bidon;
    }

    public void setBidon(String bidon) {
        this.bidon = bidon;
    }

    public String getAgreementFee() {
        return agreementFee;
    }

    public void setAgreementFee(String agreementFee) {
        this.agreementFee = agreementFee;
    }

    public String getIexdate() {
        return iexdate;
    }

    public void setIexdate(String iexdate) {
        this.iexdate = iexdate;
    }

    public String getIexenddate() {
        return iexenddate;
    }

    public void setIexenddate(String iexenddate) {
        this.iexenddate = iexenddate;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getTickValue() {
        return tickValue;
    }

    public void setTickValue(String tickValue) {
        this.tickValue = tickValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClearedvolume() {
        return clearedvolume;
    }

    public void setClearedvolume(String clearedvolume) {
        this.clearedvolume = clearedvolume;
    }

    /**
     * Holds the literal tag passed at construction, IEX or PXIL as the fragment builds items. Rows
     * from both exchanges share one list, and this field is what tells them apart.
     */
    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the reference as given, so entries added to that list later by an HTTP callback
     * appear through the getter. The fragment calls this from DoTask's background thread.
     */
    public void setBidedAndReceivedQtyItems(ArrayList<BidedAndReceivedQtyItem> bidedAndReceivedQtyItems) {
        this.bidedAndReceivedQtyItems = bidedAndReceivedQtyItems;
    }

    /**
     * Returns the live list, so changes made by the caller or by a pending reply affect this item
     * directly.
     */
    public ArrayList<BidedAndReceivedQtyItem> getBidedAndReceivedQtyItems() {
        return bidedAndReceivedQtyItems;
    }
}
