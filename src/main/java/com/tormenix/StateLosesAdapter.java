/*
 * Adapts a list of StateLosesItem rows for display inside PortfolioDetails. Each row has a buy
 * section and a sell section. A section is shown, with its line value and percentage, only when
 * its loss text is neither "null" nor "0"; otherwise it is hidden with GONE. Item ids are simply
 * list positions.
 */
package com.tormenix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StateLosesAdapter extends BaseAdapter {

    PortfolioDetails portfolioDetails;
    ArrayList<StateLosesItem> data;

    /**
     * The list is stored as passed and not copied, so later changes to it show after the adapter
     * is refreshed. PortfolioDetails serves as the context for inflating rows.
     */
    public StateLosesAdapter(PortfolioDetails portfolioDetails, ArrayList<StateLosesItem> data) {
        this.portfolioDetails = portfolioDetails;
        this.data = data;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(portfolioDetails);
        // Each call inflates a new row from stateloses_item.
        view = inflater.inflate(R.layout.stateloses_item, null);

        LinearLayout linearBuy, linearSell;
        TextView textBuy, textSell, textLineBuy, textLineSell;

        linearBuy = (LinearLayout) view.findViewById(R.id.linearBuy);
        linearSell = (LinearLayout) view.findViewById(R.id.linearSell);

        textLineBuy = (TextView) view.findViewById(R.id.textLineBuy);
        textBuy = (TextView) view.findViewById(R.id.textBuy);

        textLineSell = (TextView) view.findViewById(R.id.textLineSell);
        textSell = (TextView) view.findViewById(R.id.textSell);

        // This is a plain string comparison, so "0.0" is still shown, and getBuyloss must not be
        // null because equals is called on it. For example, buyloss "2.5" with line "220" shows
        // "State Loss - 220 KV (Buy)" and "2.5 %".
        if(!data.get(position).getBuyloss().equals("null") && !data.get(position).getBuyloss().equals("0")){
            linearBuy.setVisibility(View.VISIBLE);
            textLineBuy.setText("State Loss - "+data.get(position).getLine()+" KV (Buy)");
            textBuy.setText(data.get(position).getBuyloss() + " %");
        }else{
            linearBuy.setVisibility(View.GONE);
        }

        // The sell side follows the same rule as the buy side, but its label ends in "(Sale)".
        if(!data.get(position).getSellloss().equals("null") && ! data.get(position).getSellloss().equals("0")){
            linearSell.setVisibility(View.VISIBLE);
            textLineSell.setText("State Loss - "+data.get(position).getLine()+" KV (Sale)");
            textSell.setText(data.get(position).getSellloss() + " %");
        }else {
            linearSell.setVisibility(View.GONE);
        }

        return view;
    }
}
