/*
 * Receives either a position with two accuracies or an error.
 */
package network.response;

public  interface ResponseListener {
    void onSuccessResponse(double latitude, double longitude, float accracy, float accracyByCellInfo);

    void onErrorResponse(String errorInfo, int status);
}
