/*
 * Stand-in for the SMS billing gateway, a service that can't be had here. It sends nothing and
 * answers unpaid; only a test's own call to setPaid makes it answer paid.
 */
package sms;

public class SmsGateway {

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Sends one billing SMS with the fee code; true when the operator charged it. */
    public static boolean send(String feeCode) {
        return paid;
    }
}
