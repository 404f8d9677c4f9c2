/*
 * Builds every server endpoint by joining one base address with a fixed path. The base is read
 * from the system property lorrilia.server, with a built-in default, and all joining happens once
 * when the class initializes. The property must therefore be set before NetConfig is first used;
 * later changes leave every URL as it was. Callers hand these strings to the POST helper, as the
 * client search dialog does with GETCLIENT_APPLIST.
 */
package lorrilia.crm.constent;

public class NetConfig {

    /**
     * Paths below carry no leading slash, so the base must end with one; a base ending in :9013
     * without it would join to :9013api/user/login.
     */
    private static final String SERVER=System.getProperty("lorrilia.server", "http://203.0.113.10:9013/");

    /**
     * Paths fall under four prefixes: api/user for account actions; api/client for customers,
     * visits, costs and appointments; api/service for packages, exams and receivables; and
     * api/message for messages.
     */
    public static final String LOGINURL=SERVER+"api/user/login";//登录
    public static final String PASSRESET=SERVER+"api/user/PassReset";//重置密码
    public static final String PASSBACK=SERVER+"api/user/PassBack";//找回密码
    public static final String CUSTOMERLISTURL=SERVER+"api/user/login";//登录
    public static final String GETCOMLIST=SERVER+"api/service/GetComList";//套餐列表
    public static final String GETCLIENTDATA=SERVER+"api/client/GetClientList";//客户列表
    public static final String GETCLIENTDETAILDATA=SERVER+"api/client/GetClientDetail";//客户详情
    public static final String LABELTATUS=SERVER+"api/client/Labeltatus";//获取客户标签
    public static final String GETCLIENT_APPLIST=SERVER+"api/client/GetClient_AppList";//获取客户列表
    public static final String CLIENTSTATUS=SERVER+"api/client/ClientStatus";//获取客户意向
    public static final String SALESCHANNELS=SERVER+"api/client/SalesChannels";//获取销售渠道
    public static final String INDUSTRYTYPE=SERVER+"api/client/IndustryType";//获取行业类型
    public static final String MARKETCOSTTYPE=SERVER+"api/client/MarketCostType";//获取费用类型
    public static final String VISITWAY=SERVER+"api/client/VisitWay";//获取客户拜访方式
    public static final String GETMESSAGE=SERVER+"api/message/GetMessage";//获取消息
    public static final String VISITCONCASTLIST=SERVER+"api/client/GetContacts_List";//获取客户的联系人列表
    public static final String GETRESERVATIONSCHEDULECALENDAR_LIST=SERVER+"api/client/GetReservationScheduleCalendar_List";//获取行程信息
    public static final String VISITCONCLUSION=SERVER+"api/client/VisitConclusion";//获取拜访结论
    public static final String POSTSENDIMAGE=SERVER+"api/client/sendImage";//上传图片
    public static final String GETVISITRECORD=SERVER+"api/client/GetVisitRecord_ClientList";//查看某个客户当前月的拜访信息


    /**
     * Built from the same base as every other URL, so pointing the property at another server
     * moves these list endpoints along with login.
     */
    public static final String GETVISITRECORDLIST=SERVER+"api/client/GetVisitRecordList";//获取拜访列表
    /**
     * This single statement declares the whole group below, so every name in it shares public
     * static final; add a new entry before the final semicolon with a leading comma, or write it
     * as a separate declaration.
     */
    public static  final String INSERTCOST=SERVER+"api/client/InsertCost",//添加费用
            GETCOST_LIST=SERVER+"api/client/GetCost_List",//获取费用列表
            DELCONTACTS=SERVER+"api/client/DelContacts",//删除联系人
            GETRECEIVABLELIST=SERVER+"api/service/GetReceivableList",//获取客户的应收明细信息
            GETEXAMDATA_LIST=SERVER+"api/service/GetExamData_List",//获取客户的体检明细信息
            GETCOM_ALLLIST=SERVER+"api/service/GetCom_AllList",//获取基本套餐
            GETONEEXAMDATALIST=SERVER+"api/service/GetOneExamDataList",//获取明细中的体检明细
            GETSINGLECLIENTEXAMDATALIST=SERVER+"api/service/GetSingleClientExamDataList",//统计明细里面的体检明细
            GETSINGLECLIENTRECEIVABLELIST=SERVER+"api/service/GetSingleClientReceivableList",//统计明细里面的应收明细
            INSERTUPDATECLIENT=SERVER+"api/client/InsertUpdateClient",//添加/修改客户接口（有ID即为修改、没有就是新增客户）
            INSERTUPDATEVISITRECORD=SERVER+"api/client/InsertUpdateVisitRecord",//客户的拜访信息新增/或修改
            GETCLIENT_OPERATE=SERVER+"api/client/GetClient_Operate",//获取客户的所有基本信息
            GETVISITRECORD_OPERATE=SERVER+"api/client/GetVisitRecord_Operate",//查看拜访基本信息
            INSERTUPDATECONTACTS=SERVER+"api/client/InsertUpdateContacts",//点击我的客户点击联系人添加/修改联系人
            GETAPPEXAMRESERVATIONRECORD_LIST=SERVER+"api/client/GetAppExamReservationRecord_List",//查看待审核预约信息
            GETEXAMRESERVATIONRECORD_LIST=SERVER+"api/client/GetExamReservationRecord_List",//查看预约信息
            GETEXAMRESERVATIONRECORDDETAIL=SERVER+"api/client/GetExamReservationRecordDetail",//查看预约详情
            INSERTUPDATEAPPEXAMRESERVATIONRECORD=SERVER+"api/client/InsertUpdateAppExamReservationRecord",//拜访：插入/修改预约记录
            DELAPPEXAMRESERVATIONRECORDATTACHMENT=SERVER+"api/client/DelAppExamReservationRecordAttachment",//拜访：删除（修改）预约记录的附件
            SENDIMAGEANDINSERTAPPEXAMRESERVATIONRECORDATTACHMENT=SERVER+"api/client/SendImageAndInsertAppExamReservationRecordAttachment",//拜访：更新预约记录的附加(仅能拜访修改的预约使用)
            GETAPPEXAMRESERVATIONRECORD_OPERATE=SERVER+"api/client/GetAppExamReservationRecord_Operate";//修改预约时候，获取预约记录
    /**
     * Declared apart from the group above but built the same way, from the same base, at class
     * load.
     */
    public static final String BASEPACKAGE=SERVER+"api/service/GetBasePackageList";//基础套餐


}
