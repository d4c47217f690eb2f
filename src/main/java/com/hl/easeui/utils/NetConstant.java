/*
 * Holds the server endpoint addresses the app calls, each formed by appending a module folder and
 * handler name to DEFAULT_URL, grouped into user, system, sale, money and fee sections. Besides
 * these constants, it keeps two mutable static strings, TOKEN and TOKEN_KEY, which start empty and
 * are shared across the process by whatever code assigns them. The private constructor prevents
 * instances, so every member is reached statically.
 */
package com.hl.easeui.utils;

public class NetConstant {

    /**
     * Base of every endpoint below. These are compile-time constants, so classes that use them
     * carry the full strings inline and must be recompiled after this value changes.
     */
    public static final String DEFAULT_URL = "http://203.0.113.1:8090/App/";
    /**
     * Site root without the App/ segment. DEFAULT_URL repeats the same host and port as a separate
     * literal, so the two have to be edited together.
     */
    public static final String WEB_ROOT = "http://203.0.113.1:8090/";

    /**
     * Not final: it stays empty until some code assigns it, and every reader then sees the latest
     * assignment.
     */
    public static String TOKEN = "";
    /**
     * Also starts empty and is mutable in the same way as TOKEN.
     */
    public static String TOKEN_KEY = "";

    /**
     * Prevents instantiation, since the class only groups static members.
     */
    private NetConstant() {}

    //User
    public static final String USER_LOGIN = DEFAULT_URL + "UserMgr/UserLogin.ashx";
    public static final String USER_REGISTER = DEFAULT_URL + "UserMgr/UserRegister.ashx";
    public static final String USER_CHANGE_PWD = DEFAULT_URL + "UserMgr/UserChangePwd.ashx";
    public static final String USER_CHANGE_PAY_PWD = DEFAULT_URL + "UserMgr/UserChangePayPwd.ashx";
    public static final String USER_FIND_PWD = DEFAULT_URL + "UserMgr/UserFindPwd.ashx";
    public static final String USER_LOAD = DEFAULT_URL + "UserMgr/UserLoad.ashx";
    /**
     * The field name is shortened but the handler is UserUpdateNickname.ashx, while the next field
     * maps to UserUpdateNickOther.ashx.
     */
    public static final String USER_UPDATE_NICK = DEFAULT_URL + "UserMgr/UserUpdateNickname.ashx";
    public static final String USER_UPDATE_NICK_OTHER = DEFAULT_URL + "UserMgr/UserUpdateNickOther.ashx";
    public static final String USER_UPDATE_AVATAR = DEFAULT_URL + "UserMgr/UserUpdateAvatar.ashx";
    public static final String USER_LIST = DEFAULT_URL + "UserMgr/UserList.ashx";
    public static final String USER_LIST_LOGIN_CODES = DEFAULT_URL + "UserMgr/UserListLoginCodes.ashx";
    public static final String USER_ONLINE_REFRESH = DEFAULT_URL + "UserMgr/UserOnlineRefresh.ashx";
    public static final String USER_ONLINE_REMIND = DEFAULT_URL + "UserMgr/UserOnlineRemind.ashx";

    //System
    public static final String SYS_FILE_UPLOAD = DEFAULT_URL + "SysMgr/FileUpload.ashx";
    public static final String SYS_AUTH_CODE_SEND = DEFAULT_URL + "SysMgr/AuthCodeSend.ashx";
    public static final String SYS_PARAM_LIST = DEFAULT_URL + "SysMgr/ParamList.ashx";
    public static final String SYS_NOTICE_LIST = DEFAULT_URL + "SysMgr/NoticeList.ashx";
    public static final String SYS_NOTICE_READ = DEFAULT_URL + "SysMgr/NoticeRead.ashx";
    public static final String SYS_NOTICE_UNREAD_COUNT = DEFAULT_URL + "SysMgr/NoticeUnreadCount.ashx";
    public static final String SYS_CONTACT_LIST = DEFAULT_URL + "SysMgr/ContactList.ashx";
    public static final String SYS_CONTACT_READ = DEFAULT_URL + "SysMgr/ContactRead.ashx";
    public static final String SYS_CONTACT_EDIT = DEFAULT_URL + "SysMgr/ContactEdit.ashx";
    public static final String SYS_CONTACT_REPLY_EDIT = DEFAULT_URL + "SysMgr/ContactReplyEdit.ashx";
    public static final String SYS_TRANSFER_REQUEST_LIST = DEFAULT_URL + "SysMgr/TransferRequestList.ashx";
    public static final String SYS_TRANSFER_REQUEST_EDIT = DEFAULT_URL + "SysMgr/TransferRequestEdit.ashx";
    public static final String SYS_REMIND_COUNT = DEFAULT_URL + "SysMgr/SysRemindCount.ashx";
    /**
     * Unlike its neighbors it has no SYS_ prefix, yet it also points into SysMgr/, so search by
     * handler path rather than by prefix.
     */
    public static final String VERSION_LOAD = DEFAULT_URL + "SysMgr/VersionLoad.ashx";


    //Sale
    public static final String SALE_SHOP_LIST = DEFAULT_URL + "SaleMgr/ShopList.ashx";
    /**
     * The field name drops "List", but the handler is ShopTypeList.ashx.
     */
    public static final String SALE_SHOP_TYPE = DEFAULT_URL + "SaleMgr/ShopTypeList.ashx";
    public static final String SALE_GOODS_STATE = DEFAULT_URL + "SaleMgr/GoodsState.ashx";
    public static final String SALE_GOODS_EDIT = DEFAULT_URL + "SaleMgr/GoodsEdit.ashx";
    public static final String SALE_GOODS_DELETE = DEFAULT_URL + "SaleMgr/GoodsDelete.ashx";
    public static final String SALE_GOODS_LIST = DEFAULT_URL + "SaleMgr/GoodsList.ashx";
    public static final String SALE_GOODS_LOAD = DEFAULT_URL + "SaleMgr/GoodsLoad.ashx";
    public static final String SALE_GOODS_TYPE_LIST = DEFAULT_URL + "SaleMgr/GoodsTypeList.ashx";
    public static final String SALE_GOODS_TYPE_SHOP = DEFAULT_URL + "SaleMgr/GoodsTypeShop.ashx";
    public static final String SALE_ORDER_NEW = DEFAULT_URL + "SaleMgr/OrderNew.ashx";
    public static final String SALE_ORDER_LIST = DEFAULT_URL + "SaleMgr/OrderList.ashx";
    public static final String SALE_ORDER_LOAD = DEFAULT_URL + "SaleMgr/OrderLoad.ashx";
    public static final String SALE_ORDER_PAY = DEFAULT_URL + "SaleMgr/OrderPay.ashx";
    public static final String SALE_ORDER_SEND = DEFAULT_URL + "SaleMgr/OrderSend.ashx";
    public static final String SALE_ORDER_CANCEL = DEFAULT_URL + "SaleMgr/OrderCancel.ashx";
    public static final String SALE_ORDER_COUNT = DEFAULT_URL + "SaleMgr/OrderCount.ashx";
    public static final String SALE_ORDER_OWNER_COUNT = DEFAULT_URL + "SaleMgr/OrderOwnerCount.ashx";
    public static final String SALE_ORDER_READ = DEFAULT_URL + "SaleMgr/OrderRead.ashx";
    public static final String SALE_CART_LOAD = DEFAULT_URL + "SaleMgr/CartLoad.ashx";
    /**
     * This and the next constant differ by one letter yet name two separate handlers,
     * CartUpdate.ashx and CartUpdates.ashx.
     */
    public static final String SALE_CART_UPDATE = DEFAULT_URL + "SaleMgr/CartUpdate.ashx";
    public static final String SALE_CART_UPDATES = DEFAULT_URL + "SaleMgr/CartUpdates.ashx";
    public static final String SALE_CART_COUNT = DEFAULT_URL + "SaleMgr/CartCount.ashx";

    //Money
    public static final String MONEY_LIST = DEFAULT_URL + "MoneyMgr/MoneyList.ashx";
    public static final String MONEY_TRANSFER = DEFAULT_URL + "MoneyMgr/MoneyTransfer.ashx";
    /**
     * The field says RECEIVE but the handler uses the abbreviation Rcv, as do the MONEY_RCV_*
     * constants below.
     */
    public static final String MONEY_RECEIVE = DEFAULT_URL + "MoneyMgr/MoneyRcv.ashx";
    public static final String MONEY_RCV_CANCEL = DEFAULT_URL + "MoneyMgr/MoneyRcvCancel.ashx";
    public static final String MONEY_RCV_EXISTS = DEFAULT_URL + "MoneyMgr/MoneyRcvExists.ashx";
    public static final String MONEY_RCV_STATE = DEFAULT_URL + "MoneyMgr/MoneyRcvState.ashx";
    public static final String MONEY_RCV_LOAD = DEFAULT_URL + "MoneyMgr/MoneyRcvLoad.ashx";
    public static final String MONEY_PAY = DEFAULT_URL + "MoneyMgr/MoneyPay.ashx";
    public static final String MONEY_USER_PACKET_NEW = DEFAULT_URL + "MoneyMgr/UserPacketNew.ashx";
    public static final String MONEY_USER_PACKET_OPEN = DEFAULT_URL + "MoneyMgr/UserPacketOpen.ashx";
    public static final String MONEY_USER_PACKET_LOAD = DEFAULT_URL + "MoneyMgr/UserPacketLoad.ashx";
    public static final String MONEY_WITHDRAW_REQUEST = DEFAULT_URL + "MoneyMgr/WithdrawRequest.ashx";
    public static final String MONEY_WITHDRAW_LIST = DEFAULT_URL + "MoneyMgr/WithdrawList.ashx";

    //Fee
    public static final String FEE_LIST = DEFAULT_URL + "FeeMgr/RoomFeeList.ashx";
    public static final String FEE_LOAD = DEFAULT_URL + "FeeMgr/RoomFeeLoad.ashx";
    public static final String FEE_PAY = DEFAULT_URL + "FeeMgr/RoomFeePay.ashx";

}
