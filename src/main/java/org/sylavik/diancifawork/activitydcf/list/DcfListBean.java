/*
 * One special test entry as sent by the server, with its creation time kept as a string of epoch
 * milliseconds.
 */
package org.sylavik.diancifawork.activitydcf.list;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.sylavik.diancifawork.base.BasicBean;

public class DcfListBean extends BasicBean {

	public String specialInstructions;

	public String createTime;

	public DcfListBean(String specialInstructions,String createTime) {
		this.specialInstructions=specialInstructions;
		this.createTime=createTime;
	}

	/**
	 * Formats the time as year-month-day in the device's default time zone, after a fixed label; a
	 * createTime of "0" gives 1970-01-01 in UTC. A null or non-numeric value throws
	 * NumberFormatException.
	 */
	public String getDate() {
		Long time = Long.parseLong(createTime);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return "创建 " + df.format(new Date(time));
	}

	private static final long serialVersionUID = 1L;

}
