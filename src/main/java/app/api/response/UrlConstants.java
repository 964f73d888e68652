/*
 * Endpoint strings. Those built from baseUrl are fixed when the class loads, so ServerConfig must
 * be ready before first use, and later changes to the base URL are not seen here.
 */
package app.api.response;

public class UrlConstants {
    public static final String baseUrl = ServerConfig.getInstance().getBaseUrl();
    public static final String initiateUrl = baseUrl + "initiate";
    public static final String configUrl = baseUrl + "config";
    public static final String availabilityUrl = baseUrl + "availability";
    public static String saveEventsUrl = baseUrl + "saveEvents";
    public static String statisticsUrl = baseUrl + "statistics";
    public static String serverUrl = "https://123.sdk-host.example/";
    public static String checkAvailabilityName = "WS_CHECK_AVALIBILITY_NAME";

    public static String pushDialogUrl = "http://192.168.1.49:7040/pushdialog";
    public static String garrevoIdUrl =  baseUrl + "getGarrevoID";


}
