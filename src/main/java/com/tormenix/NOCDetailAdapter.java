/*
 * Fills list rows for NOC entries shown in PortfolioDetails. Each row shows the type on a coloured
 * badge, the validity dates, the time range and the value in MW.
 */
package com.tormenix;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NOCDetailAdapter extends BaseAdapter{

	PortfolioDetails portfolioDetails;
	ArrayList<NOCDetailItem> data;
	/**
	 * The list is stored as given, so it is shared with the caller rather than copied.
	 */
	public NOCDetailAdapter(PortfolioDetails portfolioDetails,ArrayList<NOCDetailItem> data){
		this.portfolioDetails=portfolioDetails;
		this.data=data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call, with no parent passed.
		convertView=LayoutInflater.from(portfolioDetails).inflate(R.layout.nocdetail_item, null);
		TextView textBuySale=(TextView) convertView.findViewById(R.id.textBuySale);
		TextView textDateFrom=(TextView) convertView.findViewById(R.id.textDateFrom);
		TextView textDateTo=(TextView) convertView.findViewById(R.id.textDateTo);
		TextView textTime=(TextView) convertView.findViewById(R.id.textTime);
		TextView textValue=(TextView) convertView.findViewById(R.id.textValue);
		
		// Only the exact text "Buy" gets blue. Any other type, null included, shows orange.
		if("Buy".equals(data.get(position).getNocType())){
			textBuySale.setBackgroundColor(Color.parseColor("#428BCA"));
		}else{
			textBuySale.setBackgroundColor(Color.parseColor("#F0AD4E"));
		}
		textBuySale.setText(data.get(position).getNocType());
		textDateFrom.setText(data.get(position).getValidityFrom());
		textDateTo.setText(data.get(position).getValidityTo());
		// The two times are joined with " to ", for example "09:00 to 10:00".
		textTime.setText(data.get(position).getTimeFrom()+" to "+data.get(position).getTimeTo());
		// " MW" is appended to the value, for example "50 MW".
		textValue.setText(data.get(position).getValue()+" MW");
		
		return convertView;
	}

}
