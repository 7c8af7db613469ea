package org.sylavik.diancifawork.bean;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.sylavik.diancifawork.base.BasicBean;

/**
 * One test record: the cycle number, the check result and the thirteen measured columns.
 */
public class DcfTableBean extends BasicBean {

	public String CycleNumber;
	public String TestCheck;
	public String t1;
	public String t2;
	public String fq;
	public String pw;
	public String fm;
	public String ph;
	public String uh;
	public String ih;
	public String pp;
	public String up;
	public String ip;
	public String tp;
	public String tc;

	/**
	 * Epoch milliseconds written as decimal digits.
	 */
	public String createTime;

	/**
	 * The day of createTime, "yyyy-MM-dd", in the device's time zone.
	 */
	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(createTime)));
	}

	/**
	 * The time of day of createTime, "HH:mm:ss", in the device's time zone.
	 */
	public String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(createTime)));
	}

	private static final long serialVersionUID = 1L;

}
