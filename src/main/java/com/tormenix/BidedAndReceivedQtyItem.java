/*
 * Holds one delivery date's single, block and received quantum as strings.
 */
package com.tormenix;

public class BidedAndReceivedQtyItem {
	public String deliverydate,singlebid,blockbid,receivedquantum;
	
}
