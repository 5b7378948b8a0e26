/*
 * Holds one approved invoice line as six strings: period start and end, net amount, net balance,
 * invoice master id and type. Every value stays text, so callers format or parse amounts and dates
 * themselves. The constructor sets all six at once, and each field has a plain getter and setter
 * for later changes.
 */
package com.tormenix;

public class ApprovedInvoiceItem {
	/**
	 * Package-private, so classes in com.tormenix can also read and write these fields directly
	 * without the accessors.
	 */
	String periofrom,periodto,netamount,netbalance,invoiceMasterId,type;
	public ApprovedInvoiceItem(String periofrom, String periodto,
			String netamount, String netbalance, String invoiceMasterId,String type) {
		super();
		this.periofrom = periofrom;
		this.periodto = periodto;
		this.netamount = netamount;
		this.netbalance = netbalance;
		this.invoiceMasterId = invoiceMasterId;
		this.type = type;
	}
	public String getPeriofrom() {
		return periofrom;
	}
	public void setPeriofrom(String periofrom) {
		this.periofrom = periofrom;
	}
	public String getPeriodto() {
		return periodto;
	}
	public void setPeriodto(String periodto) {
		this.periodto = periodto;
	}
	public String getNetamount() {
		return netamount;
	}
	public void setNetamount(String netamount) {
		this.netamount = netamount;
	}
	public String getNetbalance() {
		return netbalance;
	}
	public void setNetbalance(String netbalance) {
		this.netbalance = netbalance;
	}
	public String getInvoiceMasterId() {
		return invoiceMasterId;
	}
	public void setInvoiceMasterId(String invoiceMasterId) {
		this.invoiceMasterId = invoiceMasterId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
