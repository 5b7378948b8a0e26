/*
 * Holds one bid row as plain strings: times, amounts, rate, error text, row type, its "B<n>"
 * label, the row it links to, its position and a list of link options. It can be passed between
 * Android components as a Parcelable, written and read field by field in one fixed order, and it
 * is also marked Serializable.
 */
package pl.mellara.listviewdemo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AtomPayment implements Serializable, Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either order without
	 * the other shifts values into the wrong fields.
	 */
	public AtomPayment(Parcel in) 
	{
		this.fromtime = in.readString();
		this.totime = in.readString();
		this.actualBidAmt = in.readString();
		this.bidAmt = in.readString();
		this.maxAmt = in.readString();
		this.rate = in.readString();
		this.error = in.readString();
		this.rowtype = in.readString();
		this.rowno = in.readString();
		this.linkrow = in.readString();
		// Read back as an ArrayList using this class's loader; the adapter fills it with strings.
		this.linkList = in.readArrayList(AtomPayment.class.getClassLoader());
		this.pos = in.readString();

	}

	/**
	 * Sets every field except linkList, which stays null until setLinkList is called.
	 */
	public AtomPayment(String fromTime, String totime, String actualBidAmt,
			String bidAmt, String maxAmt, String rate, String error,
			String rowtype, String rowno, String linkrow, String pos) {
		this.fromtime = fromTime;
		this.totime = totime;
		this.actualBidAmt = actualBidAmt;
		this.bidAmt = bidAmt;
		this.maxAmt = maxAmt;
		this.rate = rate;
		this.error = error;
		this.rowtype = rowtype;
		this.rowno = rowno;
		this.linkrow = linkrow;
		this.pos = pos;
	}

	/**
	 * Fixed so the serialized form stays matched to this class when it is recompiled.
	 */
	private static final long serialVersionUID = -5435670920302756945L;
	/**
	 * Both constructors assign linkrow after this initializer runs, so "---" remains only if it is
	 * passed in or read from the parcel.
	 */
	private String linkrow = "---";
	private List<String> linkList;
	/**
	 * Row index as a decimal string, set by the adapter with String.valueOf(position).
	 */
	private String pos;
	/**
	 * A label such as "B1"; the adapter parses the digits after the first character to number the
	 * next row.
	 */
	private String rowno;

	public List<String> getLinkList() {
		return linkList;
	}

	public void setLinkList(List<String> linkList) {
		this.linkList = linkList;
	}

	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	private String rowtype;

	public String getLinkrow() {
		return linkrow;
	}

	public void setLinkrow(String linkrow) {
		this.linkrow = linkrow;
	}

	public String getRowtype() {
		return rowtype;
	}

	public void setRowtype(String rowtype) {
		this.rowtype = rowtype;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMaxAmt() {
		return maxAmt;
	}

	public void setMaxAmt(String maxAmt) {
		this.maxAmt = maxAmt;
	}

	private String maxAmt;

	private String error;

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public String getActualBidAmt() {
		return actualBidAmt;
	}

	public void setActualBidAmt(String actualBidAmt) {
		this.actualBidAmt = actualBidAmt;
	}

	public String getBidAmt() {
		return bidAmt;
	}

	public void setBidAmt(String bidAmt) {
		this.bidAmt = bidAmt;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	private String fromtime;
	private String totime;
	private String actualBidAmt;
	private String bidAmt;
	private String rate;

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.fromtime);
		dest.writeString(this.totime);
		dest.writeString(this.actualBidAmt);
		dest.writeString(this.bidAmt);
		dest.writeString(this.maxAmt);
		dest.writeString(this.rate);
		dest.writeString(this.error);
		dest.writeString(this.rowtype);
		dest.writeString(this.rowno);
		dest.writeString(this.linkrow);
		// Written between linkrow and pos, matching where the Parcel constructor reads it.
		dest.writeList(linkList);
		dest.writeString(this.pos);

	}

	/**
	 * Required by Parcelable to rebuild instances and arrays from a parcel; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<AtomPayment> CREATOR = new Parcelable.Creator<AtomPayment>() {
		@Override
		public AtomPayment createFromParcel(Parcel in) {
			return new AtomPayment(in);
		}

		@Override
		public AtomPayment[] newArray(int size) {
			return new AtomPayment[size];
		}
	};

	public static Parcelable.Creator<AtomPayment> getCREATOR() {
		return CREATOR;
	}

}
