/*
 * Maps a balance payload through Gson onto seven String fields, one per key. No field is computed
 * from another, so closing_balance is whatever the payload sends and need not match
 * opening_balance plus credit minus debit. A missing key leaves its field null, and with no
 * setters, values change only by parsing.
 */
package com.pos.bluecard.resModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBalanceData {

    @Expose
    @SerializedName("wallet")
    String wallet;

    public String getWallet() {
      return wallet;
    }

    @Expose
    @SerializedName("user_credit_left")
    String user_credit_left;

    public String getUser_credit_left() {
      return user_credit_left;
    }

    @Expose
    @SerializedName("user_credit_balance")
    String user_credit_balance;

    public String getUser_credit_balance() {
      return user_credit_balance;
    }

    @Expose
    @SerializedName("opening_balance")
    String opening_balance;

    public String getOpening_balance() {
      return opening_balance;
    }

    @Expose
    @SerializedName("closing_balance")
    String closing_balance;

    public String getClosing_balance() {
      return closing_balance;
    }

    @Expose
    @SerializedName("credit_balance")
    String credit_balance;

    public String getCredit_balance() {
      return credit_balance;
    }

    @Expose
    @SerializedName("debit_balance")
    String debit_balance;

    public String getDebit_balance() {
      return debit_balance;
    }
}
