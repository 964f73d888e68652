/*
 * Holds the endpoint URLs. Each derived URL is concatenated once, when the class initializes, so
 * assigning BASE_URL later does not change the derived fields.
 */
package app.ads.api;

public class Endpoints {
    public static String BASE_URL = "https://service.example/api/v1.0/";
    public static String ADVERTISE_PATH = "provider/advertise/";
    public static String NOTIFICATION_URL = BASE_URL + ADVERTISE_PATH + "notification";
    public static String EVENTS_URL = BASE_URL + "events/";
    public static String DIALOG_URL = BASE_URL + ADVERTISE_PATH + "dialog";
    public static final String CONDITION_URL = BASE_URL + ADVERTISE_PATH + "condition";
    public static String DIALOG_EVENTS_URL = DIALOG_URL + "/events/";
}
