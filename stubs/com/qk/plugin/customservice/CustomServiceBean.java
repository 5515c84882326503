/*
 * Plain stand-in for the customer-service plugin (com.qk.plugin.customservice), whose server
 * cannot be had here. Written from what Luajavabridge calls; each call is logged under tag
 * "QKCustomService".
 */
package com.qk.plugin.customservice;

public class CustomServiceBean {

	private String uid;
	private String username;
	private String roleBalance;
	private String roleId;
	private String roleName;
	private String rolePartyName;
	private String roleServerName;
	private String productCode;
	private String vipLevel;
	private boolean showUploadPhoto;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRolePartyName(String rolePartyName) {
		this.rolePartyName = rolePartyName;
	}

	public void setRoleServerName(String roleServerName) {
		this.roleServerName = roleServerName;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setShowUploadPhoto(boolean showUploadPhoto) {
		this.showUploadPhoto = showUploadPhoto;
	}

	@Override
	public String toString() {
		return "uid " + uid + " user " + username + " role " + roleId + " " + roleName + " on " + roleServerName
				+ " party " + rolePartyName + " vip " + vipLevel + " balance " + roleBalance + " product "
				+ productCode + " upload photo " + showUploadPhoto;
	}
}
