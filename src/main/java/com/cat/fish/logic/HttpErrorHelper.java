package com.cat.fish.logic;

import android.app.Activity;

import com.cat.fish.app.CatFishApplication;
import com.framework.network.HttpError;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

import org.json.JSONObject;

/**
 * Classifies a server reply as an error and maps its numeric status to a message, using the JSON
 * field status.
 */
public class HttpErrorHelper {

	public static boolean isRequestError(String result, HttpError error) {
		boolean result_error = false;
		// A transport error or an empty body counts as a failure before any JSON parsing.
		if (error != null || StringUtil.isEmpty(result)) {
			result_error = true;
		} else {
			try {
				JSONObject result_object = new JSONObject(result);
				if (result_object != null) {
					String result_status = result_object.getString("status");
					if (!result_status.equals("2000000")) {
						result_error = true;
					}
					
					// 5000104 overrides the check above, so that status is reported as not an
					// error even though it is not 2000000.
					if( result_status.equals("5000104") ){
						result_error = false;
					}
				}
			} catch (Exception e) {
				// Invalid JSON or a missing status field throws here, and the reply is treated as
				// an error.
				result_error = true;
				e.printStackTrace();
			}
		}
		return result_error;
	}

	public static String getRequestErrorReason(Activity ativity, String result,
			HttpError error) {
		// The network-error text is the default; it stays when there is a transport error, an
		// empty body, a parse failure or an unknown status code.
		String errorReason = CatFishApplication.getInstance_2().getString(R.string.common_text_error_net);
		if (error != null || StringUtil.isEmpty(result)) {
			
		} else {
			try {
				JSONObject result_object = new JSONObject(result);
				if (result_object != null) {
					int result_status = result_object.getInt("status");
					switch (result_status) {
					case 4000000:
						errorReason = "客户端出错";
						break;
					case 5000000:
						errorReason = "服务端内部错误";
						break;
					case 5000001:
						errorReason = "服务出错";
						break;
					case 5000010:
						errorReason = "应用签名出错";
						break;
					case 5000014:
						errorReason = "加密参数缺失";
						break;
					case 5000015:
						errorReason = "加密密钥过期";
						break;
					case 5000016:
						errorReason = "加密数据有误";
						break;
					case 5000020:
						errorReason = "参数有误";
						break;
					case 5000051:
						errorReason = "model实体字段不能为空";
						break;
					case 5000052:
						errorReason = "model实体字段长度超出限制";
						break;
					case 5000059:
						errorReason = "model实体字段";
						break;
					case 5000100:
						errorReason = "用户相关";
						break;
					case 5000101:
						errorReason = "手机号已经被使用";
						break;
					case 5000102:
						errorReason = "用户名密码错误";
						break;
					case 5000103:
						errorReason = "会话信息失效";
						// Besides setting the message, an expired-session status starts the
						// application's autoLogin.
						CatFishApplication.getInstance_2().autoLogin();
						break;
					case 5000104:
						errorReason = "用户未登录";
						break;
					case 5000105:
						errorReason = "手机校验码无效";
						break;
					case 5000106:
						errorReason = "用户已经被锁定";
						break;
					
					case 5000201:
						errorReason = "文件个数超过限制";
						
						
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return errorReason;
	}

}
