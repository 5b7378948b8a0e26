package com.bean;

import com.common.Common_Class;

import java.util.ArrayList;
import java.util.List;

import pl.mellara.listviewdemo.AtomPayment;

public class BidCommon {
	public List totalPower(ArrayList<AtomPayment> longList2) {
		Common_Class common=new Common_Class();
		double total_bid_mwh=new Double(0);
		double total_ask_mwh=new Double(0);
		String fromTimeHour = "";
		String frmTimemin = "";
		String toTime = "";
		String toTimemin = "";
		String bidamt="";
		double powerinmwh=0;
		System.out.println("bid size for total" + longList2.size());
		for (int m = 0; m < longList2.size(); m++) {

			bidamt=longList2.get(m).getBidAmt();
			// Times must be "HH:mm"; a value without a colon or with non-numeric parts throws.
			fromTimeHour = longList2.get(m).getFromtime().split(":")[0];
			frmTimemin = longList2.get(m).getFromtime().split(":")[1];

			toTime = longList2.get(m).getTotime().split(":")[0];
			toTimemin = longList2.get(m).getTotime().split(":")[1];

			int bid_value3 = Integer.parseInt(toTime);
			int bid_value2 = Integer.parseInt(fromTimeHour);
			int abc3 = (bid_value3 - bid_value2);

			int bid_value_min3 = Integer.parseInt(toTimemin);
			int bid_value_min2 = Integer.parseInt(frmTimemin);
			int xyz3 = (bid_value_min3 - bid_value_min2);
			System.out.println("abc3" + abc3);
			System.out.println("xyz3" + xyz3);

			// convert the minute difference into quarter-hour units
			if (xyz3 == 15) {
				xyz3 = 1;
			}

			if (xyz3 == 30) {
				xyz3 = 2;
			}

			if (xyz3 == 45) {
				xyz3 = 3;
			}

			if (xyz3 == -15) {

				xyz3 = -1;
			}
			if (xyz3 == -30) {

				xyz3 = -2;
			}
			if (xyz3 == -45) {

				xyz3 = -3;
			}
			 System.out.println("value3 "+bidamt);
			if(bidamt.contains("-")){
				// Hours and quarter-hours are weighted separately, e.g. 10:15 to 12:45 at amount 5
				// gives 2*5 + 2*(5/4) = 12.5.
				powerinmwh=abc3 * Double.parseDouble(bidamt)+xyz3 *(Double.parseDouble(bidamt) / 4);
				    
					 // ask amounts carry the minus sign; the ask total is kept positive like the bid total
					 total_ask_mwh-=powerinmwh;
			}else{
				powerinmwh=abc3 * Double.parseDouble(bidamt)+xyz3 *(Double.parseDouble(bidamt) / 4);
				 total_bid_mwh+=powerinmwh;
				    }
			
		}
		
		// Rounding is applied once, after summing, so per-row fractions are not lost.
		total_bid_mwh=common.Round(total_bid_mwh, 2);
		total_ask_mwh=common.Round(total_ask_mwh, 2);
		// Only totals above zero are added, bid first, so the list may be empty.
		List<Double> totalamt=new ArrayList();
		if(total_bid_mwh>0){
			totalamt.add(total_bid_mwh);
		}if(total_ask_mwh>0){
			totalamt.add(total_ask_mwh);
		}
	return totalamt;
	}

}
