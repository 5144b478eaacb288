/*
 * Builds fixed HTTPS endpoint URLs once, when the class initializes, by joining a scheme, a host
 * from a literal or private getter, and a path. Static fields initialize top to bottom, so each
 * shared prefix must sit above the URLs that concatenate it.
 */
package com.torvolia.core.common.host;

import com.torvolia.core.api.TUSDK;

public final class HostUrls {
	public static final String blankValue = "";

    public static String getApiHost() {
        return "api.service.example";
    }

	/**
	 * Host for euUrl: the base API host when TUSDK.isCnSDK() is true, otherwise whatever
	 * ErrorReporter.getApiHost() returns.
	 */
	private static String getRegionApiHost() {
		String mapi = BaseApiHost;
		if (TUSDK.isCnSDK()) {
			return mapi;
		}
		ErrorReporter.getInstance();
		return ErrorReporter.getApiHost();
	}

	/**
	 * As a compile-time constant it is set before other static initializers run, so the method
	 * above can use it.
	 */
	protected final static String BaseApiHost = "api.service.example";

	private final static String ApiUrlStart = "https://".concat(BaseApiHost).concat("/v2/open/");
	private final static String rs_ApiUrlStart = "https://".concat(getSsApiHost()).concat("/sdk/");

	public static final String appUrl = ApiUrlStart.concat("app");
	public static final String placementUrl = ApiUrlStart.concat("placement");
	public static final String realtimeWaterfallUrl = rs_ApiUrlStart.concat("realtime_waterfall");



	public static final String gdprPolicyUrl = "https://img.service.example/gdpr/PrivacyPolicySetting.html";

	public static final String plWaterfallUrl = ApiUrlStart.concat("pl_wf");

    public static final String daUrl = "https://".concat(getDaHost()).concat("/v1/open/da");

	public static final String tkUrl = "https://".concat(getTkHost()).concat("/v1/open/tk");

	/**
	 * The host is chosen once, at class load, so later changes to TUSDK.isCnSDK() do not alter
	 * this URL.
	 */
	public static final String euUrl = "https://".concat(getRegionApiHost()).concat("/v2/open/eu");

	public static final String bidUrl = "https://".concat(getAdxHost()).concat("/bid");

	public static final String requestUrl = "https://".concat(getAdxHost()).concat("/request");

	public static final String adxTkUrl = "https://".concat("adxtk.service.example").concat("/v1");

	public static final String openApiReqUrl = "https://".concat(getAdxHost()).concat("/openapi/req");

	public static final String rrdUrl = "https://".concat("tk.service.example").concat("/ss/rrd");

	public static final String areaUrl = ApiUrlStart.concat("area");

	public static final String flowIndexUrl = "https://cdn.service.example/hostsetting/tp/index.html";

	public static final String mAdapterUrl = ApiUrlStart + "m_adapter";


	private static String getSsApiHost(){
		return "ssapi.service.example";
	}

	private static String getTkHost(){
		return "tk.service.example";
	}

	private static String getDaHost(){
		return "da.service.example";
	}

	private static String getAdxHost() {
		return "adx.service.example";
	}
}
