/*
 * Groups one trading profile row's data: the approved invoice, transaction and invoice lists plus
 * one delivery date, each set by the constructor and replaceable through setters.
 * RecTradingDataAdapter walks the three lists to build the row's child entries.
 */
package com.tormenix;

import java.util.ArrayList;

public class RecTradingProfileItem {
	ArrayList<ApprovedInvoiceItem> approvedInvoiceList;
	ArrayList<TransactionListItem> transactionList;
	ArrayList<Rec_InvoiceItem> invoiceList;
	/**
	 * Shared by the whole profile: the adapter shows this one date on every transaction and
	 * invoice entry of the row.
	 */
	String deliverydate;

	public RecTradingProfileItem(
			ArrayList<ApprovedInvoiceItem> approvedInvoiceList,
			ArrayList<TransactionListItem> transactionList,
			ArrayList<Rec_InvoiceItem> invoiceList, String deliverydate) {
		super();
		// The lists are stored by reference, so later changes made to them through the caller show
		// up in this item.
		this.approvedInvoiceList = approvedInvoiceList;
		this.transactionList = transactionList;
		this.invoiceList = invoiceList;
		this.deliverydate = deliverydate;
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

	public ArrayList<Rec_InvoiceItem> getInvoiceList() {
		return invoiceList;
	}

	public void setInvoiceList(ArrayList<Rec_InvoiceItem> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public String getDeliverydate() {
		return deliverydate;
	}

	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

}
