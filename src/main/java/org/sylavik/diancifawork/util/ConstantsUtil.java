/*
 * Holds the app's network addresses and preference keys as static fields. Every address is built
 * once, when the class is initialised, by adding a page or path to a base derived from SERVER, so
 * setting server.address after that has no effect. BASE_HEAD roots the web pages, BASE_URL the
 * huban-dcfadmin service and WEB_SOCKET the socket endpoint.
 */
package org.sylavik.diancifawork.util;

public class ConstantsUtil {


    /**
     * The server's host:port, from the system property server.address; every address below
     * follows it.
     */
    public static final String SERVER = System.getProperty("server.address", "203.0.113.10:8080");
    public static final String BASE_HEAD = "http://" + SERVER + "/dcf_ios/";
    public static final String BASE_URL = "http://" + SERVER + "/huban-dcfadmin/";
    /**
     * Same host and path as BASE_URL plus websocket/, using the ws scheme.
     */
    public static final String WEB_SOCKET = "ws://" + SERVER + "/huban-dcfadmin/websocket/";


    /**
     * Preference keys for RxSPTool; unlike the URLs they are not final, so assigning one changes
     * the key every reader uses.
     */
    public static String USER_UUID = "user_uuid";
    public static String USER_ID = "user_id";
    public static String USER_HEAD = "user_head";
    public static String USER_NICKNAME = "user_nickname";
    public static String USER_NAME = "user_name";
    public static String USER_MONEY = "user_money";
    /**
     * Key of the JSON download list kept by CommonUtil.setUserDown and getUserDown.
     */
    public static String USER_DOWN = "user_down";

    //跳转


    public static final String HOME_URL = BASE_HEAD + "home.html";
    public static final String TEST_URL = BASE_HEAD + "test.html";
    public static final String REGISTER_URL = BASE_HEAD + "register.html";
    public static final String FORGET_URL = BASE_HEAD + "forget.html";
    public static final String SEARCH_URL = BASE_HEAD + "search.html";
    public static final String PERSON_URL = BASE_HEAD + "person.html";
    public static final String CONTACTS_URL = BASE_HEAD + "linkman.html";
    public static final String CHAT = BASE_HEAD + "chat.html";
    public static final String CHAT_PERSON = BASE_HEAD + "chatPerson.html";
    public static final String LINK_MAN_PERSON = BASE_HEAD + "linkman-person.html";
    /**
     * SET_GROUP and GROUP_URL hold the same address.
     */
    public static final String SET_GROUP = BASE_HEAD + "setGroup.html";
    public static final String DATA_BANK_URL = BASE_HEAD + "dataBank.html";
    /**
     * CommonUtil.getBannerJumpUrl appends id and fileurl parameters to this for identifier 2.
     */
    public static final String DATA_BANK_DETAIL_URL = BASE_HEAD + "dataBankDetail.html";
    /**
     * Used by getBannerJumpUrl for identifier 1 with an id parameter.
     */
    public static final String NEWS_UEL = BASE_HEAD + "industryTrendsDetail.html";
    public static final String SEARCH_SCROLL2_UEL = BASE_HEAD + "searchScroll2.html";
    public static final String MANY_NEWS_UEL = BASE_HEAD + "industryTrends.html";
    public static final String SHOP_UEL = BASE_HEAD + "store.html";
    public static final String CART_URL = BASE_HEAD + "shopcart.html";

    /**
     * Used by getBannerJumpUrl for identifier 3 with an id parameter.
     */
    public static final String GOOD_URL = BASE_HEAD + "commodityDetail.html";
    public static final String EXCHANGE_URL = BASE_HEAD + "exchange.html";
    public static final String QUESTION_URL = BASE_HEAD + "question.html";
    public static final String PAY_SUCC = BASE_HEAD + "paySuccess.html";
    public static final String MY_URL = BASE_HEAD + "my.html";
    public static final String ABOUT_URL = BASE_HEAD + "about.html";
    public static final String FEEDBACK_URL = BASE_HEAD + "feedback.html";
    public static final String GROUP_URL = BASE_HEAD + "setGroup.html";
    public static final String ACCOUNT_URL = BASE_HEAD + "account.html";
    public static final String ADDRESS_URL = BASE_HEAD + "myAddress.html";
    public static final String MYCOLLECT_URL = BASE_HEAD + "myCollect.html";
    public static final String MYORDER_URL = BASE_HEAD + "myOrder.html";



}
