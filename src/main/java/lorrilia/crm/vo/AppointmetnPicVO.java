/*
 * Describes one uploaded picture tied to an appointment: the stored file path, the appointment id
 * in AppId and the picture's own Id, all Strings kept as set with no validation.
 */
package lorrilia.crm.vo;

import java.io.Serializable;

/** 
 * 预约，上传图片信息
 * @ClassName: AppointmetnPicVO 
 *  
 */
public class AppointmetnPicVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String FilePath;   //文件路径
	private String AppId;
	private String Id;
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}


}
