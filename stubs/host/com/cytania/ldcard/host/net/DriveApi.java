/*
 * Part of the network stand-in: plays the drive's user calls on api.aliyundrive.com (user info,
 * VIP info) and its token refresh on auth.aliyundrive.com, from the accounts in Accounts. Every
 * other path of api.aliyundrive.com (the file calls) is handed on to DriveFiles.
 */
package com.cytania.ldcard.host.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DriveApi implements NetworkStandIn.Site {

    @Override
    public NetworkStandIn.Response handle(NetworkStandIn.Request request) throws IOException {
        if (request.host.equals("auth.aliyundrive.com")) {
            if (!request.path.equals("/v2/account/token")) {
                return NetworkStandIn.Response.notFound();
            }
            Map<String, Object> body = request.json();
            Accounts.Account account = "refresh_token".equals(body.get("grant_type"))
                    ? Accounts.byRefreshToken(String.valueOf(body.get("refresh_token"))) : null;
            if (account == null || account.signedOut) {
                return error(400, "InvalidParameter.RefreshToken", "The input parameter refresh_token is not valid.");
            }
            Accounts.issueTokens(account);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", account.accessToken);
            answer.put("refresh_token", account.refreshToken);
            answer.put("token_type", "Bearer");
            answer.put("device_id", account.deviceId);
            answer.put("default_sbox_drive_id", account.defaultSboxDriveId);
            answer.putAll(user(account));
            return NetworkStandIn.Response.json(answer);
        }
        if (request.path.equals("/v2/user/get") || request.path.equals("/business/v1.0/users/vip/info")) {
            Accounts.Account account = Accounts.byAccessToken(request.bearer());
            if (account == null) {
                return error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
            }
            if (request.path.equals("/v2/user/get")) {
                return NetworkStandIn.Response.json(user(account));
            }
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("identity", account.identity);
            vip.put("expire", account.vipExpire);
            return NetworkStandIn.Response.json(vip);
        }
        return DriveFiles.handle(request);
    }

    private static Map<String, Object> user(Accounts.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", account.userId);
        user.put("user_name", account.userName);
        user.put("nick_name", account.nickName);
        user.put("avatar", account.avatar);
        user.put("default_drive_id", account.defaultDriveId);
        user.put("resource_drive_id", account.resourceDriveId);
        user.put("backup_drive_id", account.backupDriveId);
        return user;
    }

    private static NetworkStandIn.Response error(int status, String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return NetworkStandIn.Response.text(status, "application/json; charset=utf-8", NetworkStandIn.GSON.toJson(error));
    }
}
