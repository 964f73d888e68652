/*
 * Receives either a response body or the request's failure.
 */
package app.ads.api;

public interface ResponseListener {
    void onReadyResponse(String responseData);
    void onFailureResponse(Exception exp);
}
