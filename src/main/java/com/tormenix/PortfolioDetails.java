/*
 * Shows one portfolio's details in an activity with three tabs: portfolio, agreement and NOC.
 * onCreate binds the views, picks the starting tab from the intent and calls initControl, which
 * posts the portfolio id as JSON. On success, the reply is copied into string fields and three
 * item lists. setResponse then moves those fields into the views and hands the lists to adapters.
 * The parsed fields are state shared between the response handler and setResponse, so setResponse
 * can only run after the handler has filled them.
 */
package com.tormenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Autherization;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the back image and the three tab labels all go through
 * onClick and are told apart by view id.
 */
public class PortfolioDetails extends Activity implements View.OnClickListener{
	Context context;
	LinearLayout linearPOCBuy,linearPOCSell,linearOtherBuy,linearOtherSell;
	/**
	 * Raw arrays from the response. Each is null until a reply sets it, and the mobile, email and
	 * profile arrays also stay null when the server sends JSON null for them.
	 */
	JSONArray portfolioMobileList = null,portfolioemailList=null,portfolioProfileList=null,nocDetailList=null,agreementlist=null;
	/**
	 * Item lists are built fresh on each successful response and later passed to the list
	 * adapters; arrayPastAgreement loses its active entry in setResponse before its adapter is
	 * set.
	 */
	ArrayList<NOCDetailItem> arrayNocDetail;
	ArrayList<PastAgreementItem> arrayPastAgreement;
	ArrayList<StateLosesItem> arrayStateLoses;
	HashMap<String, ArrayList<PastAgreementItem>> mapPastAgreement;
	ImageView imageBack;
	/**
	 * Default starting tab, kept when the intent has no "tabtype" extra.
	 */
	String tabtype="portfolio";
	RelativeLayout discom,stateline,discomLine;
	TextView textCompName,textTradingExchange,textExchangeCode,textName,textState,textPhones,textLastUpdated,
					textTradingActivity,textStartDate,textEndDate,textMargin,textMarginSell,textPortId,textlinked;
	TextView txtPortfolio,txtAgreement,txtNOC,valueTV,companyTV;
	View viewPortfolio,viewAgreement,viewNOC;
	TextView textTYPE,textPOC,textSLDC,textISSUEDATE,textNocLastUpdated,textDiscom,textDiscomLine,textstateLine,textNOCNo;
	TextView textBuyPOC,textSellPOC,textBuyOther,textSellOther;
	CustomListView listStateLoses,listTrade;
	CustomExpandableListView listPastAgreement;

	RelativeLayout relativePortfolio,relativeAgreement,relativeNOC;
	/**
	 * Values copied from the response JSON. portfolioid is the request key, while portfolioId is
	 * the value the server returns and is shown as the exchange code.
	 */
	String portfolioid,tradingexchange,portfolioId,portfolioName,state,address,code,date,personName,
	discomname,discomlossapplicable,discomline,statln,statelossapplicable,linkedbid,nocno,pointofconn,noctype,nocsldc,nocdate,
	agreemnettype,agreementstartdate,agreementenddate,plantstatus,lines,companyname,portfolioMasterId;
	String buypocloss,sellpocloss,buyotherloss,sellotherloss,region;
	Activity activity;

	/**
	 * Android creates activities through this no-argument constructor.
	 */
	public PortfolioDetails(){}
	public PortfolioDetails(String portfolioid){
		this.portfolioid=portfolioid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){		
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeView, because every findViewById there looks up
		// views inside it.
		setContentView(R.layout.portfolio_detail_fragment);
		initializeView();

		// The intent extras replace the constructor's portfolioid and, when given, the default
		// tabtype. tabtype picks the initially visible tab, and a value other than the three known
		// names leaves the layout's default visibility.
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// getStringExtra returns null when the extra is absent, so a launch without
			// "portfolioid" sends a null id in the request.
			portfolioid=mIntent.getStringExtra("portfolioid");
			tabtype=mIntent.hasExtra("tabtype") ? mIntent.getStringExtra("tabtype") : tabtype;
		}
		textPortId.setText(portfolioid);
		
		// Each tab setter hides the other two tabs, so whichever branch runs decides the whole
		// starting state.
		if(tabtype.equals("portfolio")){
			setPortfolioVisibility();
		}else if(tabtype.equals("agreement")){
			setAgreementVisibility();
		}else if(tabtype.equals("noc")){
			setNOCVisibility();
		}
		// context must be set before initControl, which passes it to Autherization.getAuth to
		// build the Authorization header.
		context=getBaseContext();
		// The request is asynchronous, so onCreate returns with the data views still blank; they
		// are filled only when the response handler calls setResponse.
		initControl();
	}

	private void initializeView()
	{
		imageBack=(ImageView)findViewById(R.id.imageBack);
		textPortId=(TextView)findViewById(R.id.textPortId);
		txtPortfolio=(TextView)findViewById(R.id.txtPortfolio);
		txtAgreement=(TextView)findViewById(R.id.txtAgreement);
		txtNOC=(TextView)findViewById(R.id.txtNOC);
		viewPortfolio = findViewById(R.id.viewPortfolio);
		viewAgreement = findViewById(R.id.viewAgreement);
		viewNOC = findViewById(R.id.viewNOC);
		
		textNOCNo=(TextView)findViewById(R.id.textNOCNo);
		relativePortfolio=(RelativeLayout)findViewById(R.id.relativePortfolio);	
		relativeAgreement=(RelativeLayout)findViewById(R.id.relativeAgreement);
		relativeNOC=(RelativeLayout)findViewById(R.id.relativeNOC);
		
		textDiscom=(TextView)findViewById(R.id.textDiscom);
		textstateLine=(TextView)findViewById(R.id.textstateLine);
		textDiscomLine=(TextView)findViewById(R.id.textDiscomLine);

		discom=(RelativeLayout)findViewById(R.id.discom);	
		stateline=(RelativeLayout)findViewById(R.id.stateline);	
		discomLine=(RelativeLayout)findViewById(R.id.discomLine);
		textlinked=(TextView)findViewById(R.id.textlinked);

		textCompName=(TextView)findViewById(R.id.textCompName);
		textTradingExchange=(TextView)findViewById(R.id.textTradingExchange);
		textExchangeCode=(TextView)findViewById(R.id.textExchangeCode);
		textName=(TextView)findViewById(R.id.textName);
		textState=(TextView)findViewById(R.id.textState);
		textPhones=(TextView)findViewById(R.id.textPhones);
		textLastUpdated=(TextView)findViewById(R.id.textLastUpdated);

		textTradingActivity=(TextView)findViewById(R.id.textTradingActivity);
		textStartDate=(TextView)findViewById(R.id.textStartDate);
		textEndDate=(TextView)findViewById(R.id.textEndDate);
		textMargin=(TextView)findViewById(R.id.textMargin);
		textMarginSell=(TextView)findViewById(R.id.textMarginSell);

		listPastAgreement=(CustomExpandableListView)findViewById(R.id.listPastAgreement);	
		listTrade=(CustomListView)findViewById(R.id.listTrade);	

		textTYPE=(TextView)findViewById(R.id.textTYPE);
		textPOC=(TextView)findViewById(R.id.textPOC);
		textSLDC=(TextView)findViewById(R.id.textSLDC);
		textISSUEDATE=(TextView)findViewById(R.id.textISSUEDATE);
		textNocLastUpdated=(TextView)findViewById(R.id.textNocLastUpdated);

		textBuyPOC=(TextView)findViewById(R.id.textBuyPOC);
		textSellPOC=(TextView)findViewById(R.id.textSellPOC);
		textBuyOther=(TextView)findViewById(R.id.textBuyOther);
		textSellOther=(TextView)findViewById(R.id.textSellOther);

		linearPOCBuy=(LinearLayout)findViewById(R.id.linearPOCBuy);
		linearPOCSell=(LinearLayout)findViewById(R.id.linearPOCSell);
		linearOtherBuy=(LinearLayout)findViewById(R.id.linearOtherBuy);
		linearOtherSell=(LinearLayout)findViewById(R.id.linearOtherSell);

		listStateLoses=(CustomListView)findViewById(R.id.listStateLoses);	

		listStateLoses.setExpanded(true);
		listTrade.setExpanded(true);
		listPastAgreement.setExpanded(true);
		// A null group indicator removes the default expand arrow from the expandable agreement
		// list.
		listPastAgreement.setGroupIndicator(null);
		
		imageBack.setOnClickListener(this);
		txtPortfolio.setOnClickListener(this);
		txtAgreement.setOnClickListener(this);
		txtNOC.setOnClickListener(this);
	}

	/**
	 * Finishes after the default back handling and applies the same slide animation as the back
	 * image, so both exits look alike.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Dispatches on the clicked view's id. A tab label only switches tabs when its underline view
	 * is GONE, meaning that tab is not the current one, so tapping the active tab does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageBack:
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
				
			case R.id.txtPortfolio:
				if(viewPortfolio.getVisibility()==View.GONE){
					setPortfolioVisibility();
				}
				break;

			case R.id.txtAgreement:
				if(viewAgreement.getVisibility()==View.GONE){
					setAgreementVisibility();
				}
				break;

			case R.id.txtNOC:
				if(viewNOC.getVisibility()==View.GONE){
					setNOCVisibility();
				}
				break;


		default:
			break;
		}}

	/**
	 * All three tab setters follow one pattern. The chosen tab's underline becomes visible with a
	 * white background and its label turns black. The other two underlines are hidden, take the
	 * shared highlight colour and get semi-transparent black labels. Only the chosen content panel
	 * stays visible. Underline visibility is what onClick reads to tell which tab is current.
	 */
	private void setNOCVisibility() {
		viewPortfolio.setVisibility(View.GONE);
		viewAgreement.setVisibility(View.GONE);
		viewNOC.setVisibility(View.VISIBLE);
		viewPortfolio.setBackgroundColor(Color.parseColor("#40CC39"));
		viewAgreement.setBackgroundColor(Color.parseColor("#40CC39"));
		viewNOC.setBackgroundColor(Color.WHITE);

		txtPortfolio.setTextColor(Color.parseColor("#99000000"));
		txtAgreement.setTextColor(Color.parseColor("#99000000"));
		txtNOC.setTextColor(Color.BLACK);

		relativePortfolio.setVisibility(View.GONE);
		relativeAgreement.setVisibility(View.GONE);
		relativeNOC.setVisibility(View.VISIBLE);

	}
	/**
	 * Same pattern as setNOCVisibility, with the agreement tab chosen.
	 */
	private void setAgreementVisibility() {
		viewPortfolio.setVisibility(View.GONE);
		viewAgreement.setVisibility(View.VISIBLE);
		viewNOC.setVisibility(View.GONE);
		viewPortfolio.setBackgroundColor(Color.parseColor("#40CC39"));
		viewAgreement.setBackgroundColor(Color.WHITE);
		viewNOC.setBackgroundColor(Color.parseColor("#40CC39"));
		txtPortfolio.setTextColor(Color.parseColor("#99000000"));
		txtAgreement.setTextColor(Color.BLACK);
		txtNOC.setTextColor(Color.parseColor("#99000000"));
		relativePortfolio.setVisibility(View.GONE);
		relativeAgreement.setVisibility(View.VISIBLE);
		relativeNOC.setVisibility(View.GONE);
	}
	/**
	 * Same pattern, with the portfolio tab chosen; onCreate uses it when tabtype is "portfolio",
	 * the default.
	 */
	void setPortfolioVisibility() {
		viewPortfolio.setVisibility(View.VISIBLE);
		viewAgreement.setVisibility(View.GONE);
		viewNOC.setVisibility(View.GONE);
		viewPortfolio.setBackgroundColor(Color.WHITE);
		viewAgreement.setBackgroundColor(Color.parseColor("#40CC39"));
		viewNOC.setBackgroundColor(Color.parseColor("#40CC39"));
		txtPortfolio.setTextColor(Color.BLACK);
		txtAgreement.setTextColor(Color.parseColor("#99000000"));
		txtNOC.setTextColor(Color.parseColor("#99000000"));
		relativePortfolio.setVisibility(View.VISIBLE);
		relativeAgreement.setVisibility(View.GONE);
		relativeNOC.setVisibility(View.GONE);
	}

	/**
	 * Builds and posts the request and parses the reply. An exception thrown while building the
	 * request, such as from the JSON put or the entity constructor, lands in the outer catch with
	 * only a log line, and no request is sent.
	 */
	private void initControl() {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Authorization", Autherization.getAuth(context));
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("portfolioid",portfolioid);
			// The body is the JSON text of a one-key object, e.g. {"portfolioid":"P1"}.
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType("application/json");
			// 60 * 1000 = 60000 milliseconds, a one-minute timeout.
			client.setTimeout(60*1000);

			client.post(getBaseContext(),
					"https://portfolio-service.example/webresources/PortfolioDetails", entity,
					"application/json", new HeldResponseHandler() {
						// Receives the whole body as one string. Any parse error below jumps to
						// the catch, which logs it and skips setResponse, so the screen keeps its
						// empty views.
						@Override
						public void onSuccess(String response) {
							try
							{	
								System.out.println("Response=="+response);
								JSONObject mJsonObject =	new JSONObject(response);	

								// getString throws when a key is absent, so each of these keys is
								// required; one missing key aborts the whole parse before any list
								// is built.
								tradingexchange=mJsonObject.getString("tradingexchange");
								portfolioId=mJsonObject.getString("portfolioId");

								portfolioName=mJsonObject.getString("portfolioName");

								state=mJsonObject.getString("state");
								address=mJsonObject.getString("address");
								code=mJsonObject.getString("code");
								date=mJsonObject.getString("date");
								personName=mJsonObject.getString("personName");
								discomname=mJsonObject.getString("discom");
								discomlossapplicable=mJsonObject.getString("discomlossapplicable");
								discomline=mJsonObject.getString("discomline");
								statln=mJsonObject.getString("stateline");
								statelossapplicable=mJsonObject.getString("statelossapplicable");
								linkedbid=mJsonObject.getString("linkedbid");

								nocno=mJsonObject.getString("nocno");
								pointofconn=mJsonObject.getString("pointofconn");
								nocdate=mJsonObject.getString("nocdate");
								nocsldc=mJsonObject.getString("nocsldc");
								noctype=mJsonObject.getString("noctype");
								companyname=mJsonObject.getString("companyname");
								portfolioMasterId=mJsonObject.getString("portfolioMasterId");

								// optString returns an empty string instead of throwing when one
								// of these four loss values is absent. A JSON null comes back as
								// the text "null", which setResponse treats like zero.
								buypocloss = mJsonObject.optString("buypocloss");
								sellpocloss = mJsonObject.optString("sellpocloss");
								buyotherloss = mJsonObject.optString("buyotherloss");
								sellotherloss = mJsonObject.optString("sellotherloss");
								plantstatus=mJsonObject.getString("plantstatus");

								// Reset before joining, so the field holds only this reply's
								// lines.
								lines="";
								String lineList=mJsonObject.getString("lineList");
								// lineList is read as a string and re-parsed as an array. The loop
								// joins its entries with commas and no spaces, e.g. ["A","B","C"]
								// gives "A,B,C", while an empty array gives "".
								JSONArray array=new JSONArray(lineList);
								int len=array.length();
								for(int i=0;i<len;i++){
									if(i == 0){
										lines=lines+array.get(i);
									}else{
										lines=lines+","+array.get(i);	
									}
								}

								//agreement list
								agreementlist = new JSONArray(mJsonObject.optString("agreementlist"));
								// Each agreement object becomes one PastAgreementItem, in reply
								// order; fields missing inside an entry become empty strings
								// through optString.
								arrayPastAgreement = new ArrayList<PastAgreementItem>();
								for (int i = 0; i < agreementlist.length(); i++) {
									JSONObject aJsonObject = agreementlist.optJSONObject(i);
									String agreemnettype = aJsonObject.optString("agreemnettype");
									String agreementstartdate = aJsonObject.optString("agreementstartdate");
									String buyprice = aJsonObject.optString("buyprice");
									String agreementenddate = aJsonObject.optString("agreementenddate");
									String sellprice = aJsonObject.optString("sellprice");
									String status = aJsonObject.optString("status");
									PastAgreementItem agreement = new PastAgreementItem(agreemnettype, agreementstartdate,buyprice,agreementenddate,sellprice,status);
									arrayPastAgreement.add(agreement);
								} 

								//mobile list
								System.out.println("eee=="+mJsonObject.optString("portfolioMobileList"));
								// A JSON null arrives from optString as the text "null". In that
								// case the array is not parsed and the field keeps its earlier
								// value; the email and profile lists below use the same guard.
								if (!mJsonObject.optString("portfolioMobileList").equals("null")) {
									portfolioMobileList = new JSONArray(mJsonObject.optString("portfolioMobileList"));
								}

								System.out.println("fff==="+mJsonObject.optString("portfolioemailList"));
								//portfolio email list
								if (!mJsonObject.optString("portfolioemailList").equals("null")) {
									portfolioemailList = new JSONArray(mJsonObject.optString("portfolioemailList"));
								}

								//portfolio profile list
								if (!mJsonObject.optString("portfolioProfileList").equals("null")) {
									portfolioProfileList = new JSONArray(mJsonObject.optString("portfolioProfileList"));
								}

								//Noc Detail List								
								nocDetailList = new JSONArray(mJsonObject.optString("nocDetailList"));
								// Each NOC detail entry is copied field by field into an
								// NOCDetailItem. The local portfolioId here shadows the field of
								// the same name, so the field set from the top-level reply is not
								// changed.
								arrayNocDetail = new ArrayList<NOCDetailItem>();
								for (int i = 0; i < nocDetailList.length(); i++) {
									JSONObject aJsonObject = nocDetailList.optJSONObject(i);
									String isActive = aJsonObject.optString("isActive");
									String portfolioId = aJsonObject.optString("portfolioId");
									String nocId = aJsonObject.optString("nocId");
									String nocNo = aJsonObject.optString("nocNo");
									String lastUpdated = aJsonObject.optString("lastUpdated");
									String lastUpdatedBy = aJsonObject.optString("lastUpdatedBy");
									String createdBy = aJsonObject.optString("createdBy");
									String createdOn = aJsonObject.optString("createdOn");
									String status = aJsonObject.optString("status");
									String validityTo = aJsonObject.optString("validityTo");
									String timeFrom = aJsonObject.optString("timeFrom");
									String timeTo = aJsonObject.optString("timeTo");
									String attachment = aJsonObject.optString("attachment");
									String markasActive = aJsonObject.optString("markasActive");
									String nocDeatilsId = aJsonObject.optString("nocDeatilsId");
									String nocType = aJsonObject.optString("nocType");
									String validityFrom = aJsonObject.optString("validityFrom");
									String value = aJsonObject.optString("value");
									NOCDetailItem nocDetail = new NOCDetailItem(isActive, portfolioId,nocId,nocNo,lastUpdated,lastUpdatedBy,createdBy,createdOn,status,validityTo,timeFrom,timeTo,attachment,markasActive,nocDeatilsId,nocType,validityFrom,value);
									arrayNocDetail.add(nocDetail);
								} 

								// Each state loss entry keeps its line together with its buy and
								// sell loss, for the state loss list adapter.
								arrayStateLoses = new ArrayList<StateLosesItem>();
								JSONArray stateloses = new JSONArray(mJsonObject.optString("stateloss"));
								for (int i = 0; i < stateloses.length(); i++) {
									JSONObject aJsonObject = stateloses.optJSONObject(i);
									String sellloss = aJsonObject.optString("sellloss");
									String buyloss = aJsonObject.optString("buyloss");
									String line = aJsonObject.optString("line");
									StateLosesItem stateLoss = new StateLosesItem(sellloss, buyloss,line);
									arrayStateLoses.add(stateLoss);
								} 
								// Called only after every field and list above is set, since
								// setResponse reads all of them.
								setResponse();
							}
							catch (Exception ex) {
								Log.d("ex   ",ex.getMessage());
							}
						}
						// Only logs, choosing the message by status code: 404 and 500 get their
						// own messages and any other code gets the general one. The views are left
						// empty.
						@Override
						public void onFailure(int statusCode, Throwable error,String content) {
							if (statusCode == 404) {
								Log.d("response  ","Requested resource not found");
							} else if (statusCode == 500) {
								Log.d("response  ","Something went wrong at server end");
							} else {
								Log.d("response  ","Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]");
							}
						}
					});
		} catch (Exception e) {
			Log.d("response  ","Something went wrong at server end");
		}
	}

	/**
	 * Fills the views from the fields set by the response handler. It relies on
	 * discomlossapplicable, statelossapplicable, the four loss strings and the three item lists
	 * being non-null, which the handler's getString, optString and list construction provide
	 * before it calls this method.
	 */
	protected void setResponse() {

		textCompName.setText(companyname);				
		textTradingExchange.setText(tradingexchange);
		textExchangeCode.setText(portfolioId);
		textName.setText(portfolioName);
		textState.setText(state);
		textlinked.setText(linkedbid);

		// Only the text "true", in any letter case, shows the discom name and line; any other
		// value hides both rows.
		if(discomlossapplicable.equalsIgnoreCase("true")){
			textDiscom.setText(discomname);
			textDiscomLine.setText(discomline);
		}else{
			discomLine.setVisibility(View.GONE);
			discom.setVisibility(View.GONE);
		}

		// The state line row follows the same "true" rule.
		if(statelossapplicable.equalsIgnoreCase("true")){
			textstateLine.setText(statln);
		}else{
			stateline.setVisibility(View.GONE);
		}
		// the mobile list stays null when the server sends none
		JSONArray array=portfolioMobileList != null ? portfolioMobileList.optJSONArray(0) : null;
		// Only the first number of the first inner array is shown, e.g. [["a","b"],["c"]] shows
		// "a". If the outer list is null or its first entry is missing or not an array, the field
		// is cleared.
		if(array != null){
			textPhones.setText(array.optString(0));
		}
		else{
			textPhones.setText("");
		}
		textLastUpdated.setText("");
		// The first agreement whose status is exactly "Active" fills the header fields, with
		// prices prefixed "Rs. ", e.g. a buy price of "3.1" shows "Rs. 3.1".
		for(int i=0;i<arrayPastAgreement.size();i++){
			if(arrayPastAgreement.get(i).getStatus().equals("Active")){
				textTradingActivity.setText(arrayPastAgreement.get(i).getAgreemnettype());
				textStartDate.setText(arrayPastAgreement.get(i).getAgreementstartdate());
				textEndDate.setText(arrayPastAgreement.get(i).getAgreementenddate());
				textMargin.setText("Rs. "+arrayPastAgreement.get(i).getBuyprice());	
				textMarginSell.setText("Rs. "+arrayPastAgreement.get(i).getSellprice());
				// Removing the active agreement leaves only the others for the past agreement
				// list. The break is needed because removal shifts later entries down, and it also
				// stops a second active entry from overwriting the first.
				arrayPastAgreement.remove(i);
				break;
			}
		}

		// A JSON null reaches these fields as the text "null", which is blanked so the word is not
		// shown.
		if("null".equals(nocno)){
			nocno="";
		}
		if("null".equals(noctype)){
			noctype="";
		}
		if("null".equals(nocsldc)){
			nocsldc="";
		}
		if("null".equals(nocdate)){
			nocdate="";
		}
		if("null".equals(pointofconn)){
			pointofconn="";
		}
		textTYPE.setText(noctype);
		textPOC.setText(pointofconn);
		textSLDC.setText(nocsldc);
		textISSUEDATE.setText(nocdate);
		textNocLastUpdated.setText("");

		// Each loss row is hidden when its value is "0" or "null" and is otherwise shown with " %"
		// appended, e.g. "1.5" shows "1.5 %". A value such as "0.0" does not match "0" and is
		// shown.
		if(buypocloss.equals("0") || buypocloss.equals("null")){
			linearPOCBuy.setVisibility(View.GONE);
		}else{
			linearPOCBuy.setVisibility(View.VISIBLE);
			textBuyPOC.setText(buypocloss+" %");
		}
		if(sellpocloss.equals("0") || sellpocloss.equals("null")){
			linearPOCSell.setVisibility(View.GONE);
		}else{
			linearPOCSell.setVisibility(View.VISIBLE);
			textSellPOC.setText(sellpocloss+" %");
		}
		System.out.println("otherlosees==="+buyotherloss);
		if(buyotherloss.equals("0") || buyotherloss.equals("null")){
			linearOtherBuy.setVisibility(View.GONE);
		}else{
			linearOtherBuy.setVisibility(View.VISIBLE);
			textBuyOther.setText(buyotherloss+" %");
		}
		if(sellotherloss.equals("0") || sellotherloss.equals("null")){
			linearOtherSell.setVisibility(View.GONE);
		}else{
			linearOtherSell.setVisibility(View.VISIBLE);
			textSellOther.setText(sellotherloss+" %");
		}

		// The NOC number label comes from the first NOC detail entry only; with no entries, the
		// label keeps the text the layout gave it.
		if(arrayNocDetail != null && 
				arrayNocDetail.size() >0 && 
				arrayNocDetail.get(0).getNocNo() !=null){
		    textNOCNo.setText(arrayNocDetail.get(0).getNocNo());
		}
		// Adapters are set last, so the agreement list is built after the active agreement has
		// been removed above.
		listPastAgreement.setAdapter(new PastAgreementAdapter(this,arrayPastAgreement));
		listTrade.setAdapter(new NOCDetailAdapter(this,arrayNocDetail));
		listStateLoses.setAdapter(new StateLosesAdapter(this,arrayStateLoses));
	}
}
