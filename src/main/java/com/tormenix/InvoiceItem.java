package com.tormenix;

/**
 * Holds one invoice summary line as eight Strings: obligation, portfolio id, amount paid, balance,
 * invoice id, credit flag and buy and sell quantities. The constructor sets all eight at once, and
 * each field has a getter and setter. Values are stored as given, without parsing or checks.
 */
public class InvoiceItem {
	
	String obligation,portfolioid,paidamounttoptc,balance,invoiceid,credit,totalbuyqty,totalsellqty;

	/**
	 * Every parameter is a String, so argument order must match the field order exactly; the
	 * compiler cannot catch a swap.
	 */
	public InvoiceItem(String obligation, String portfolioid,
			String paidamounttoptc, String balance, String invoiceid,
			String credit,String totalbuyqty,String totalsellqty) {
		this.obligation = obligation;
		this.portfolioid = portfolioid;
		this.paidamounttoptc = paidamounttoptc;
		this.balance = balance;
		this.invoiceid = invoiceid;
		this.credit = credit;
		this.totalbuyqty = totalbuyqty;
		this.totalsellqty = totalsellqty;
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
	
}
