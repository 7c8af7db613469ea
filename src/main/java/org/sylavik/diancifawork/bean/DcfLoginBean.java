package org.sylavik.diancifawork.bean;

import org.sylavik.diancifawork.base.BasicBean;

/**
 * The DCF user returned by dataBaseUserApp/login.do.
 */
public class DcfLoginBean extends BasicBean {

	public String id;

	public String userName;

	public String realName;

	private static final long serialVersionUID = 1L;

}
