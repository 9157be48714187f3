/*
 * Holds the request names as string constants in one place, so code can share exact values instead
 * of retyping them. The compiler does not link these strings to the methods in APIInterface, so a
 * value and the call it goes with must be kept matched by hand.
 */
package com.pos.bluecard.apis;

public class APIUtils {

    /**
     * Each value is a plain string: changing it changes what is sent wherever the constant is
     * used. The constant's name can be renamed freely without changing what is sent.
     */
    public static final String REQ_FORCE_UPDATE = "ForceUpdate";
    public static final String REQ_CHECK_EMAIL_ADDRESS = "CheckEmail";
    public static final String REQ_SEND_OTP = "SendOTP";
    public static final String REQ_COMMON = "CommonApi";
    /**
     * This is the only value that starts with a lowercase letter; keep its case exactly as
     * written.
     */
    public static final String REQ_LOGIN = "login";
    public static final String REQ_VERIFY_OTP = "VerifyOtp";
    public static final String REQ_CREATE_ACC = "CreateUserAccount";
    public static final String REQ_UPDATE_PROFILE = "UpdateProfile";
    public static final String REQ_FORGOT_PASSWORD = "ForgotPassword";
    public static final String REQ_CHANGE_PASSWORD = "ChangePassword";
    public static final String REQ_GET_PROFILE = "GetProfile";
    /**
     * Several values do not follow their constant names, as here and in REQ_RECHARGE
     * ("BalanceTopup") and REQ_RECHARGE_REVERSAL ("GetRefundRechage"). When matching a constant to
     * a request, look it up by its value, not its name.
     */
    public static final String REQ_KYC_DETAILS = "GetUserData";
    public static final String REQ_UPDATE_KYC = "UpdateKycDetails";
    public static final String REQ_GET_STATE = "GetState";
    public static final String REQ_GET_CITY = "GetCity";
    public static final String REQ_GET_AREA = "GetArea";
    public static final String REQ_GET_BUCKET = "GetBucket";
    public static final String REQ_GET_SUB_AREA = "GetSubArea";
    public static final String REQ_GET_NOTIFICATION = "GetNotification";
    public static final String REQ_SIM_CARD_OFFER = "GetSimCardOffer";
    public static final String REQ_SIM_CARD = "GetSimCards";
    public static final String REQ_GET_COUPONS = "GetCoupon";
    public static final String REQ_GET_CURRENT_PLAN = "GetCurrentPlan";
    public static final String REQ_BUY_SIM_CARD = "BuySimCard";
    public static final String REQ_PASSBOOK = "GetPassbook";
    public static final String REQ_RECHARGE_REVERSAL = "GetRefundRechage";
    public static final String REQ_VERIFY_RECHARGE_REVERSAL = "VerifyRefundRechage";
    public static final String REQ_RECHARGE_HISTORY = "RechargeHistory";
    public static final String REQ_GET_USAGE = "GetUsage";
    public static final String REQ_GET_USAGES = "GetUsages";
    public static final String REQ_GET_WALLET = "GetWallet";
    public static final String REQ_INVENTORY = "Inventory";
    public static final String REQ_WALLET_RECHARGE_HISTORY = "CustomerWalletRechargeHistory";
    public static final String REQ_GET_CREDIT = "GetCredit";
    public static final String REQ_RECHARGE = "BalanceTopup";
    public static final String REQ_PLACE_ORDER = "PlaceOrder";
    public static final String REQ_WALLET_RECHARGE = "CustomerWalletRecharge";
    public static final String REQ_PENDING_CREDIT_LIST = "PendingCreditList";
    public static final String REQ_PAYMENT_RECEIVE = "PaymentRecive";
    public static final String REQ_LOAD_MONEY = "LoadMoney";
    public static final String REQ_MY_CUSTOMER = "MyCustomer";
    public static final String REQ_RETURN_SIM = "ReturnSim";
    public static final String REQ_GET_COMPANY_LIST = "GetCompanyList";
    public static final String REQ_RETURN_BORROW = "ReturnBorrow";
    public static final String REQ_GET_BORROW_REQUEST = "GetBorrowRequest";
    public static final String REQ_MY_EARNING = "MyEarning";
    public static final String REQ_MY_REQUEST = "MyRequest";
    public static final String REQ_WIFI_OFFER = "GetWifiOffer";
    public static final String REQ_WIFI_TOPUP = "WifiTopUp";
    public static final String REQ_BUY_WIFI = "BuyWifi";
}
