/*
 * Gathers a role report as key-value pairs whose text form is what QYManager sends to the service.
 */
package com.obmebex.sdkall.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoleInfos {
    /**
     * A LinkedHashMap keeps keys in the order they were first set, and setting a key again
     * replaces its value without moving it. For example, setInfoType(2) then setRoleId("r7") give
     * "RoleInfos{infoType=2, roleId=r7}".
     */
    private final Map<String, Object> infos = new LinkedHashMap<>();

    public void setInfoType(int infoType) {
        infos.put("infoType", infoType);
    }

    public void setRoleName(String roleName) {
        infos.put("roleName", roleName);
    }

    public void setRoleId(String roleId) {
        infos.put("roleId", roleId);
    }

    public void setRoleLevel(String roleLevel) {
        infos.put("roleLevel", roleLevel);
    }

    public void setServerName(String serverName) {
        infos.put("serverName", serverName);
    }

    public void setServerId(String serverId) {
        infos.put("serverId", serverId);
    }

    public void setCreateRoleTime(String createRoleTime) {
        infos.put("createRoleTime", createRoleTime);
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        infos.put("roleUpLevelTime", roleUpLevelTime);
    }

    public void setPartyName(String partyName) {
        infos.put("partyName", partyName);
    }

    public void setVip(String vip) {
        infos.put("vip", vip);
    }

    public void setBalance(String balance) {
        infos.put("balance", balance);
    }

    @Override
    public String toString() {
        // Map text is "{key=value, ...}" in insertion order, and a null value prints as "null".
        return "RoleInfos" + infos;
    }
}
