/*
 * Plain bean for one userinfo row; the setters store values unchecked, so any field may stay null
 * until set.
 */
package com.database;

/**
 * A row of the userinfo table: the logged-in user and the company master id.
 */
public class Userinfo {

	/**
	 * Row id, which is 0 until setId is called.
	 */
	private long id;
	private String userid;
	private String compmasterid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCompmasterid() {
		return compmasterid;
	}

	public void setCompmasterid(String compmasterid) {
		this.compmasterid = compmasterid;
	}
}
