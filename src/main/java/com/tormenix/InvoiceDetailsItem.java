/*
 * Plain holder for one invoice detail line. All thirteen fields are Strings, from delivery date
 * and buy and sell quantities to charges, balances, ids and grand total. Values are set together
 * through the constructor and read or replaced one at a time through the matching getter and
 * setter pairs. Fields have package access, so classes in this package can also read them directly
 * without the accessors. The class does no parsing, validation or formatting. Numeric values keep
 * the text they were given.
 */
package com.tormenix;

public class InvoiceDetailsItem {

	/**
	 * Keys such as previosbalance keep their spelling here and in the accessor names, so code that
	 * calls these accessors must use the same names.
	 */
	String deliverydate,totalbuyqty,totalsellqty,totaliex,ptccharge,servicetax,portfolioid,previosbalance,balance,invoiceid,quantum,grandtotal,bidmasterid;


	/**
	 * All thirteen parameters are Strings, so swapping two arguments still compiles. Callers must
	 * follow this exact order, from deliverydate through bidmasterid, or values land in the wrong
	 * fields.
	 */
	public InvoiceDetailsItem(String deliverydate, String totalbuyqty,
							  String totalsellqty, String totaliex, String ptccharge,
							  String servicetax,String portfolioid,String previosbalance,String balance,
							  String invoiceid,String quantum,String grandtotal,
							  String bidmasterid) {
		this.deliverydate = deliverydate;
		this.totalbuyqty = totalbuyqty;
		this.totalsellqty = totalsellqty;
		this.totaliex = totaliex;
		this.ptccharge = ptccharge;
		this.servicetax = servicetax;
		this.portfolioid = portfolioid;
		this.previosbalance = previosbalance;
		this.balance = balance;
		this.invoiceid = invoiceid;
		this.quantum = quantum;
		this.grandtotal = grandtotal;
		this.bidmasterid = bidmasterid;
	}


	public String getDeliverydate() {
		return deliverydate;
	}

	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

	public String getTotalbuyqty() {
		return totalbuyqty;
	}

	public void setTotalbuyqty(String totalbuyqty) {
		this.totalbuyqty = totalbuyqty;
	}

	public String getTotalsellqty() {
		return totalsellqty;
	}

	public void setTotalsellqty(String totalsellqty) {
		this.totalsellqty = totalsellqty;
	}

	public String getTotaliex() {
		return totaliex;
	}

	public void setTotaliex(String totaliex) {
		this.totaliex = totaliex;
	}

	public String getPtccharge() {
		return ptccharge;
	}

	public void setPtccharge(String ptccharge) {
		this.ptccharge = ptccharge;
	}

	public String getServicetax() {
		return servicetax;
	}

	public void setServicetax(String servicetax) {
		this.servicetax = servicetax;
	}

	public String getPortfolioid() {
		return portfolioid;
	}

	public void setPortfolioid(String portfolioid) {
		this.portfolioid = portfolioid;
	}

	public String getPreviosbalance() {
		return previosbalance;
	}

	public void setPreviosbalance(String previosbalance) {
		this.previosbalance = previosbalance;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getInvoiceid() {
		return invoiceid;
	}

	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}

	public String getQuantum() {
		return quantum;
	}

	public void setQuantum(String quantum) {
		this.quantum = quantum;
	}

	public String getGrandtotal() {
		return grandtotal;
	}

	public void setGrandtotal(String grandtotal) {
		this.grandtotal = grandtotal;
	}

	public String getBidmasterid() {
		return bidmasterid;
	}

	public void setBidmasterid(String bidmasterid) {
		this.bidmasterid = bidmasterid;
	}

}
