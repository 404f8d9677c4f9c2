/*
 * Serializable exam reservation record with eleven String fields that default to null; it combines
 * the client and project ids of ClientVO with a review status, a review note, a date range, a head
 * count and a location.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 体检预约记录
 * @ClassName: ExamReservationVO 
 *  
 */
public class ExamReservationVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Id;  //预约ID
	private String ClientId;  //工商ID
	private String ClientName;  //工商名称
	private String ProjectId;  //项目ID
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String Status;  //审核状态
	private String Remark;  //备注
	private String ApprovalExplanation;  //审核说明
	/**
	 * Begin and end dates are strings, so ordering or range checks must parse them, and nothing
	 * here ensures BeginDate precedes EndDate.
	 */
	private String BeginDate;  //体检开始日期
	private String EndDate;  //体检结束日期
	/**
	 * Text, like PeopleNum in AppointmentInfoVO, so it must be parsed before counting.
	 */
	private String PeopleNum;  //体检人数
	private String ExamArea;  //体检地点
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getProjectId() {
		return ProjectId;
	}
	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getApprovalExplanation() {
		return ApprovalExplanation;
	}
	public void setApprovalExplanation(String approvalExplanation) {
		ApprovalExplanation = approvalExplanation;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getPeopleNum() {
		return PeopleNum;
	}
	public void setPeopleNum(String peopleNum) {
		PeopleNum = peopleNum;
	}
	public String getExamArea() {
		return ExamArea;
	}
	public void setExamArea(String examArea) {
		ExamArea = examArea;
	}
}
