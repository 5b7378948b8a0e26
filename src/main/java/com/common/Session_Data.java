/*
 * Holds app-wide session state in static fields: a login flag, three tab flags, a JD flag, the
 * session id, several profile and URL strings, and seven string lists. All callers share the same
 * values for the life of the process, with no synchronization, so a read sees whatever the last
 * setter stored.
 */
package com.common;

import java.util.ArrayList;

public class Session_Data {
	/**
	 * Flags are boxed Boolean, so a setter given null stores null, and a caller that unboxes the
	 * getter's result would then throw NullPointerException.
	 */
	private static Boolean loginFlag = false;
	private static Boolean tab1Flag = false;
	private static Boolean tab2Flag = false;
	private static Boolean tab3Flag = false;
	private static Boolean jdFlag = false;
	/**
	 * String fields start as empty strings rather than null, so getters return that until a setter
	 * runs.
	 */
	private static String sessionId = "";
	private static String newsUrl = "";
	private static String blogUrl = "";
	private static String rank = "";
	private static String ship = "";
	private static String country = "";
	private static String post = "";
	/**
	 * Each list is created once and is only cleared by its reset method, never replaced, so
	 * references obtained from the get methods stay live and later adds or removes show through
	 * them.
	 */
	private static ArrayList<String> adId = new ArrayList<String>();
	private static ArrayList<String> compName = new ArrayList<String>();
	private static ArrayList<String> compEmail = new ArrayList<String>();
	private static ArrayList<String> postText = new ArrayList<String>();
	private static ArrayList<String> adText = new ArrayList<String>();
	private static ArrayList<String> dop = new ArrayList<String>();
	private static ArrayList<String> logo = new ArrayList<String>();
	private static String cLetter = "";

	public static void setSessionId(String session_id) {
		sessionId = session_id;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setLoginFlag(Boolean flag) {
		loginFlag = flag;
	}

	public static Boolean getLoginFlag() {
		return loginFlag;
	}

	public static void setTab1Flag(Boolean flag) {
		tab1Flag = flag;
	}

	public static Boolean getTab1Flag() {
		return tab1Flag;
	}

	public static void setTab2Flag(Boolean flag) {
		tab2Flag = flag;
	}

	public static Boolean getTab2Flag() {
		return tab2Flag;
	}

	public static void setTab3Flag(Boolean flag) {
		tab3Flag = flag;
	}

	public static Boolean getTab3Flag() {
		return tab3Flag;
	}
	public static void setJDFlag(Boolean flag) {
		jdFlag = flag;
	}

	public static Boolean getJDFlag() {
		return jdFlag;
	}
	
	/**
	 * URLs are stored exactly as given; their format is not checked.
	 */
	public static void setnewsUrl(String url) {
		newsUrl = url;
	}

	public static String getnewsUrl() {
		return newsUrl;
	}
	
	public static void setblogUrl(String url) {
		blogUrl = url;
	}

	public static String getblogUrl() {
		return blogUrl;
	}

	public static void setRank(String rankn) {
		rank = rankn;
	}

	public static String getRank() {
		return rank;
	}

	public static void setShip(String shipn) {
		ship = shipn;
	}

	public static String getShip() {
		return ship;
	}

	public static void setCountry(String con) {
		country = con;
	}

	public static String getCountry() {
		return country;
	}
	
	public static void setPost(String post1) {
		post = post1;
	}
	
	public static String getPost() {
		return post;
	}
	
	public static void setCLetter(String letter) {
		cLetter = letter;
	}
	
	public static String getCLetter() {
		return cLetter;
	}
	
	/**
	 * Duplicates are allowed; each add appends to the end.
	 */
	public static void addAdIdM(String d) {
		adId.add(d);
	}

	/**
	 * remove(Object) deletes only the first equal entry and does nothing if there is no match.
	 */
	public static void removeAdIdM(String d) {
		adId.remove(d);
	}
	/**
	 * Returns the stored list itself, so any change a caller makes to it changes the session
	 * state.
	 */
	public static ArrayList<String> getAdIdM() {
		return adId;
	}
	/**
	 * Clears in place rather than allocating a new list, so references returned earlier now see an
	 * empty list.
	 */
	public static void resetAdIdM() {
		adId.clear();
	}
	
	public static void addCompNameM(String name) {
		compName.add(name);
	}

	public static void removeCompNameM(String name) {
		compName.remove(name);
	}
	public static ArrayList<String> getCompNameM() {
		return compName;
	}
	public static void resetCompNameM() {
		compName.clear();
	}
	
	public static void addCompEmailM(String email) {
		compEmail.add(email);
	}

	public static void removeCompEmailM(String email) {
		compEmail.remove(email);
	}
	public static ArrayList<String> getCompEmailM() {
		return compEmail;
	}
	public static void resetCompEmailM() {
		compEmail.clear();
	}
	
	public static void addPostTextM(String text) {
		postText.add(text);
	}

	public static void removePostTextM(String text) {
		postText.remove(text);
	}
	public static ArrayList<String> getPostTextM() {
		return postText;
	}
	public static void resetPostTextM() {
		postText.clear();
	}
	
	public static void addAdTextM(String text) {
		adText.add(text);
	}

	public static void removeAdTextM(String text) {
		adText.remove(text);
	}
	public static ArrayList<String> getAdTextM() {
		return adText;
	}
	public static void resetAdTextM() {
		adText.clear();
	}
	
	public static void addDopM(String d) {
		dop.add(d);
	}

	public static void removeDopM(String d) {
		dop.remove(d);
	}
	public static ArrayList<String> getDopM() {
		return dop;
	}
	public static void resetDopM() {
		dop.clear();
	}

	public static void addLogoM(String logoname) {
		logo.add(logoname);
	}

	public static void removeLogoM(String logoname) {
		logo.remove(logoname);
	}
	public static ArrayList<String> getLogoM() {
		return logo;
	}
	/**
	 * Resetting one list leaves the flags, the strings and the other lists unchanged; each must be
	 * reset on its own.
	 */
	public static void resetLogoM() {
		logo.clear();
	}
}
