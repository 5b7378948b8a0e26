/*
 * Parses a fixed two-element JSON array and sorts its objects in place by LineNumber, descending,
 * by swapping pairs. It then prints each object and its LineNumber as text.
 */
package rest.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestJSON {

	public static void main(String[] args) {
		try {
			JSONArray array = new JSONArray(
					"[{\"LineNumber\":1,\"price\":34.5},{\"LineNumber\":2,\"price\":4.5}]");
			for (int i = 0; i < array.length(); i++) {
				array.getJSONObject(i);
			}
			// Sort by LineNumber, descending
			for (int j = 0; j < array.length(); j++) {
				
				for (int k = j + 1; k < array.length(); k++) {
					JSONObject temp = null;
					// A swap happens when the earlier object has the smaller LineNumber; with
					// [1,2], j=0 and k=1 compare 1<2 and swap, giving [2,1].
					if (array.getJSONObject(j).getInt("LineNumber") < array
							.getJSONObject(k).getInt("LineNumber")) {
						temp = array.getJSONObject(j);
						array.put(j, array.getJSONObject(k));
						array.put(k, temp);
					}
				}
			}
			for (int m = 0; m < array.length(); m++) {
				JSONObject data = array.getJSONObject(m);
				System.out.println("data " + data);
				// optString turns the int into text, such as "2", and returns an empty string if
				// the key is absent.
				System.out.println("data " + data.optString("LineNumber"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}}
