package app.api.response;

/**
 * Where the push SDK's server is.
 */
public class ServerConfig {
    /**
     * The server's base URL, a setting: runs and tests point it at the local stub server. UrlConstants
     * reads it once, when it loads.
     */
    public static String baseUrl = "http://127.0.0.1:8080/sdk/";

    public static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The URL sendLog posts to.
     */
    public String getLogUrl() {
        return baseUrl + "log";
    }
}
