/*
 * Holds one row's data for TamTradingDataAdapter: the approved invoices, the trading invoices, and
 * a delivery date string that the adapter shows on each of the row's trading invoices.
 */
package com.tormenix;

import java.util.ArrayList;

public class TamTradingProfileItem {

	ArrayList<ApprovedInvoiceItem> approvedInvoiceList;
	ArrayList<InvoiceItem> invoiceList;
	String deliverydate;
	
	/**
	 * The lists are stored by reference, so the caller's later changes are seen here; a null list
	 * makes the adapter throw when it calls size().
	 */
	public TamTradingProfileItem(ArrayList<ApprovedInvoiceItem> approvedInvoiceList, ArrayList<InvoiceItem> invoiceList,String deliverydate) {
		super();
		this.approvedInvoiceList = approvedInvoiceList;
		this.invoiceList = invoiceList;
		this.deliverydate=deliverydate;
	}
	public ArrayList<ApprovedInvoiceItem> getApprovedInvoiceList() {
		return approvedInvoiceList;
	}
	public void setApprovedInvoiceList(ArrayList<ApprovedInvoiceItem> approvedInvoiceList) {
		this.approvedInvoiceList = approvedInvoiceList;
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
