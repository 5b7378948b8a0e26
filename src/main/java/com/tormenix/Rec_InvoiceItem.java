/*
 * Holds one invoice entry's values, all as strings, set together by the constructor and readable
 * or replaceable one by one. RecTradingDataAdapter parses obligation, quantity and balance as
 * numbers for display and sends the invoice id when the entry is tapped.
 */
package com.tormenix;

public class Rec_InvoiceItem {
	/**
	 * The adapter reads obligation, balance and qty with Double.valueOf, so they must hold numeric
	 * text such as "1500.00".
	 */
	String obligation;
	String  portfolioid;
	String  paidamounttoptc;
	String  balance;
	String  invoiceid;
	String credit;
	String qty;
	String totalAMOUNT;
	/**
	 * Shown in the adapter's quantity caption, after "Qty/".
	 */
	String certificatetype;

	public String getCertificatetype() {
		return certificatetype;
	}

	public void setCertificatetype(String certificatetype) {
		this.certificatetype = certificatetype;
	}

	/**
	 * All nine values are stored as given, with no parsing or null checks; certificatetype is the
	 * last argument.
	 */
	public Rec_InvoiceItem(String obligation, String portfolioid,
			String paidamounttoptc, String balance, String invoiceid,
			String credit, String qty, String totalAMOUNT,String certificatetype) {
		super();
		this.obligation = obligation;
		this.portfolioid = portfolioid;
		this.paidamounttoptc = paidamounttoptc;
		this.balance = balance;
		this.invoiceid = invoiceid;
		this.credit = credit;
		this.qty = qty;
		this.totalAMOUNT = totalAMOUNT;
		this.certificatetype=certificatetype;
	}

	public String getObligation() {
		return obligation;
	}

	public void setObligation(String obligation) {
		this.obligation = obligation;
	}

	public String getPortfolioid() {
		return portfolioid;
	}

	public void setPortfolioid(String portfolioid) {
		this.portfolioid = portfolioid;
	}

	public String getPaidamounttoptc() {
		return paidamounttoptc;
	}

	public void setPaidamounttoptc(String paidamounttoptc) {
		this.paidamounttoptc = paidamounttoptc;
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

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getTotalAMOUNT() {
		return totalAMOUNT;
	}

	public void setTotalAMOUNT(String totalAMOUNT) {
		this.totalAMOUNT = totalAMOUNT;
	}

}
