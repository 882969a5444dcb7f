/*
 * Ticket callbacks: check expiry, refresh, request tickets for a process and socket, resolve
 * process names, and report auth type and owner.
 */
package bridge;

public interface TicketHandler {
    boolean isTicketExpired(String cacheTicket);
    void refreshTicket();
    String requestProcessName(String localAddr, long serverPort, String network, long socket, String localService);
    String requestTickets(String cacheTicket, long pid, String processName, long socket, String hostname, String network);
    long ticketAuthType(String cacheTicket);
    String ticketOwner();
}
