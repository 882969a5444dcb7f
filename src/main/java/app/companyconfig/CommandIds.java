/*
 * Two int ids passed along with requests. exchangeId is 0, the same value every request without a
 * cmd number carries, so it does not set exchange requests apart from those.
 */
package app.companyconfig;

/**
 * Request ids that NgnService tags requests with (the request's host key and log tag). Calls
 * without a cmd number use 0, as the request headers do.
 */
public final class CommandIds {
    /** SPA key exchange, /api/public/spa/exchangekey. */
    public static final int exchangeId = 0;
    /** Policy version report, cmd 40007056. */
    public static final int reportId = 7056;

    private CommandIds() {
    }
}
