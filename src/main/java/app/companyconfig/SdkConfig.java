/*
 * Two shared int constants. The class has only static fields and no state, and requestMethod
 * equals NetworkConstants.requestType and CommandIds.exchangeId.
 */
package app.companyconfig;

/**
 * Ids that requests are filed under (RequestDispatcher keeps the server that answered last per
 * id): APP_ID for the client's data reports (the id the device-info report uses too), and
 * requestMethod for requests to the API paths, which carry no command number (their headers use
 * request type 0 as well).
 */
public final class SdkConfig {
    public static final int APP_ID = 2002;
    public static final int requestMethod = 0;
}
