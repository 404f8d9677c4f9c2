/*
 * Serializable triple of client id, client name and project id, all kept as text and null until
 * set; the same three field names also appear in ExamReservationVO.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 可预约的客户
 * @ClassName: ClientVO 
 *  
 */
public class ClientVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ClientId;  //工商ID
	private String ClientName;  //工商名称
	private String ProjectId;  //项目ID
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
}
