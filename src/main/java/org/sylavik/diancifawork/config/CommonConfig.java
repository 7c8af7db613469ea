package org.sylavik.diancifawork.config;

import org.sylavik.diancifawork.bean.DcfLoginBean;
import org.sylavik.diancifawork.util.ConstantsUtil;

public class CommonConfig {
    /**
     * Base address of the DCF query service; ConnectUtil appends paths such as
     * "dataBaseUserApp/login.do".
     */
    public static final String MAIN_PATH = "http://" + ConstantsUtil.SERVER + "/dcf-query/";
    /**
     * Rows per page of the DCF lists.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The DCF user; null until the DCF login succeeds.
     */
    public static DcfLoginBean dcf_login_bean = null;
    /**
     * Screen width in px, set by App.
     */
    public static int screenW = 0;
}
