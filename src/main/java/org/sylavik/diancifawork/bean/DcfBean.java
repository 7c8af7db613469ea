package org.sylavik.diancifawork.bean;

import org.sylavik.diancifawork.base.BasicBean;

/**
 * A DCF project; check marks the one chosen in the project list.
 */
public class DcfBean extends BasicBean {

	public String projectName;

	/**
	 * Epoch milliseconds written as decimal digits.
	 */
	public String createTime;

	private boolean check;

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	private static final long serialVersionUID = 1L;

}
