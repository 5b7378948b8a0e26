/*
 * Adapts a list of PastAgreementItem to an expandable list. Each group row shows an agreement's
 * start and end dates, and each group has exactly one child row with its type, dates and buy and
 * sell prices. The group and child fields point to the same list, and getChildView indexes it by
 * groupPosition, so a group and its child show the same item. Every view is inflated fresh from
 * the PortfolioDetails context.
 */
package com.tormenix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PastAgreementAdapter extends BaseExpandableListAdapter {
	ArrayList<PastAgreementItem> group;
	ArrayList<PastAgreementItem> child;
	PortfolioDetails portfolioDetails;

	public PastAgreementAdapter(PortfolioDetails portfolioDetails,
								ArrayList<PastAgreementItem> group) {
		this.portfolioDetails=portfolioDetails;
		this.group = group;
		// child is the same list object as group, not a copy, so any change to one shows through
		// the other.
		this.child = group;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each agreement always has exactly one detail row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0, and hasStableIds returns false to match.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(portfolioDetails);
		// convertView is ignored and a new row is inflated on every call.
		convertView = inflater.inflate(R.layout.pastagreement_group_item,null);
		TextView textDate = (TextView) convertView.findViewById(R.id.textDate);
		// The group label is "start - end", built from the raw date strings.
		textDate.setText(group.get(groupPosition).getAgreementstartdate()+" - "+group.get(groupPosition).getAgreementenddate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(portfolioDetails);
		convertView = inflater.inflate(R.layout.pastagreement_child_item, null);
		TextView textTradingActivity = (TextView) convertView.findViewById(R.id.textTradingActivity);
		TextView textStartDate = (TextView) convertView.findViewById(R.id.textStartDate);
        TextView textEndDate = (TextView) convertView.findViewById(R.id.textEndDate);

        TextView textMargin = (TextView) convertView.findViewById(R.id.textMargin);
		TextView textMarginSell = (TextView) convertView.findViewById(R.id.textMarginSell);

        TextView textView12 = (TextView) convertView.findViewById(R.id.textView12);
        TextView textView13 = (TextView) convertView.findViewById(R.id.textView13);

        textTradingActivity.setText(child.get(groupPosition).getAgreemnettype());
		textStartDate.setText(child.get(groupPosition).getAgreementstartdate());
        textEndDate.setText(child.get(groupPosition).getAgreementenddate());
        // Both prices default to 0.0, which is what is shown when a price string fails to parse.
        // For example, buy "abc" with sell "12.5" displays "Rs. 0.0" and "Rs. 12.5".
        double buyPrice=0.0,sellPrice=0.0;
		try {
			buyPrice = Double.parseDouble(child.get(groupPosition).getBuyprice());
			 sellPrice = Double.parseDouble(child.get(groupPosition).getSellprice());
		}catch(Exception ex)
		{
			ex.printStackTrace();
            // If the buy price fails to parse, the sell price is parsed again; a sell price that
            // cannot be parsed keeps 0.0.
            try {
                sellPrice = Double.parseDouble(child.get(groupPosition).getSellprice());
            } catch (Exception ex2) {
            }
        }
		// A negative price hides both its value and its label (textView12 or textView13). Zero,
		// including a parse failure, still shows as "Rs. 0.0".
		if(buyPrice>=0)
		textMargin.setText("Rs. "+buyPrice);
		else{
			textMargin.setVisibility(View.GONE);
            textView12.setVisibility(View.GONE);
        }
		if(sellPrice>=0)
			textMarginSell.setText("Rs. "+sellPrice);
		else{
			textMarginSell.setVisibility(View.GONE);
            textView13.setVisibility(View.GONE);
        }

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows only display data and cannot be selected.
		return false;
	}

}
