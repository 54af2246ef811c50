// Stand-in for the outside payment SDK's MobileSecurePayer (card signing; the SDK is not
// available here). pay posts Message(what, obj = result JSON text) to the handler.
// It answers UNPAID: ret_code "1006" with a ret_msg saying the payment service is not available.
// Only a test may switch it to answer paid (setAnswerPaid(true)): then ret_code "0000", and
// no_agree is the "no_agree" field of the order text (the registerShopCard content, read as JSON).
package com.pridadex.util.pay;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer
{
	private static boolean answerPaid = false;

	/** For tests only: makes pay answer paid (true) or unpaid (false, the default). */
	public static void setAnswerPaid(boolean paid)
	{
		answerPaid = paid;
	}

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity,
			boolean isTestMode, boolean flag)
	{
		JSONObject result = new JSONObject();
		try
		{
			if (answerPaid)
			{
				result.put("ret_code", "0000");
				result.put("ret_msg", "交易成功");
				result.put("no_agree", BaseHelper.string2JSON(orderInfo).optString("no_agree"));
			} else
			{
				result.put("ret_code", "1006");
				result.put("ret_msg", "支付服务在此不可用");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(what, result.toString()));
		return true;
	}
}
