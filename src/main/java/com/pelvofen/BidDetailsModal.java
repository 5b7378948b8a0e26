/*
 * Carries one existing bid between Android components as a Parcelable: the Parcel constructor
 * reads the four strings in the order writeToParcel writes them, and CREATOR lets the platform
 * rebuild single instances and arrays.
 */
package com.pelvofen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bid the portfolio already holds for the delivery day: from and to time ("H:MM"), the signed
 * quantity (positive buy, negative sell) and the fourth column of the server's bidlist row.
 */
public class BidDetailsModal implements Parcelable {

	private String fromtime;
	private String totime;
	private String quantity;
	private String rate;

	public BidDetailsModal(String fromtime, String totime, String quantity, String rate) {
		this.fromtime = fromtime;
		this.totime = totime;
		this.quantity = quantity;
		this.rate = rate;
	}

	public BidDetailsModal(Parcel in) {
		// Must read in writeToParcel's order (fromtime, totime, quantity, rate); changing one side
		// alone shifts every field.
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

	@Override
	public int describeContents() {
		// 0 because the parcel carries only strings, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fromtime);
		dest.writeString(totime);
		dest.writeString(quantity);
		dest.writeString(rate);
	}

	public static final Parcelable.Creator<BidDetailsModal> CREATOR = new Parcelable.Creator<BidDetailsModal>() {
		@Override
		public BidDetailsModal createFromParcel(Parcel in) {
			return new BidDetailsModal(in);
		}

		@Override
		public BidDetailsModal[] newArray(int size) {
			return new BidDetailsModal[size];
		}
	};
}
