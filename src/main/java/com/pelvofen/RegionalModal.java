/*
 * Holds one region's row in five public string fields, a region name and two price and difference
 * pairs, filled by the constructor with no checks.
 */
package com.pelvofen;

public class RegionalModal {
	public String region;
	public String IEXPrice;
	public String IEXDiffPrice;
	public String PXILPrice;
	public String PXILDiffPrice;

	public RegionalModal(String regionname, String IEXPrice,
			String IEXdiffPrice, String PXILPrice, String PXILDiffPrice) {
		// The region field takes the constructor's regionname.
		this.region = regionname;
		this.IEXPrice = IEXPrice;
		this.IEXDiffPrice = IEXdiffPrice;
		this.PXILPrice = PXILPrice;
		this.PXILDiffPrice = PXILDiffPrice;
	}

}
