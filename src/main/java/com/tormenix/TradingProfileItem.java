/*
 * Holds one delivery date's entry from the trading response: its approved invoices, its
 * transactions, the invoices whose obligation is not 0.00, and the date string. TradingActivity
 * builds one per response element and passes the list to its adapter.
 */
package com.tormenix;

import java.util.ArrayList;

public class TradingProfileItem {
	ArrayList<ApprovedInvoiceItem>approvedInvoiceList;
	ArrayList<TransactionListItem>transactionList;
	ArrayList<InvoiceItem>invoiceList;
	String deliverydate;
	/**
	 * Keeps the caller's list references rather than copies. TradingActivity creates fresh lists
	 * for each entry, so items never share them.
	 */
	public TradingProfileItem(ArrayList<ApprovedInvoiceItem>approvedInvoiceList, ArrayList<TransactionListItem>transactionList,ArrayList<InvoiceItem>invoiceList,String deliverydate){
		this.approvedInvoiceList=approvedInvoiceList;
		this.transactionList=transactionList;
		this.invoiceList=invoiceList;
		this.deliverydate=deliverydate;
	}
	public ArrayList<ApprovedInvoiceItem> getApprovedInvoiceList() {
		return approvedInvoiceList;
	}
	public void setApprovedInvoiceList(
			ArrayList<ApprovedInvoiceItem> approvedInvoiceList) {
		this.approvedInvoiceList = approvedInvoiceList;
	}
	public ArrayList<TransactionListItem> getTransactionList() {
		return transactionList;
	}
	public void setTransactionList(ArrayList<TransactionListItem> transactionList) {
		this.transactionList = transactionList;
	}
	public ArrayList<InvoiceItem> getInvoiceList() {
		return invoiceList;
	}
	public void setInvoiceList(ArrayList<InvoiceItem> invoiceList) {
		this.invoiceList = invoiceList;
	}
	public String getDeliverydate() {
		return deliverydate;
	}
	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}
	

}
