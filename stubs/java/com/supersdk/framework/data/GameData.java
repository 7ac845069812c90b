// Stand-in for the publisher's SuperSDK game data (the SDK is not part of this project):
// keeps what is set, and shows it in the stand-in's log through toString.
package com.supersdk.framework.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameData {

	private final Map<String, String> data = new LinkedHashMap<String, String>();

	public void setServerId(String serverId) {
		data.put("serverId", serverId);
	}

	public void setAccountId(String accountId) {
		data.put("accountId", accountId);
	}

	public void setServerName(String serverName) {
		data.put("serverName", serverName);
	}

	public void setRoleId(String roleId) {
		data.put("roleId", roleId);
	}

	public void setRoleLevel(String roleLevel) {
		data.put("roleLevel", roleLevel);
	}

	public void setRoleName(String roleName) {
		data.put("roleName", roleName);
	}

	public void setLoginData(String loginData) {
		data.put("loginData", loginData);
	}

	public void setData(String key, String value) {
		data.put(key, value);
	}

	@Override
	public String toString() {
		return "GameData" + data;
	}
}
