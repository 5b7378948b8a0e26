/*
 * Carries one NOC window between components as a Parcelable: writeToParcel writes the four strings
 * and the Parcel constructor reads them back in the same order, and the platform uses CREATOR to
 * rebuild them.
 */
package com.pelvofen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One NOC window of the portfolio: from and to time ("H:MM"), the quantity in MW and the type
 * ("Buy" or "Sell").
 */
public class NocDetailsModal implements Parcelable {

	private String fromtime;
	private String totime;
	private String quantity;
	private String type;

	public NocDetailsModal(String fromtime, String totime, String quantity, String type) {
		this.fromtime = fromtime;
		this.totime = totime;
		this.quantity = quantity;
		this.type = type;
	}

	public NocDetailsModal(Parcel in) {
		// Must read in writeToParcel's order (fromtime, totime, quantity, type); changing one side
		// alone swaps fields silently.
		this(in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getFromtime() {
		return fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getType() {
		return type;
	}

	@Override
	public int describeContents() {
		// 0 because only strings are written, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fromtime);
		dest.writeString(totime);
		dest.writeString(quantity);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<NocDetailsModal> CREATOR = new Parcelable.Creator<NocDetailsModal>() {
		@Override
		public NocDetailsModal createFromParcel(Parcel in) {
			return new NocDetailsModal(in);
		}

		@Override
		public NocDetailsModal[] newArray(int size) {
			return new NocDetailsModal[size];
		}
	};
}
