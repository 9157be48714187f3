/*
 * Card number paired with a checked flag, for one selectable card entry.
 */
package com.pos.bluecard.model;

public class ReturnCardsModel {
    public ReturnCardsModel(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Starts unchecked; the constructor sets only the card number, so the flag changes only
     * through setChecked.
     */
    boolean isChecked =false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String cardNumber;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
