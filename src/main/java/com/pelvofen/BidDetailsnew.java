/*
 * Carries one bid's data as a plain holder: two lists of AtomPayment entries, identifying strings,
 * numbered pairs of loss values, applicability markers, user, device and password strings, and a
 * linked-bid flag. The full-argument constructor sets every field at once. Each field has a
 * matching getter and setter, so values can be changed one at a time afterwards. Nothing here
 * checks, converts or copies values: the constructor and each setter store what they are given,
 * null included, and each getter returns it unchanged.
 */
package com.pelvofen;

import java.util.ArrayList;

import pl.mellara.listviewdemo.AtomPayment;

public class BidDetailsnew {

    /**
     * Held by reference: getBiddetail returns this same list object, so changes made to it through
     * the getter show up in this bid.
     */
    private ArrayList<AtomPayment> biddetail;
    /**
     * Second list, kept apart from biddetail and held by reference the same way.
     */
    private ArrayList<AtomPayment> sellbiddetail;
    private String portfolioid;
    /**
     * Kept as a string with no date parsing, so its format is set by whoever fills it.
     */
    private String deliverydate;
    private String bid;
    private String bidtype;
    private String bidon;
    /**
     * Loss values come in numbered pairs, one pair each for stalelossval, poclossval, otherlossval
     * and discomlossval, all kept as strings.
     */
    private String stalelossval1;
    private String stalelossval2;
    private String poclossval1;
    private String poclossval2;
    private String otherlossval1;
    private String otherlossval2;
    private String userid;
    private String deviceid;
    private String password;
    private String bidmasterid;
    private String exchange;
    /**
     * Boxed Boolean, so it can be null; a caller unboxing getLinkedbid() into a boolean gets a
     * NullPointerException when it is.
     */
    private Boolean linkedbid;
    private String discomlossval1;
    private String discomlossval2;
    /**
     * Applicability markers are held as strings, not booleans, so their values are whatever
     * callers pass.
     */
    private String discomlossapplicable;
    private String statelossapplicable;


    public ArrayList<AtomPayment> getBiddetail() {
        return biddetail;
    }

    public ArrayList<AtomPayment> getSellbiddetail() {
        return sellbiddetail;
    }

    /**
     * Replaces the list reference; the list held before is left unmodified.
     */
    public void setSellbiddetail(ArrayList<AtomPayment> sellbiddetail) {
        this.sellbiddetail = sellbiddetail;
    }

    public void setBiddetail(ArrayList<AtomPayment> biddetail) {
        this.biddetail = biddetail;
    }

    public String getPortfolioid() {
        return portfolioid;
    }

    public void setPortfolioid(String portfolioid) {
        this.portfolioid = portfolioid;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBidtype() {
        return bidtype;
    }

    public void setBidtype(String bidtype) {
        this.bidtype = bidtype;
    }

    public String getBidon() {
        return bidon;
    }

    public void setBidon(String bidon) {
        this.bidon = bidon;
    }

    public String getStalelossval1() {
        return stalelossval1;
    }

    public void setStalelossval1(String stalelossval1) {
        this.stalelossval1 = stalelossval1;
    }

    public String getStalelossval2() {
        return stalelossval2;
    }

    public void setStalelossval2(String stalelossval2) {
        this.stalelossval2 = stalelossval2;
    }

    public String getPoclossval1() {
        return poclossval1;
    }

    public void setPoclossval1(String poclossval1) {
        this.poclossval1 = poclossval1;
    }

    public String getPoclossval2() {
        return poclossval2;
    }

    public void setPoclossval2(String poclossval2) {
        this.poclossval2 = poclossval2;
    }

    public String getOtherlossval1() {
        return otherlossval1;
    }

    public void setOtherlossval1(String otherlossval1) {
        this.otherlossval1 = otherlossval1;
    }

    public String getOtherlossval2() {
        return otherlossval2;
    }

    public void setOtherlossval2(String otherlossval2) {
        this.otherlossval2 = otherlossval2;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDiscomlossval1() {
        return discomlossval1;
    }

    public void setDiscomlossval1(String discomlossval1) {
        this.discomlossval1 = discomlossval1;
    }

    public String getDiscomlossval2() {
        return discomlossval2;
    }

    public void setDiscomlossval2(String discomlossval2) {
        this.discomlossval2 = discomlossval2;
    }

    public String getStatelossapplicable() {
        return statelossapplicable;
    }

    public void setStatelossapplicable(String statelossapplicable) {
        this.statelossapplicable = statelossapplicable;
    }

    public String getDiscomlossapplicable() {
        return discomlossapplicable;
    }

    public void setDiscomlossapplicable(String discomlossapplicable) {
        this.discomlossapplicable = discomlossapplicable;
    }

    public Boolean getLinkedbid() {
        return linkedbid;
    }

    public void setLinkedbid(Boolean linkedbid) {
        this.linkedbid = linkedbid;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Arguments follow field order up to the end, where statelossapplicable comes before
     * discomlossapplicable, the reverse of the field order. Callers must pass them in parameter
     * order; swapping them still compiles because both are strings.
     */
    public BidDetailsnew(ArrayList<AtomPayment> biddetail, ArrayList<AtomPayment> sellbiddetail, String portfolioid, String deliverydate, String bid, String bidtype, String bidon, String stalelossval1, String stalelossval2, String poclossval1, String poclossval2, String otherlossval1, String otherlossval2, String userid, String deviceid, String password, String bidmasterid, String exchange, Boolean linkedbid, String discomlossval1, String discomlossval2, String statelossapplicable, String discomlossapplicable) {
        this.biddetail = biddetail;
        this.sellbiddetail = sellbiddetail;
        this.portfolioid = portfolioid;
        this.deliverydate = deliverydate;
        this.bid = bid;
        this.bidtype = bidtype;
        this.bidon = bidon;
        this.stalelossval1 = stalelossval1;
        this.stalelossval2 = stalelossval2;
        this.poclossval1 = poclossval1;
        this.poclossval2 = poclossval2;
        this.otherlossval1 = otherlossval1;
        this.otherlossval2 = otherlossval2;
        this.userid = userid;
        this.deviceid = deviceid;
        this.password = password;
        this.bidmasterid=bidmasterid;
        this.exchange=exchange;
        this.linkedbid=linkedbid;
        this.discomlossval1=discomlossval1;
        this.discomlossval2=discomlossval2;
        // The two applicability fields are assigned from their own parameters by name, so the
        // differing parameter order does not swap them.
        this.discomlossapplicable=discomlossapplicable;
        this.statelossapplicable=statelossapplicable;
    }

    public String getBidmasterid() {
        return bidmasterid;
    }

    public void setBidmasterid(String bidmasterid) {
        this.bidmasterid = bidmasterid;
    }

}
