/*
 * Shows one approved invoice. onCreate binds the layout's views and reads the invoice id and
 * header text from the launching intent. Only when the id is non-empty does initControl post it as
 * JSON to a web service with an Authorization header. The success callback reads the first object
 * of the returned JSON array, writes its values into the views, and shows or hides rows based on
 * the credit flag, the deduction amounts and the GST flag and type. A progress HUD opened before
 * the request is dismissed on success, on a parse error, on an HTTP failure and when building the
 * request throws.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.custom.views.ProgressHUD;
import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceDetailsActivity extends Activity{
/**
 * Views filled from the response; txtSwachhBharat and textSwachhBharatChess also carry the IGST
 * label and amount, and txtKKCess and textKKCess also carry the CGST label and amount, depending
 * on the tax branch taken.
 */
TextView textHeader,textPortId,textInvoiceNo,textDate,textDueDate,textBillPeriodDate,textEnergy,textAmtPaidIEX,textPTCCharge,textServiceTax,txtSwachhBharat,textSwachhBharatChess,
				textView15,txtKKCess,PDeduction,tDed,pxil,textKKCess,textTotal,textPreviousBalance,textAmtPaid,
				textDeductionREC,textBalanceWithPTC,textOtherDeduction,textNetBalance,textsgst,txtsgst;
/**
 * Rows hidden or shown by the tax and deduction checks in onSuccess; service_linear is hidden
 * whenever the GST flag is anything other than "false".
 */
LinearLayout service_linear,sgst_linear,linear_swachcha,linear_kk,tam_linear,pxil_linear;
/**
 * Made visible only when the response's credit value is "false"; otherwise they keep the
 * visibility the layout gives them.
 */
LinearLayout previousBalLL,amountPaidLL,balAvailableLL;
/**
 * Base context passed to Autherization.getAuth to build the request's Authorization header.
 */
Context context;
ArrayList<InvoiceDetailsItem> arrayInvoiceDetailes;

ImageView  imageBack;
/**
 * Created in initControl before the request and dismissed in the success, parse-error, failure and
 * request-building error paths.
 */
ProgressHUD mProgressHUD ;

/**
 * invoiceId comes from the "invoiceid" intent extra and is the only parameter sent to the service.
 */
String invoiceId,type,Exchange;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.invoicedetails_activity);
		imageBack = (ImageView)findViewById(R.id.imageBack);

	// Closing through the back image uses the same slide animation as the back key, so both exits
	// look alike.
	imageBack.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	});
	context=this.getBaseContext();
	previousBalLL=(LinearLayout)findViewById(R.id.previousBalanceLayout);
	amountPaidLL=(LinearLayout)findViewById(R.id.amountPaidLayout);
	balAvailableLL=(LinearLayout)findViewById(R.id.balancewithPTCLayout);
	textHeader = (TextView)findViewById(R.id.textHeader);
	textPortId = (TextView)findViewById(R.id.textPortId);
	textInvoiceNo = (TextView)findViewById(R.id.textInvoiceNo);
	textDate = (TextView)findViewById(R.id.textDate);
	textDueDate = (TextView)findViewById(R.id.textDueDate);
	textBillPeriodDate = (TextView)findViewById(R.id.textBillPeriodDate);
	textEnergy = (TextView)findViewById(R.id.textEnergy);
	textAmtPaidIEX = (TextView)findViewById(R.id.textAmtPaidIEX);
	textPTCCharge = (TextView)findViewById(R.id.textPTCCharge);
	textServiceTax = (TextView)findViewById(R.id.textServiceTax);
	txtSwachhBharat = (TextView)findViewById(R.id.txtSwachhBharat);
	textSwachhBharatChess = (TextView)findViewById(R.id.textSwachhBharatChess);
	txtKKCess = (TextView)findViewById(R.id.txtKKCess);
	textKKCess = (TextView)findViewById(R.id.textKKCess);
	textView15=(TextView)findViewById(R.id.textView15);
	textTotal = (TextView)findViewById(R.id.textTotal);
	service_linear=(LinearLayout)findViewById(R.id.service_linear);
	sgst_linear=(LinearLayout)findViewById(R.id.sgst_linear);
	linear_swachcha=(LinearLayout)findViewById(R.id.linear_swachcha);
	linear_kk=(LinearLayout)findViewById(R.id.linear_kk);
	tam_linear=(LinearLayout)findViewById(R.id.tam_linear);
	pxil_linear=(LinearLayout)findViewById(R.id.pxil_linear);
	PDeduction = (TextView)findViewById(R.id.PDeduction);
	tDed = (TextView)findViewById(R.id.tDed);
	pxil=(TextView)findViewById(R.id.pxil);
	textPreviousBalance = (TextView)findViewById(R.id.textPreviousBalance);
	textAmtPaid = (TextView)findViewById(R.id.textAmtPaid);
	textDeductionREC = (TextView)findViewById(R.id.textDeductionREC);
	textBalanceWithPTC = (TextView)findViewById(R.id.textBalanceWithPTC);
	textOtherDeduction = (TextView)findViewById(R.id.textOtherDeduction);
	textNetBalance = (TextView)findViewById(R.id.textNetBalance);
	textsgst = (TextView)findViewById(R.id.textsgst);
	txtsgst = (TextView)findViewById(R.id.txtsgst);

	// The "type" extra only sets the header text; it is not sent with the request.
	Intent intent = getIntent();
	if(intent != null)
	{
		 invoiceId = intent.getStringExtra("invoiceid");
		String headerType = intent.getStringExtra("type");
		textHeader.setText(headerType);


	}

	// With a null or empty id no request is made and no HUD is shown, so the screen keeps the
	// layout's default texts.
	if(invoiceId!=null && !invoiceId.equals("")){
		initControl();
	}
}

/**
 * Pairs with the back image handler so both exits play slide_in_left and slide_out_right.
 */
@Override
public void onBackPressed() {
	super.onBackPressed();
	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
}
private void initControl(){
	// Shown before any network work so the user sees loading state until one of the callbacks
	// dismisses it.
	mProgressHUD =   ProgressHUD.show(InvoiceDetailsActivity.this,"Loading",true,true);
	try {
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The header value comes from Autherization using the stored base context; the request
		// body carries only the invoice id.
		String	auth = Autherization.getAuth(context);
		client.addHeader("Authorization",auth );
		JSONObject jsonParams = new JSONObject();
		jsonParams.put("invoiceid", invoiceId);
		
		// The body is the single-key object, for example {"invoiceid":"INV42"} when invoiceId is
		// "INV42", sent as application/json.
		StringEntity entity = new StringEntity(jsonParams.toString());
		entity.setContentType("application/json");
		// 60000 milliseconds, so a stalled connection surfaces through onFailure after one minute.
		client.setTimeout(60000);
		client.post(getBaseContext(), "https://ptcexchange.example/webresources/ApprovedInvoiceDetailsService", entity,"application/json", new HeldResponseHandler() {
			
			@Override
			public void onSuccess(String response) {

				try {
					System.out.println("Invoice Response==" + response);

					// The response must be a JSON array; only element 0 is read. An empty array
					// makes optJSONObject return null, so the next optString call throws and the
					// catch below dismisses the HUD.
					JSONArray resArray = new JSONArray(response);
					JSONObject resObj = resArray.optJSONObject(0);
					// optString returns "" for a missing key and the text "null" for a JSON null,
					// which is why later checks compare against the string "null".
					String	companyName = resObj.optString("companyname");
					String invoiceDate = resObj.optString("invoicedate");
					String periodFrom = resObj.optString("periofrom");
					String periodTo = resObj.optString("periodto");
					String energy = resObj.optString("energy");
					String iEXAmount = resObj.optString("iexamount");
					String pTCCharge = resObj.optString("ptccharge");
					String serviceTax = resObj.optString("servicetax");
					String serviceTaxPercent = resObj.optString("servicetaxpercent");
					String swachhBharatCess = resObj.optString("cess");
					String swachhBharatCessPercent = resObj.optString("cesspercent");
					String kKCess = resObj.optString("kkcess");
					String kKCessPercent = resObj.optString("kkcesspercent");
					String pTCProfessionalCharge = resObj.optString("ptcprofessionalcharge");
					String totalAmount = resObj.optString("netamount");
					String	portfolioId = resObj.optString("portfolioid");
					// Holds the "duedate" value, which textDueDate shows.
					String dueDate = resObj.optString("duedate");
					String previousBalance = resObj.optString("previosbalance");
					String amountPaid = resObj.optString("paidamounttoptc");
					String deductionRec = resObj.optString("deduction");
					String balanceWithPTC = resObj.optString("balance");
					String totalAvailableAmount = resObj.optString("totalavailableamount");
					String invoice_no = resObj.optString("invoiceid");
					String otherDeduction = resObj.optString("otherdeduction");
					String netBalance = resObj.optString("netbalance");
					String credit = resObj.optString("credit");
					String exchange = resObj.optString("type");
					String gstApplicable = resObj.optString("gst");
					String gstType = resObj.optString("gsttype");
					String gstSgst = resObj.optString("sgstpercentage");
					String gstCgst = resObj.optString("cgstpercentage");
					String gstIgst = resObj.optString("igstpercentage");
					String gstSgst_amt = resObj.optString("sgstvalue");
					String gstCgst_amt = resObj.optString("cgstvalue");
					String gstIgst_amt = resObj.optString("igstvalue");
					String tam_amt = resObj.optString("tamdeduction");
					String PXIL_amt = resObj.optString("pxildeduction");

					textPortId.setText(portfolioId);
					textInvoiceNo.setText(invoice_no);
					textDate.setText(invoiceDate);
					textDueDate.setText(dueDate);
					// Both period ends are joined as shown, for example "A" and "B" give "A to B".
					textBillPeriodDate.setText(periodFrom+" to "+periodTo);
					// The energy value is shown unformatted with the " Mus" suffix, so "12.5"
					// becomes "12.5 Mus".
					textEnergy.setText(energy+" Mus");


					// Parsed to double and grouped with US separators: "1234567.891" becomes
					// "1,234,567.891" (the default format keeps up to three decimals), shown as
					// "Rs. 1,234,567.891". A value of "" or "null" throws NumberFormatException,
					// which skips every later assignment and goes to the catch.
					String  iex = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(iEXAmount));
					textAmtPaidIEX.setText("Rs. "+iex);


					String  p = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(pTCCharge));
					textPTCCharge.setText("Rs. "+p);


					String  s = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(serviceTax));
					textServiceTax.setText("Rs. "+s);
					// The percent is inserted as received, so "15" gives "Service Tax @ 15%".
					textView15.setText("Service Tax @ "+serviceTaxPercent+"%");


					String  t = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totalAmount));
					textTotal.setText("Rs. "+t);
					String  pb = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(previousBalance));
					textPreviousBalance.setText("Rs. "+pb);
					String  ap = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(amountPaid));
					textAmtPaid.setText("Rs. "+ap);
					String  ded = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(deductionRec));
					textDeductionREC.setText("Rs. "+ded);
					String  bpt = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(totalAvailableAmount));
					// This row takes "totalavailableamount", not the "balance" key read above.
					textBalanceWithPTC.setText("Rs. "+bpt);
					String  od = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(otherDeduction));
					textOtherDeduction.setText("Rs. "+od);
					String  nb = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(netBalance));
					textNetBalance.setText("Rs. "+nb);

					// Only the exact text "false" (any case) reveals the previous balance, amount
					// paid and available balance rows.
					if(credit.equalsIgnoreCase("false"))
					{

						previousBalLL.setVisibility(View.VISIBLE);
						amountPaidLL.setVisibility(View.VISIBLE);
						balAvailableLL.setVisibility(View.VISIBLE);
					}


					// The test is textual, so only "0", "0.00" or "null" hide the row; any other
					// text, such as "1500", is shown as received without grouping.
					if(tam_amt.equals("0") || tam_amt.equalsIgnoreCase("null") || tam_amt.equals("0.00")){
						tam_linear.setVisibility(View.GONE);
					}
					else{
						tDed.setText(tam_amt);

					}

					// Same textual zero check as above; here both the row and its pxil label are
					// hidden, and a non-zero amount is shown unformatted.
					if(PXIL_amt.equals("0") || PXIL_amt.equalsIgnoreCase("null") || PXIL_amt.equals("0.00") ){

						pxil_linear.setVisibility(View.GONE);
						pxil.setVisibility(View.GONE);
					}

					else{
						PDeduction.setText(PXIL_amt);

					}



					// When GST does not apply, the legacy Swachh Bharat and Krishi Kalyan cess
					// rows are filled. Any other value, including "" or "null", takes the GST path
					// below.
					if (gstApplicable.equalsIgnoreCase("false")) {
						String sb = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(swachhBharatCess));
						textSwachhBharatChess.setText("Rs. " + sb);
						String k = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(kKCess));
						txtSwachhBharat.setText("Swachh Bharat Cess @ " + swachhBharatCessPercent + "%");
						txtKKCess.setText("Krishi Kalyan Cess @ " + kKCessPercent + "%");

						textKKCess.setText("Rs. " + k);
					}
					else
					{
						// A present GST type replaces the service tax row with IGST or CGST/SGST
						// rows; a missing or "null" type falls to the else branch, which hides
						// every tax row.
						if(gstType != null && !gstType.equalsIgnoreCase("null"))
						{
							service_linear.setVisibility(View.GONE);
							// IGST reuses the Swachh Bharat row: a percentage of "18" and value
							// "2500" give "IGST 18" and "Rs. 2,500". A zero or "null" value hides
							// that row and the KK row entirely.
							if(gstType.equalsIgnoreCase("IGST"))
							{

								if(gstIgst_amt.equals("0") || gstIgst_amt.equalsIgnoreCase("null") || gstIgst_amt.equals("0.00"))
								{
									txtSwachhBharat.setVisibility(View.GONE);
									textSwachhBharatChess.setVisibility(View.GONE);
									linear_kk.setVisibility(View.GONE);
									linear_swachcha.setVisibility(View.GONE);
								}
								else
								{
									txtSwachhBharat.setText("IGST "+gstIgst);
									String igst_val = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(gstIgst_amt));
									textSwachhBharatChess.setText("Rs. "+igst_val);

								}
								// The KK amount view is hidden on every IGST path, because IGST
								// uses only one tax line.
								textKKCess.setVisibility(View.GONE);
							}
							else
							{
								// Any GST type other than IGST is treated as CGST plus SGST: the
								// SGST row is made visible and the KK row is reused for CGST.
								sgst_linear.setVisibility(View.VISIBLE);
								// A zero or "null" CGST value hides only the KK label and amount,
								// leaving linear_kk itself in place.
								if(gstCgst_amt.equals("0") || gstCgst_amt.equals("0.00") || gstCgst_amt.equalsIgnoreCase("null") )
								{
									txtKKCess.setVisibility(View.GONE);
									textKKCess.setVisibility(View.GONE);
								}
								else
								{
									txtKKCess.setText("CGST "+gstCgst);
									String cgst_val = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(gstCgst_amt));
									textKKCess.setText("Rs. "+cgst_val);

								}

								// SGST is checked separately, so one of CGST or SGST can be shown
								// while the other is hidden.
								if(gstSgst_amt.equals("0") || gstSgst_amt.equals("0.00")  || gstSgst_amt.equalsIgnoreCase("null") )
								{
									txtsgst.setVisibility(View.GONE);
									textsgst.setVisibility(View.GONE);
								}
								else
								{
									txtsgst.setText("SGST "+gstSgst);
									String sgst_val = NumberFormat.getNumberInstance(Locale.US).format(Double.valueOf(gstSgst_amt));
									textsgst.setText("Rs. "+sgst_val);
								}

							}


						}
						else
						{

							// With no usable GST type, all service tax, cess, IGST, CGST and SGST
							// views and their rows are hidden, so only the base amounts remain.
							service_linear.setVisibility(View.GONE);
							textsgst.setVisibility(View.GONE);
							txtSwachhBharat.setVisibility(View.GONE);
							textSwachhBharatChess.setVisibility(View.GONE);
							sgst_linear.setVisibility(View.GONE);
							textKKCess.setVisibility(View.GONE);
							txtKKCess.setVisibility(View.GONE);
							txtsgst.setVisibility(View.GONE);
							textsgst.setVisibility(View.GONE);
							linear_kk.setVisibility(View.GONE);
							linear_swachcha.setVisibility(View.GONE);
						}
					}




					// Reached only if every parse and format above succeeded; otherwise the catch
					// dismisses the HUD and the views filled so far keep their values.
					mProgressHUD.dismiss();

				} catch (Exception ex) {
					mProgressHUD.dismiss();
					Log.d("ex   ", ex.getMessage());

				}
			}

			
			// HTTP and connection failures only dismiss the HUD and log a message by status code;
			// nothing is shown to the user and no retry is made.
			@Override
			public void onFailure(int statusCode, Throwable error,
				    String content) {
						mProgressHUD.dismiss();
				if(statusCode == 404){
						Log.d("response  ","Requested resource not found");
				}else if(statusCode == 500){
						Log.d("response  ","Something went wrong at server end");
				}else{
					Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
				}
			}
			
			
		});
		
		}catch(Exception e) {


			// Reached when building the JSON body or the StringEntity throws before the request is
			// sent, so the HUD opened above still has to be closed.
			mProgressHUD.dismiss();

			Log.d("response  ", "Something went wrong at server end");

		}
	}


	
}
