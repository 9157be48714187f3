/*
 * Holds string constants in two groups: identifiers written as single joined words, such as
 * SessionExpired or SecurityTokenMismatch, and readable titles and messages for alerts. The values
 * are plain literals with no lookup or localisation.
 */
package com.pos.bluecard.common;

public class Messages {
    /**
     * The value is longer than the constant's name, and only the value text is what any comparison
     * sees.
     */
    public static final String AccessDeviceNotFound
            = "InnovativeSmartAccessDeviceNotFound";
    public static final String AccountNotFound
            = "AccountNotFound";
    public static final String AccountNotVerified
            = "AccountNotVerified";
    public static final String DeviceAlreadyRegistered
            = "InnovativeSmartAccessDeviceAlreadyRegisteredToAccount";
    public static final String PaymentGatewayError
            = "PaymentGatewayError";
    public static final String SessionExpired
            = "SessionExpired";
    public static final String SecurityTokenMismatch = "SecurityTokenMismatch";
    public static final String FactoryResetTokenMissing = "FactoryResetTokenMissing";
    public static final String FactoryResetTokenMismatch = "FactoryResetTokenMismatch";
    public static final String kMsgSROTitleUnAuthUser = "NotAuthorized";
    /**
     * Display text, unlike kMsgSROTitleUnAuthUser above, whose value is a joined word.
     */
    public static final String kMsgTitleUnAuthUser = "Unauthorized User";
    public static final String kMsgMegNetworkErrorNoWebPortalAccess = "Unable to communicate to Server. Please try again later. If problem persists please contact customer support";
    public static final String kMsgTitleServerAlert = "Server Alert";
}
