/*
 * Holds app-wide mutable static state shared by screens in the same process: filter flags that all
 * start true, a date range with null Date fields and empty string forms, and a few strings left
 * empty or null until set.
 */
package com.tormenix;

import java.util.Date;

public class Constant {
    public static boolean Solar = true;
    public static boolean NonSolar = true;
    public static boolean RecPXIL = true;
    public static boolean RecEXI = true;
    public static boolean RecBuy = true;
    public static boolean RecSale = true;
    public static boolean BUY = true;
    public static boolean SALE = true;
    public static Date fromDate;
    public static Date toDate;
    public static String FROMDATE ="";
    public static String TODATE="";
    public static String linkRowValue = "";
    public static boolean DAILY_TRADINGINFO = true;
    public static boolean PAYMENTS = true;
    public static boolean INVOICES = true;
    public static String buystateloss;
    public static String sellstateloss;
}
