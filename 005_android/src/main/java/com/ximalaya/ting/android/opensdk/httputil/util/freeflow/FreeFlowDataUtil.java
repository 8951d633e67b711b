/*
 * Persists free-flow state under fixed SharedPreferences keys and reads it back: token, partyId,
 * phone number, IMSI, proxy server, chosen mobile type, order status and the date of its last
 * update. Every save and remove method writes straight through SharedPreferencesUtil. Each getter
 * instead branches on BaseUtil.isMainProcess: the main process reads preferences directly, and any
 * other process queries FreeFlowReadSPContentProvider. The single instance is created lazily by
 * getInstance and holds only the application context plus an in-memory free-flow flag.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.Calendar;

public class FreeFlowDataUtil {

	private Context mContext;
	private static FreeFlowDataUtil instance;
	/**
	 * Kept only in memory and never written to preferences, so each process has its own value,
	 * starting at false.
	 */
	private boolean isUsingFreeFlow;

	/**
	 * Creates the instance on the first call only; later calls ignore their context argument and
	 * return that same instance.
	 */
	public static FreeFlowDataUtil getInstance(@NonNull Context context) {
		if (instance == null) {
			instance = new FreeFlowDataUtil(context);
		}
		return instance;
	}

	private FreeFlowDataUtil(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to an Activity or another short-lived context.
		mContext = context.getApplicationContext();
	}

	/**
	 * 清除保存的订购状态更新日期
	 */
	public void removeUpdateOrderStatusDate() {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.removeByKey("update_order_status");
	}

	/**
	 * 保存订购状态更新日期
	 */
	public void saveUpdateOrderStatusDate() {
		// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded, so month 3,
		// day 7 appends "0307" to the year.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		String currentDate = year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		// The date is stored as a year-month-day string that getSavedUpdateOrderStatusDate returns
		// unchanged, for example "20240307" for year 2024, month 3, day 7.
		preferences.saveString("update_order_status", currentDate);
	}

	/**
	 * 清除保存的token
	 */
	public void removeToken() {
		// Clears partyId together with token, although saveToken and savePartyId store them
		// separately.
		SharedPreferencesUtil.getInstance(mContext).removeByKey("token");
		SharedPreferencesUtil.getInstance(mContext).removeByKey("partyId");
	}

	public void saveProxyServer(String proxyServerInfo) {
		// Null or empty input is ignored rather than clearing the key. saveIMSI, savePhoneNumber,
		// saveToken and savePartyId follow the same rule, so clearing needs the matching remove
		// method.
		if (TextUtils.isEmpty(proxyServerInfo))
			return;
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.saveString("proxy_server", proxyServerInfo);
	}

	/**
	 * 清除保存的 IMSI
	 */
	public void removeSavedIMSI() {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.removeByKey("phone_imsi");
	}

	/**
	 * 清除保存的手机号码
	 */
	public void removeSavedPhoneNumber() {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.removeByKey("phone_number");
	}

	/**
	 * 保存 IMSI
	 */
	public void saveIMSI(String imsi) {
		if (TextUtils.isEmpty(imsi))
			return;
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.saveString("phone_imsi", imsi);
	}

	/**
	 * 保存手机号码
	 */
	public void savePhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone))
			return;
		SharedPreferencesUtil.getInstance(mContext).saveString("phone_number", phone);
	}

	/**
	 * 保存 token
	 */
	public void saveToken(String token) {
		if (TextUtils.isEmpty(token))
			return;
		SharedPreferencesUtil.getInstance(mContext).saveString("token", token);
	}

	/**
	 * 保存 partyId
	 */
	public void savePartyId(String partyId) {
		if (TextUtils.isEmpty(partyId))
			return;
		SharedPreferencesUtil.getInstance(mContext).saveString("partyId", partyId);
	}

	/**
	 * 保存用户流量类型
	 */
	public void saveChooseMobileType(int type) {
		// Any int is stored as given. Once removeChooseMobileType clears the key,
		// getChooseMobileType reports 3 again.
		SharedPreferencesUtil.getInstance(mContext).saveInt("choose_mobile_type", type);
	}

	/**
	 * 清除保存的用户流量类型
	 */
	public void removeChooseMobileType() {
		SharedPreferencesUtil.getInstance(mContext).removeByKey("choose_mobile_type");
	}

	public void removeOrderStatus() {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		preferences.removeByKey("order_status");
	}

	public void updateOrderStatus(int status) {
		SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(mContext);
		// Overwrites any earlier status. After removeOrderStatus, getOrderStatus falls back to -1.
		preferences.saveInt("order_status", status);
	}

	/**
	 * 获取用户流量类型，未保存时为3
	 */
	public int getChooseMobileType() {
		// Only the main process reads preferences directly. Outside it, a missing key or a failed
		// query yields 3 as well.
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getInt("choose_mobile_type", 3);
		else
			return getIntValueByContentProvider("choose_mobile_type", 3);
	}

	/**
	 * 获取保存的 token
	 */
	public String getFreeFlowToken() {
		// Outside the main process the token comes from the provider query, so a missing row or a
		// failed query yields null. The other string getters behave the same way.
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getString("token");
		else
			return getStringValueByContentProvider("token");
	}

	/**
	 * 获取保存的 partyId
	 */
	public String getFreePartyId() {
		if (BaseUtil.isMainProcess(mContext)) {
			return SharedPreferencesUtil.getInstance(mContext).getString("partyId");
		} else
			return getStringValueByContentProvider("partyId");
	}

	/**
	 * 获取保存的手机号码
	 */
	public String getSavedPhoneNumber() {
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getString("phone_number");
		else
			return getStringValueByContentProvider("phone_number");
	}

	/**
	 * 获取用户订购免流服务状态
	 */
	public int getOrderStatus() {
		// -1 means never saved, in every process.
		if (BaseUtil.isMainProcess(mContext)) {
			return SharedPreferencesUtil.getInstance(mContext).getInt("order_status", -1);
		} else {
			return getIntValueByContentProvider("order_status", -1);
		}
	}

	/**
	 * 获取保存的imsi
	 */
	public String getSavedIMSI() {
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getString("phone_imsi");
		else
			return getStringValueByContentProvider("phone_imsi");
	}

	/**
	 * 获取保存的订购状态更新日期
	 */
	public String getSavedUpdateOrderStatusDate() {
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getString("update_order_status");
		else
			return getStringValueByContentProvider("update_order_status");
	}

	public String getSavedProxyServer() {
		if (BaseUtil.isMainProcess(mContext))
			return SharedPreferencesUtil.getInstance(mContext).getString("proxy_server");
		else
			return getStringValueByContentProvider("proxy_server");
	}

	@Nullable
	private String getStringValueByContentProvider(String column) {
		Cursor cursor = null;
		ContentResolver cr = mContext.getContentResolver();
		if (cr != null) {
			try {
				// Sends the value type "string" and the preference key as the two selection
				// arguments. Only the first row is read, from its cursor_value column.
				cursor = cr.query(FreeFlowReadSPContentProvider.freeFlowUri, null, "type=?&name=?",
						new String[] { "string", column }, null);
				if (cursor != null && cursor.moveToFirst()) {
					int idx = cursor.getColumnIndex("cursor_value");
					return cursor.getString(idx);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				// Closing in finally runs on the early return and on the exception path alike; a
				// failure while closing is only logged.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached when there is no ContentResolver, the cursor is null or empty, or the query
		// threw.
		return null;
	}

	/**
	 * Same as the string version but reads an int. A missing value and every failure path return
	 * defValue.
	 */
	@Nullable
	private int getIntValueByContentProvider(String column, int defValue) {
		Cursor cursor = null;
		ContentResolver cr = mContext.getContentResolver();
		if (cr != null) {
			try {
				cursor = cr.query(FreeFlowReadSPContentProvider.freeFlowUri, null, "type=?&name=?",
						new String[] { "int", column }, null);
				if (cursor != null && cursor.moveToFirst()) {
					int idx = cursor.getColumnIndex("cursor_value");
					return cursor.getInt(idx);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public void setUsingFreeFlow(boolean usingFreeFlow) {
		// Changes only this process's flag; other processes keep their own copy.
		isUsingFreeFlow = usingFreeFlow;
	}

	public boolean isUsingFreeFlow() {
		return isUsingFreeFlow;
	}
}
