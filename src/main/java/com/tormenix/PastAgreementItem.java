/*
 * Holds one past agreement as six mutable strings, set by the constructor and exposed through
 * getters and setters. The prices stay as text; PastAgreementAdapter parses them when it draws a
 * row and shows a failed parse as 0.0.
 */
package com.tormenix;

public class PastAgreementItem {
	String agreemnettype, agreementstartdate, buyprice, agreementenddate,
			sellprice, status;

	/**
	 * Argument order mixes dates and prices (type, start date, buy price, end date, sell price,
	 * status). Since all six are strings, a swap still compiles.
	 */
	public PastAgreementItem(String agreemnettype, String agreementstartdate,
							 String buyprice, String agreementenddate,
							 String sellprice, String status) {

		this.agreemnettype = agreemnettype;
		this.agreementstartdate = agreementstartdate;
		this.buyprice = buyprice;
		this.agreementenddate = agreementenddate;
		this.sellprice = sellprice;
		this.status = status;

	}

	public String getAgreemnettype() {
		return agreemnettype;
	}

	public void setAgreemnettype(String agreemnettype) {
		this.agreemnettype = agreemnettype;
	}

	public String getAgreementstartdate() {
		return agreementstartdate;
	}

	public void setAgreementstartdate(String agreementstartdate) {
		this.agreementstartdate = agreementstartdate;
	}

	public String getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(String buyprice) {
		this.buyprice = buyprice;
	}

	public String getAgreementenddate() {
		return agreementenddate;
	}

	public void setAgreementenddate(String agreementenddate) {
		this.agreementenddate = agreementenddate;
	}

	public String getSellprice() {
		return sellprice;
	}

	public void setSellprice(String sellprice) {
		this.sellprice = sellprice;
	}

	/**
	 * PastAgreementAdapter does not display status.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
