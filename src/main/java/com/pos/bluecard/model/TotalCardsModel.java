/*
 * Immutable wrapper around a single number string set at construction.
 */
package com.pos.bluecard.model;

public class TotalCardsModel {
    private String number;

    public TotalCardsModel(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
