/*
 * Pairs an item name with its value, both strings, set by the constructor and changeable through
 * setters.
 */
package com.tormenix;

public class ResponceItem {

	String itemname;
	String values;
	
	public ResponceItem(String itemname, String values) {
		super();
		this.itemname = itemname;
		this.values = values;
	}
	public String getItemname() {
		return itemname;
	}
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
	public String getValues() {
		return values;
	}
	public void setValues(String values) {
		this.values = values;
	}
	
	
}
