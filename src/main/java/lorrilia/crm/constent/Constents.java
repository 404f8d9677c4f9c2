/*
 * Collects the app's shared constants: numeric outcome codes, the strings compared with a server
 * reply's Result field, keys for stored preferences and push extras, and one string per screen.
 * Most members are final, but CHANGETABINDEXREC, NETCONNECTION_STATE, AUTOLOGIN, SERVERURLKEY and
 * isForeground are plain static fields, so any code can reassign them and every reader then sees
 * the new value for the rest of the process.
 */
package lorrilia.crm.constent;

public class Constents {

    public static String CHANGETABINDEXREC="lorrilia.tab.change";

    /**
     * Starts false on every process start and nothing in this class updates it, so its value is
     * whatever other code last wrote.
     */
    public static boolean NETCONNECTION_STATE=false;//网络连接状态

    public static String AUTOLOGIN="autologin";//是否自动登录的key

    /**
     * The outcome codes are three distinct ints: 0 for success, -1 when the network is unavailable
     * and 1 for every other failure, so a caller can tell network loss apart by value alone.
     */
    public static final int ACTION_SUCCESS=0;//成功
    public static final int ACTION_FIALD_NETWORKCANTCONNECTION=-1;//网络不可用
    public static final int ACTION_FIALD_OTHER=1;//其他错误

    /**
     * LOGINUSERNAME and LOGINPWD are key names, not the values kept under them.
     */
    public static final String LOGINUSERNAME="LOGINUSERNAME";//登录用户名
    public static final String LOGINPWD="LOGINPWD";//登录密码

    /**
     * Matched with equals against the Result string of a reply, as the list views and the search
     * dialog do, so the test is case-sensitive: a reply of "success" counts as not successful.
     */
    public final static String REQUESTSUCCESS="Success";
    public final static String REQUESTFAILED="Failed";

/*****************************************账户信息KEY*******************************************************************************************/
    public final static String TOKEN="TOKEN";
    public final static String USERNAME="USERNAME";
    public final static String DEPART="DEPART";
    /**
     * Unlike its neighbours the value is mixed case; the client search dialog reads the signed-in
     * user id from preferences under this exact key.
     */
    public final static String USERID="UserId";
    public static String SERVERURLKEY="8f73b06a81b24be09ec415f70d3166e4";


/*****************************************activity*******************************************************************************************/
    public final static String LOGINACTIVITY="lorrilia.loginactivitys";//登录
    public final static String MAINACTIVITY="lorrilia.mainactivity";//主界面
    public final static String FINDPWDACTIVITY="lorrilia.findpwdactivity";//找回密码
    public final static String RESETPWDACTIVITY="lorrilia.resetpwdactivity";//重置密码
    public final static String CUSTOMERLISTACTIVITY="lorrilia.customerlistactivity";//客户列表
    public final static String CUSTOMERINFOACTIVITY="lorrilia.customerinfoactivity";//客户详情
    public final static String CUSTOMERUPDATEACTIVITY="lorrilia.customerupdateactivity";//客户修改
    public final static String SCHEDULEACTIVITY="lorrilia.scheduleactivity";//行程
    public final static String USERCENTERACTIVITY="lorrilia.usercenteractivity";//个人中心
    public final static String MESSAGECENTERACTIVITY="lorrilia.messagecenteractivity";//消息中心
    public final static String PHOTOSELECTORACTIVITY="lorrilia.photoselectoractivity";//图片选择
    public final static String ADDCOSTACTIVITY="lorrilia.addcostactivity";//添加费用
    public final static String COSTLISTACTIVITY="lorrilia.costlistactivity";//费用列表
    public final static String ADDAPPOINTMENTACTIVITY="lorrilia.addappointmentactivity";//添加预约
    public final static String APPOINTMENTLISTACTIVITY="lorrilia.appointmentlistactivity";//预约列表
    public final static String APPOINTMENTINFOACTIVITY="lorrilia.appointmentinfoactivity";//预约详情
    public final static String PACKAGELISTACTIVITY="lorrilia.packagelistactivity";//套餐列表
    public final static String PACKAGEINFOACTIVITY="lorrilia.packageinfoactivity";//套餐详情
    public final static String EXAMINATIONLISTACTIVITY="lorrilia.examinationlistactivity";//体检列表
    public final static String EXAMINATIONINFOACTIVITY="lorrilia.examinationinfoactivity";//体检详情
    public final static String RECEIVABLESLISTACTIVITY="lorrilia.receivableslistactivity";//应收列表
    public final static String RECEIVABLESINFOACTIVITY="lorrilia.receivablesinfoactivity";//应收详情
    public final static String STATISTICSINFOACTIVITY="lorrilia.statisticsinfoactivity";//统计详情
    public final static String UPLOADREPORTPICACTIVITY="lorrilia.uploadreportpicactivity";//上传体检报告
    public final static String VISITLISTACTIVITY="lorrilia.visitlistactivity";//拜访列表
    public final static String VISITINFOACTIVITY="lorrilia.visitinfoactivity";//拜访详情
    public final static String HOMEPAGEACTIVITY="lorrilia.homepageactivity";//首页

    /*****************************************推送相关定义*******************************************************************************************/
    public static boolean isForeground = false;//标记应用是否在前台运行
    public static final String MESSAGE_RECEIVED_ACTION="com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE="title";
    public static final String KEY_MESSAGE="message";
    public static final String KEY_EXTRAS="extras";
}
