/*
 * Holds one transaction's paid amount as the raw string read from the response.
 */
package com.tormenix;

public class TransactionListItem {
	String amountpaid;

	public TransactionListItem(String amountpaid) {
		this.amountpaid = amountpaid;
	}
	public String getAmountpaid() {
		return amountpaid;
	}


	public void setAmountpaid(String amountpaid) {
		this.amountpaid = amountpaid;
	}
}
