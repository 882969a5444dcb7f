/*
 * Plain holder for a temporary ticket being sent: user, menu, ticket and device type strings plus
 * an integer ticket type. toString prints every field, including the ticket value.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public class SendTempTicketParam {
    public String userID;
    public String menuID;
    public String tempTicket;
    public String deviceType;
    public int ticketType;

    @Override
    public String toString() {
        return "[userID: "
                + userID
                + ", menuID: "
                + menuID
                + ", tempTicket: "
                + tempTicket
                + ", deviceType: "
                + deviceType
                + ", ticketType: "
                + ticketType
                + "]";
    }
}
