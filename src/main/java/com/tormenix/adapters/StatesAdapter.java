/*
 * Shows a JSONArray of objects as a plain one-line list, with each row showing the object's
 * "state" string. getItem returns null when the array's getJSONObject throws, for example when the
 * position is out of range or the entry is not an object.
 */
package com.tormenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesAdapter extends BaseAdapter {

    // Declare variables
    Context mContext;
    JSONArray list = new JSONArray();

    public StatesAdapter(Context context, JSONArray list) {
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public JSONObject getItem(int position) {
        try {
            return list.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        // Declare Variables
        TextView txtName;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the view passed in is not reused.
        v = inflater.inflate(android.R.layout.simple_list_item_1, null);

        txtName = (TextView) v.findViewById(android.R.id.text1);

        // A missing "state" key is caught and leaves the text empty, but a null item from getItem
        // is not caught by the JSONException handler.
        JSONObject stateObject = getItem(position);

        try {
            txtName.setText(stateObject.getString("state"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return v;
    }
}
