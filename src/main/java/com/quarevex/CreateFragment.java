/*
 * Builds a paged invoice table. On every start it posts a JSON query with an encrypted,
 * Base64-encoded Authorization header, turns the returned JSON array into one string map per
 * invoice, and pads that list with empty maps to a multiple of rowSize. It then adds one numbered
 * button per page to the scroll row. Each button's view id is its zero-based page index, which
 * addItem turns into a slice of rowSize maps that setView binds to the list through a
 * SimpleAdapter. mInvoiceList1 holds every padded row and mInvoiceListTemp1 only the visible page,
 * so paging never refetches.
 */
package com.quarevex;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tormenix.R;
import com.loopj.android.http.AsyncHttpClient;
import com.tormenix.webservices.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import rest.client.Encryption;

public class CreateFragment extends Fragment {


    /**
     * Rows per page, and also the multiple the full list is padded to, so every page slice has
     * exactly this many entries.
     */
    int rowSize = 5;
    /**
     * Holds the page buttons; it is cleared at each start so buttons from an earlier start are not
     * kept alongside new ones.
     */
    private LinearLayout mLinearScroll;
    private ListView mListView;
    private ArrayList<String> mInvoiceList;
    private ArrayList<String> mInvoiceListTemp;
    /**
     * Every invoice row plus the padding maps, in server order; addItem reads each page from here.
     */
    private ArrayList<HashMap<String, String>> mInvoiceList1;
    /**
     * Rows of the page on screen; the adapter built in setView reads this list, and addItem clears
     * and refills it for each page.
     */
    private ArrayList<HashMap<String, String>> mInvoiceListTemp1;
    HashMap<String, String> map;

    /**
     * Set just before the request and used inside the response callback to create the page
     * buttons.
     */
    Context context=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only captures the scroll row and the list view; all data work happens in initControl,
        // called from onStart.
        View mFragmentLayout = inflater.inflate(R.layout.home,
                container, false);
        mLinearScroll = (LinearLayout) mFragmentLayout
                .findViewById(R.id.linear_scroll);
        mListView = (ListView) mFragmentLayout.findViewById(R.id.listview1);


        return mFragmentLayout;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment rebuilds the lists and fetches the
        // invoices again.
        initControl();
    }

    private void initControl() {
        mInvoiceList = new ArrayList<String>();
        mInvoiceListTemp = new ArrayList<String>();
        mInvoiceList1 = new ArrayList<HashMap<String, String>>();
        mInvoiceListTemp1 = new ArrayList<HashMap<String, String>>();
        map = new HashMap<String, String>();
        // Removes buttons from a previous start before the callback adds new ones.
        mLinearScroll.removeAllViews();

        try{
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams rp=new RequestParams();

            String authorization="";


            // User id and password are each encrypted separately with the same key; the results
            // are joined with a colon and Base64-encoded below to form the header value.
            String encVal_userId= Encryption.encrypt("USER_ID_PLACEHOLDER","ENCRYPTION_KEY16");


            String encVal_password= Encryption.encrypt("PASSWORD_PLACEHOLDER","ENCRYPTION_KEY16");

            authorization= (encVal_userId +":"+encVal_password) ;

            // NO_WRAP keeps the encoded value on one line, because a line terminator inside it
            // would break the header.
            String authBase64=Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);


            authorization=authBase64;

            client.addHeader("Authorization",authorization);

            // Request body: a fixed portfolio id and date range, sent as a JSON string entity.
            JSONObject params = new JSONObject();
            params.put("portfolioid", "N3PB0PTC0020");
            params.put("fromdate", "01-02-2015");
            params.put("todate", "05-03-2015");


            StringEntity entity=new StringEntity(params.toString());
            entity.setContentType("application/json");

            // Sixty-second timeout, given in milliseconds.
            client.setTimeout(60000);
            context=getActivity().getBaseContext();
            client.post(getActivity().getBaseContext(), "https://energy-portal.example/webresources/InvoiceList", entity, "application/json", new HeldResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONArray invoices = null;

                        // The body must be a JSON array of invoice objects; any other shape
                        // throws, goes to the catch below, and leaves the table empty.
                        invoices=new JSONArray(response);
                        int len = invoices.length();

                        Log.d("invoiceList ", String.valueOf(len = invoices.length()));


                        for (int i = 0; i < len; i++) {
                            Log.d("invoiceList data "+i, String.valueOf(invoices.get(i)));
                        }


                        for (int i = 0; i < len; i++) {
                            // Each element is cast to JSONObject, and getString throws if any of
                            // the six keys is missing; that stops the whole build, keeping only
                            // the rows already added.
                            JSONObject dataJson=(JSONObject) invoices.get(i);
                            // A fresh map per invoice is needed because the list stores
                            // references; reusing one map would make every row show the last
                            // invoice.
                            map = new HashMap<String, String>();
                            map.put("deliverydate", dataJson.getString("deliverydate"));
                            // The server's qtyInMu value is stored under the mus key that setView
                            // binds to its cell.
                            map.put("mus", dataJson.getString("qtyInMu"));
                            map.put("totaliex", dataJson.getString("totaliex"));
                            map.put("ptccharge", dataJson.getString("ptccharge"));
                            map.put("servicetax", dataJson.getString("servicetax"));
                            map.put("grandtotal", dataJson.getString("grandtotal"));


                            mInvoiceList1.add(map);
                        }

                        int fromposition = 0;

                        // pad the list with empty rows up to a full page
                        if (len % rowSize > 0) {
                            // Adds rowSize - len % rowSize empty maps after the real rows. For len
                            // 7 and rowSize 5: 7 % 5 = 2, so i runs from 7 to 9 and three maps
                            // bring the size to 10, two full pages. A length already divisible by
                            // rowSize is left unchanged.
                            for (int i = len; i < rowSize - len % rowSize
                                    + len; i++) {
                                mInvoiceList1.add(i, new HashMap<String, String>());
                            }
                        }




                        // Shows the first page before any buttons exist.
                        addItem(fromposition);
                        // One button per full page. A size of 10 with rowSize 5 gives buttons with
                        // ids 0 and 1, labelled 1 and 2.
                        for (int i = 0; i < mInvoiceList1.size() / rowSize; i++) {
                            Button button = new Button(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    120, LinearLayout.LayoutParams.WRAP_CONTENT);

                            layoutParams.setMargins(5, 2, 2, 2);

                            button.setTextColor(Color.WHITE);

                            button.setTextSize(26);
                            // The zero-based page index is stored as the view id; the click
                            // handler reads it back to pick the page.
                            button.setId(i);

                            button.setText(String.valueOf(i + 1));
                            mLinearScroll.addView(button, layoutParams);

                            button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // For the button with id 1, addItem starts at row 5 and shows
                                    // rows 5 to 9.
                                    int fromposition = v.getId();
                                    addItem(fromposition);
                                }
                            });

                        }


                        JSONObject parentObj=(JSONObject) invoices.get(0);
                        JSONArray names=parentObj.names();

                    } catch (Exception e) {
                        // Any parse or layout error ends up here; rows and buttons added before it
                        // remain.
                        Log.d("ex   ", e.getMessage());
                    }


                }

                @Override
                public void onFailure(int statusCode,
                                      Throwable error,
                                      String content){
                    // Only 404 and 500 get their own message; every other status, including
                    // network failures, shares the last one.
                    if(statusCode == 404){
                        Log.d("response  ", "Requested resource not found");
                    }
                    else if(statusCode == 500){
                        Log.d("response  ", "Something went wrong at server end");
                    }
                    else{
                        Log.d("response  ", "Unexpected Error occcured! [Most common Error: Device might " +
                                        "not be connected to Internet or remote server is not up and running]"
                        );
                    }
                }


            });




        }catch (Exception e) {
            // Catches failures while the request is being built, such as JSON or entity creation;
            // no request is sent in that case.
            Log.d("response  ", "Something went wrong at server end");
        }

    }


    /**
     * Copies rowSize rows starting at fromposition * rowSize into the page list, then rebinds. The
     * full list must hold at least (fromposition + 1) * rowSize rows, which the padding guarantees
     * for every button's index.
     */
    private void addItem(int fromposition) {

        mInvoiceListTemp1.clear();
        int m = 0;
        m = fromposition * rowSize;
        for (int j = 0; j < (rowSize); j++) {

            mInvoiceListTemp1.add(j, mInvoiceList1.get(m));
            m = m + 1;

        }

        //SetAdapter
        setView();
    }

    /**
     * Builds a new adapter for each page. The six keys map in order to the six cell ids of the row
     * layout, so changing one array means changing the other the same way.
     */
    private void setView() {


        SimpleAdapter pageAdapter = new SimpleAdapter(getActivity()
                .getBaseContext(), mInvoiceListTemp1,
                R.layout.row, new String[] {"deliverydate", "mus","totaliex", "ptccharge","servicetax", "grandtotal"},
                new int[] {R.id.DELIVERYDATE_CELL,R.id.MUS_CELL,R.id.TOTALIEX_CELL,R.id.PTCCHARGE_CELL,R.id.SERVICETAX_CELL,R.id.GRANDTOTAL_CELL });

        mListView.setAdapter(pageAdapter);
        // position is relative to the visible page, so it indexes mInvoiceListTemp1 rather than
        // the full list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {


                System.out.println( mInvoiceListTemp1.get(position));
            }

        });

    }
}
