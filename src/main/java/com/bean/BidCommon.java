/*
 * Sums bid and ask energy in MWh over AtomPayment rows, each holding an amount and an "HH:MM"
 * from/to window. totalPower turns each window into whole hours plus quarter-hours, multiplies by
 * the amount, adds the result to the bid or ask total by the amount's sign, and rounds both totals
 * to two places.
 */
package com.bean;

import com.common.Common_Class;

import java.util.ArrayList;
import java.util.List;

import pl.mellara.listviewdemo.AtomPayment;

public class BidCommon {
	public List totalPower(ArrayList<AtomPayment> bidRows) {
		Common_Class common=new Common_Class();
		double total_bid_mwh=0;
		double total_ask_mwh=0;
		String fromTimeHour = "";
		String fromTimeMin = "";
		String toTimeHour = "";
		String toTimeMin = "";
		String bidamt="";
		double powerinmwh=0;
		System.out.println("bid size for total" + bidRows.size());
		// Times must be "HH:MM". Without a colon, the split index throws, and non-numeric parts
		// make parseInt throw.
		for (int m = 0; m < bidRows.size(); m++) {

			bidamt=bidRows.get(m).getBidAmt();
			fromTimeHour = bidRows.get(m).getFromtime().split(":")[0];
			fromTimeMin = bidRows.get(m).getFromtime().split(":")[1];

			toTimeHour = bidRows.get(m).getTotime().split(":")[0];
			toTimeMin = bidRows.get(m).getTotime().split(":")[1];

			int toHour = Integer.parseInt(toTimeHour);
			int fromHour = Integer.parseInt(fromTimeHour);
			int hourDiff = (toHour - fromHour);

			int toMinute = Integer.parseInt(toTimeMin);
			int fromMinute = Integer.parseInt(fromTimeMin);
			int quarterDiff = (toMinute - fromMinute);
			System.out.println("hourDiff" + hourDiff);
			System.out.println("quarterDiff" + quarterDiff);

			// convert the minute difference into quarter-hour units
			if (quarterDiff == 15) {
				quarterDiff = 1;
			}

			if (quarterDiff == 30) {
				quarterDiff = 2;
			}

			if (quarterDiff == 45) {
				quarterDiff = 3;
			}

			// Negative steps occur when the end minute is below the start minute. For example,
			// 10:45 to 12:15 gives hourDiff 2 and quarterDiff -2, which is 1.5 hours.
			if (quarterDiff == -15) {

				quarterDiff = -1;
			}
			if (quarterDiff == -30) {

				quarterDiff = -2;
			}
			if (quarterDiff == -45) {

				quarterDiff = -3;
			}
			 System.out.println("value3 "+bidamt);
			if(bidamt.contains("-")){
				powerinmwh=hourDiff * Double.parseDouble(bidamt)+quarterDiff *(Double.parseDouble(bidamt) / 4);
				    
					 // ask amounts carry the minus sign; the ask total is kept positive like the bid total
					 total_ask_mwh-=powerinmwh;
			}else{
				// With amount 10 over that window, 2*10 + (-2)*(10/4) gives 15 MWh.
				powerinmwh=hourDiff * Double.parseDouble(bidamt)+quarterDiff *(Double.parseDouble(bidamt) / 4);
				 total_bid_mwh+=powerinmwh;
				    }
			
		}
		
		total_bid_mwh=common.Round(total_bid_mwh, 2);
		total_ask_mwh=common.Round(total_ask_mwh, 2);
		List<Double> totalamt=new ArrayList();
		// Totals of zero or less are left out, so a single entry does not show whether it is bid
		// or ask.
		if(total_bid_mwh>0){
			totalamt.add(total_bid_mwh);
		}if(total_ask_mwh>0){
			totalamt.add(total_ask_mwh);
		}
	return totalamt;
	}

}
