/*
 * Plain bean mirroring one userregistration row: each setter stores its value unchanged and each
 * getter returns it, with no validation, so any field may be null until it is set.
 */
package com.database;

/**
 * A row of the userregistration table: the registered user and this device.
 */
public class Userregistration {

	/**
	 * Row id, which is 0 until setId is called.
	 */
	private long id;
	private String firstname;
	private String lastname;
	private String companyname;
	private String mobile;
	private String email;
	/**
	 * Stored exactly as given; nothing here derives or checks the identifier.
	 */
	private String deviceid;
	/**
	 * Kept as a string; nothing here parses it or checks its format.
	 */
	private String creationdate;
	/**
	 * Stored as an opaque string like the other text fields.
	 */
	private String registrationid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getCreationdate() {
		return creationdate;
	}

	public void setCreationdate(String creationdate) {
		this.creationdate = creationdate;
	}

	public String getRegistrationid() {
		return registrationid;
	}

	public void setRegistrationid(String registrationid) {
		this.registrationid = registrationid;
	}
}
