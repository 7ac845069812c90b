/*
 * Reports ad conversion events to AdWords conversion tracking through a lazily created singleton.
 * init keeps the activity and parses the SDK config JSON, taking a default conversion id from its
 * "extr" object. track looks up the event's entry with JsonUtil and picks a conversion id, where
 * "conversionid2" in eventInfo overrides the default. When the entry has a label, it reports the
 * event value with the entry's repeatable flag. The lifecycle callbacks do nothing. init must run
 * before any track call that reaches the report, because that call uses the stored activity.
 */
package com.elvano.adsdk.google;

import android.app.Activity;
import android.text.TextUtils;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleImplAd extends AdvertTemplate
{

	private static GoogleImplAd googleImplAd;
	private JSONObject jsonData;
	private Activity act;
	private String conversionid;
	private static String TAG = GoogleImplAd.class.getSimpleName();

	private GoogleImplAd()
	{

	}

	public static GoogleImplAd getInstance()
	{
		if (googleImplAd == null)
		{
			googleImplAd = new GoogleImplAd();
		}
		return googleImplAd;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void init(Activity act, String adSdkInfo)
	{
		this.act = act;
		if (!TextUtils.isEmpty(adSdkInfo))
		{
			try
			{
				jsonData = new JSONObject(adSdkInfo);
				JSONObject jsonExt = jsonData.optJSONObject("extr");
				// A missing "extr" object gives an empty default, so only a per-event
				// "conversionid2" can then enable reporting.
				conversionid = jsonExt == null ? "" : jsonExt.optString("conversionid");
				AdLog.d(TAG, "GoogleImplAd init success");
			}
			catch (JSONException e)
			{
				// A parse failure leaves jsonData and conversionid as they were before this call.
				e.printStackTrace();
			}
		}
	}


	@Override
	public void track(String eventId, Map<String, String> eventInfo)
	{
		JSONObject jobj = JsonUtil.getEventData(eventId, jsonData);
		if (jobj != null)
		{
			String mConversionId = getConversionId(eventInfo);
			if (TextUtils.isEmpty(mConversionId))
			{
				AdLog.e(TAG, "conversionid is null");
			}
			else
			{
				String label = jobj.optString("label");
				// optBoolean gives false when the entry has no "isrepeatable" key.
				boolean isrepeatable = jobj.optBoolean("isrepeatable");
				// commonEvent
				if (!TextUtils.isEmpty(label))
				{
					String eventValue = JsonUtil.getEventValue(jobj, eventInfo);
					AdWordsConversionReporter.reportWithConversionId(act.getApplicationContext(), mConversionId, label,
							"" + eventValue, isrepeatable);
					AdLog.d(TAG, "eventId:" + eventId + "; label:" + label + "; mConversionId:" + mConversionId
							+ "; isrepeatable:" + isrepeatable + "; eventValue:" + eventValue);
				}
			}
		}

	}

    /**
     * Example: with default "A" and eventInfo {conversionid2: "B"} this returns "B". With no such
     * key it returns "A". A null map makes the lookup throw, which is caught, and it also returns
     * "A".
     */
    private String getConversionId(Map<String, String> eventInfo) {
        String cid = conversionid;
        try {
            String cid2 = eventInfo.get("conversionid2");
            if (cid2 != null) {
                cid = cid2;
            }
        } catch (Exception e) {
            AdLog.e(TAG, "conversionid2 is null,cid = " + cid);
        }
        return cid;
    }

}
