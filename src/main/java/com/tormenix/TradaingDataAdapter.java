/*
 * Builds each list row from a TradingProfileItem by inflating a row layout and appending one child
 * view per entry of the item's three lists: daily-trading invoices, payment transactions and
 * approved invoices. The static Constant flags (INVOICES, PAYMENTS, BUY, SALE, DAILY_TRADINGINFO)
 * and text values from each entry decide which children show. Hidden children are still added, as
 * GONE or INVISIBLE. A trading panel opens TradeDetailsActivity and the approved-invoice button
 * opens InvoiceDetailsActivity; each passes the entry's id in the "invoiceid" extra and slides in
 * from the right. Amounts are prefixed "Rs. " and use US-locale grouping.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TradaingDataAdapter extends BaseAdapter {
    
    /**
     * activity is used to inflate views and start detail screens. data is the caller's list
     * itself, so edits to it change what later getView calls show.
     */
    Activity activity;
    ArrayList<TradingProfileItem> data;

    public TradaingDataAdapter(Activity activity, ArrayList<TradingProfileItem> d) {
        this.activity = activity;
        data = d;
    }
    
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot, not a particular item, once the list
        // changes.
        return position;
    }
    
    /**
     * convertView is never reused: every call inflates a new row, so the three containers start
     * empty and addView never stacks children left from an earlier bind. In return, each call pays
     * one inflate for the row plus one per child.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View vi = inflater.inflate(R.layout.tradingdata_row , null);
            
            LinearLayout linearApprovedInvoiceList = (LinearLayout) vi.findViewById(R.id.linearApprovedInvoiceList);
            LinearLayout linearTransactionList = (LinearLayout) vi.findViewById(R.id.linearTransactionList);
            LinearLayout linearInvoiceList = (LinearLayout) vi.findViewById(R.id.linearInvoiceList);
            
            // The size checks only skip empty lists. Children are appended in list order into
            // their own containers: invoices first, then transactions, then approved invoices.
            if(data.get(position).getInvoiceList().size() > 0) {
            	for(int i=0; i< data.get(position).getInvoiceList().size(); i++) {
            		linearInvoiceList.addView(addInvoice(position, i));
            	}
            }
            
            if(data.get(position).getTransactionList().size() > 0) {
            	for(int i=0; i< data.get(position).getTransactionList().size(); i++) {
            		linearTransactionList.addView(addTransaction(position, i));
            		
            	}
            }
            
            
            
            if(data.get(position).getApprovedInvoiceList().size() > 0) {
            	for(int i=0; i< data.get(position).getApprovedInvoiceList().size(); i++) {
            		linearApprovedInvoiceList.addView(addApprovedInvoice(position, i));
            	}
            }
            
        return vi;
    }
    
    /**
     * Builds one approved-invoice entry whose button label and colour follow the entry's type. The
     * text "null" skips the type block entirely, leaving the layout's own button label and the
     * view visible whatever the flags say.
     */
    View addApprovedInvoice(final int position, final int subposition) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View   vi = inflater.inflate(R.layout.approved_invoice_item , null);
        final Button buttonInvoicePayment = (Button)vi.findViewById(R.id.buttonInvoicePayment);
        TextView textDateBetween = (TextView) vi.findViewById(R.id.textDateBetween);
        TextView textTotal = (TextView) vi.findViewById(R.id.textTotal);
        TextView textDueDate = (TextView) vi.findViewById(R.id.textDueDate);

        System.out.println("Invoice==="+ Constant.INVOICES);
        System.out.println("Payment==="+ Constant.PAYMENTS);


        if(!data.get(position).getApprovedInvoiceList().get(subposition).getType().equals("null")) {
            // Only the exact text "Buy" takes the invoice branch; "buy", "Sell" or any other value
            // takes the Payment Advice branch. Either branch hides the entry with GONE when
            // INVOICES or its side flag is off, but the entry is still added to its container.
            if (data.get(position).getApprovedInvoiceList().get(subposition).getType().equals("Buy")) {
                if (Constant.INVOICES && Constant.BUY) {
                    vi.setVisibility(View.VISIBLE);
                    buttonInvoicePayment.setBackgroundColor(Color.parseColor("#5BC0DE"));
                    buttonInvoicePayment.setText("Invoice");

                } else {
                    vi.setVisibility(View.GONE);
                }


            } else {
                if (Constant.INVOICES && Constant.SALE) {
                    vi.setVisibility(View.VISIBLE);
                    buttonInvoicePayment.setBackgroundColor(Color.parseColor("#CB8426"));
                    buttonInvoicePayment.setText("Payment Advice");

                } else {
                    vi.setVisibility(View.GONE);
                }

            }
        }





        buttonInvoicePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target is chosen from the button's current label, not from the type. An
                // entry whose type was "null" therefore goes to the else branch unless the
                // layout's label is exactly "Invoice".
                if(buttonInvoicePayment.getText().toString().equals("Invoice")){
                    System.out.println("InvoiceId===" + data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());

                    Intent in = new Intent(activity, InvoiceDetailsActivity.class);
                    in.putExtra("invoiceid", data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
                    in.putExtra("type", "Invoice");
                    activity.startActivity(in);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }else{
                    System.out.println("InvoiceId===" + data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());

                    Intent in = new Intent(activity, InvoiceDetailsActivity.class);
                    in.putExtra("invoiceid", data.get(position).getApprovedInvoiceList().get(subposition).getInvoiceMasterId());
                    in.putExtra("type", "Invoice");
                    // Reuses the "type" key, so this value replaces "Invoice" and the detail
                    // screen receives "Payment Advice".
                    in.putExtra("type", "Payment Advice");
                    activity.startActivity(in);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }


            }
        });


        textDateBetween.setText(data.get(position).getApprovedInvoiceList().get(subposition).getPeriofrom() + " to " + data.get(position).getApprovedInvoiceList().get(subposition).getPeriodto());
        // textTotal shows the net amount and textDueDate the net balance, both with the "Rs. "
        // prefix. A non-numeric amount makes Double.valueOf throw out of getView.
        textTotal.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getApprovedInvoiceList().get(subposition).getNetamount())));
        textDueDate.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getApprovedInvoiceList().get(subposition).getNetbalance())));


        return vi;
    }
    
    /**
     * Builds one payment entry. With PAYMENTS off, the entry is still added to the row but hidden
     * with GONE.
     */
    View addTransaction(final int position, final int subposition) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View   vi = inflater.inflate(R.layout.transaction_item , null);
        
        TextView textAmountPaid = (TextView) vi.findViewById(R.id.textAmountPaid);
        TextView textDeliveryDate = (TextView) vi.findViewById(R.id.textDeliveryDate);

        if(Constant.PAYMENTS) {

            // Only the exact text "0.00" hides the entry. "0" or "0.0" still show, formatted as
            // "Rs. 0". A hidden entry keeps the layout's amount text.
            if(data.get(position).getTransactionList().get(subposition).getAmountpaid().equals("0.00")){

                vi.setVisibility(View.GONE);

            }else{
                textAmountPaid.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getTransactionList().get(subposition).getAmountpaid())));
            }

            // The date is the parent item's delivery date, so it is the same for every transaction
            // in the row. It is set even when the entry is hidden.
            textDeliveryDate.setText(data.get(position).getDeliverydate());

        }else{

            vi.setVisibility(View.GONE);

        }

        return vi;
    }
    
    /**
     * Builds one daily-trading entry with a buy panel and a sale panel. Quantities are compared as
     * text against "0". Both "0" hides both panels. Both nonzero shows both panels. Buy nonzero
     * with sell "0" takes the buy path, and buy "0" with sell nonzero the sale path.
     */
    View addInvoice(final int position, final int subposition) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View   vi = inflater.inflate(R.layout.invoice_item , null);
        
    	final LinearLayout linearInvoiceBuy = (LinearLayout) vi.findViewById(R.id.linearInvoiceBuy);
    	final LinearLayout linearInvoiceSale = (LinearLayout) vi.findViewById(R.id.linearInvoiceSale);
    	
    	LinearLayout linearBalanceB = (LinearLayout) vi.findViewById(R.id.linearBalanceB);
    	LinearLayout linearBalanceS = (LinearLayout) vi.findViewById(R.id.linearBalanceS);
    	
    	TextView textDeliveryB = (TextView) vi.findViewById(R.id.textDeliveryB);
    	TextView textEnergyB = (TextView) vi.findViewById(R.id.textEnergyB);
    	TextView textObligationB = (TextView) vi.findViewById(R.id.textObligationB);
    	TextView textBalanceB = (TextView) vi.findViewById(R.id.textBalanceB);
    	
    	TextView textDeliveryS = (TextView) vi.findViewById(R.id.textDeliveryS);
    	TextView textEnergyS = (TextView) vi.findViewById(R.id.textEnergyS);
    	TextView textObligationS = (TextView) vi.findViewById(R.id.textObligationS);
    	TextView textBalanceS = (TextView) vi.findViewById(R.id.textBalanceS);
    	
    	// Because the comparison is on text, "0.00" or "0.0" count as nonzero and lead into a
    	// panel path.
    	if(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty ().equals("0") && data.get(position).getInvoiceList().get(subposition).getTotalsellqty ().equals("0")) {
    		linearInvoiceBuy.setVisibility(View.GONE);
    		linearInvoiceSale.setVisibility(View.GONE);
    	} else if(!data.get(position).getInvoiceList().get(subposition).getTotalbuyqty ().equals("0")) {
    		// Reached only with a nonzero buy, so this test adds only that the sell is nonzero
    		// too. Each panel shows only when both its side flag and DAILY_TRADINGINFO are set.
    		if(!data.get(position).getInvoiceList().get(subposition).getTotalbuyqty ().equals("0") && !data.get(position).getInvoiceList().get(subposition).getTotalsellqty ().equals("0")) {
    			if(Constant.SALE && Constant.DAILY_TRADINGINFO) {
    				linearInvoiceSale.setVisibility(View.VISIBLE);
    			}else{
    				linearInvoiceSale.setVisibility(View.GONE);
    			}
    			if(Constant.BUY && Constant.DAILY_TRADINGINFO) {
    				linearInvoiceBuy.setVisibility(View.VISIBLE);
    			}else{
    				linearInvoiceBuy.setVisibility(View.GONE);
    			}
    			// An obligation of "" or "null" leaves every text in both panels as inflated, even
    			// when the panels are visible.
    			if(!data.get(position).getInvoiceList().get(subposition).getObligation().equals("") && !data.get(position).getInvoiceList().get(subposition).getObligation().equals("null")) {
    				Double val = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());
    				
    				// Both panels get the same obligation, date and energy; an obligation of
    				// "-2500.5" reads "Rs. -2,500.5" in each.
    				textObligationB.setText("Rs. "+ NumberFormat.getNumberInstance(Locale.US).format(val));
    				textObligationS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(val));
    				textDeliveryB.setText(data.get(position).getDeliverydate());
    				textDeliveryS.setText(data.get(position).getDeliverydate());
    				// The sign picks which quantity is shown: positive shows the sell total,
    				// negative the buy total, and exactly 0 leaves the energy text unchanged.
    				if(val > 0) {
    					textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty()+" Mwh");
    					textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty()+" Mwh");
    				} else if(val < 0) {
    					textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty()+" Mwh");
    					textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty()+" Mwh");
    				}
    				// Only the text "false" shows the balances. Any other value makes them
    				// INVISIBLE, which keeps their space in the layout, unlike GONE.
    				if(data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) {
    					linearBalanceB.setVisibility(View.VISIBLE);
    					linearBalanceS.setVisibility(View.VISIBLE);
    					textBalanceB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
    					textBalanceS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
    				} else {
    					linearBalanceB.setVisibility(View.INVISIBLE);
    					linearBalanceS.setVisibility(View.INVISIBLE);
    				}
    				
    			}
    		} else {
    			// Buy nonzero with sell "0": only the buy panel can show, the sale panel is set
    			// GONE, and the obligation rules fill only the B views.
    			System.out.println("Buy");
    			if(Constant.BUY && Constant.DAILY_TRADINGINFO) {
    				linearInvoiceBuy.setVisibility(View.VISIBLE);
    			}else{
    				linearInvoiceBuy.setVisibility(View.GONE);
    			}
    			
    			linearInvoiceSale.setVisibility(View.GONE);
    			// "" and "null" skip the obligation block. Any other non-numeric text makes
    			// Double.valueOf throw.
    			if(!data.get(position).getInvoiceList().get(subposition).getObligation().equals("") && !data.get(position).getInvoiceList().get(subposition).getObligation().equals("null")) {
    				Double val = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());
    				textObligationB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(val));
    				textDeliveryB.setText(data.get(position).getDeliverydate());
    				// Sell is "0" on this path, so a positive obligation shows "0 Mwh".
    				if(val > 0) {
    					textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty()+" Mwh");
    				} else if(val < 0) {
    					textEnergyB.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty()+" Mwh");
    				}
    				if(data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) {
    					linearBalanceB.setVisibility(View.VISIBLE);
    					textBalanceB.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
    				} else {
    					linearBalanceB.setVisibility(View.INVISIBLE);
    				}
    			}
    		}
    	} else {
    		
    		// Buy "0" with sell nonzero: this mirrors the buy-only path with the S views. A
    		// negative obligation shows the buy total, which here reads "0 Mwh".
    		System.out.println("Sale");
    		if(Constant.SALE && Constant.DAILY_TRADINGINFO) {
    		    linearInvoiceSale.setVisibility(View.VISIBLE);
            }else{
    		    linearInvoiceSale.setVisibility(View.GONE);
            }
    		linearInvoiceBuy.setVisibility(View.GONE);
    		if(!data.get(position).getInvoiceList().get(subposition).getObligation().equals("") && !data.get(position).getInvoiceList().get(subposition).getObligation().equals("null")) {
    			Double val = Double.valueOf(data.get(position).getInvoiceList().get(subposition).getObligation());
    			textObligationS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(val));
    			textDeliveryS.setText(data.get(position).getDeliverydate());
    			if(val > 0) {
    				textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalsellqty()+" Mwh");
    			} else if(val < 0) {
    				textEnergyS.setText(data.get(position).getInvoiceList().get(subposition).getTotalbuyqty()+" Mwh");
    			}
    			if(data.get(position).getInvoiceList().get(subposition).getCredit().equals("false")) {
    				linearBalanceS.setVisibility(View.VISIBLE);
    				textBalanceS.setText("Rs. "+NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(data.get(position).getInvoiceList().get(subposition).getBalance())));
    			} else {
    				linearBalanceS.setVisibility(View.INVISIBLE);
    			}
    			
    		}
    		
    	}
    	

    	
    	// Listeners are attached on every path, GONE panels included. Both panels open
    	// TradeDetailsActivity with the same invoiceid, so buy and sale entries differ only in
    	// which fields were filled.
    	linearInvoiceBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("invoiceId===" + data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				
				Intent in = new Intent(activity, TradeDetailsActivity.class);
				in.putExtra("invoiceid", data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				activity.startActivity(in);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
    	
    	linearInvoiceSale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("invoiceId===" + data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				
				Intent in = new Intent(activity, TradeDetailsActivity.class);
				in.putExtra("invoiceid", data.get(position).getInvoiceList().get(subposition).getInvoiceid());
				activity.startActivity(in);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
    	
        return vi;
    }
}
