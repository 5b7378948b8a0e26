/*
 * Holds one row of data in four public string fields that the constructor fills and callers read
 * directly, with no checks or conversion.
 */
package com.pelvofen;

public class AllIndiaSnapModal {

	public String IEXValue;
	public String PXILValue;
	public String unitValue;
	public String valueType;
	
	public AllIndiaSnapModal(String valueType, String iexValue, String pxilValue,  String unitValue) {
		this.valueType=valueType;
		this.IEXValue=iexValue;
		this.PXILValue=pxilValue;
		this.unitValue=unitValue;
	}
	

}
