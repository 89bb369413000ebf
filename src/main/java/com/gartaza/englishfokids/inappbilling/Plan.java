/*
 * Maps each plan to the Play product id held in value, which the store and billing code compare
 * against purchases.
 */
package com.gartaza.englishfokids.inappbilling;

public enum Plan {
    NO_PLAN(""),
    NO_ADS("com.gartaza.englishfokids.no.ads"),
    MORE_TOPICS("com.gartaza.englishfokids.more"),
    NO_ADS_AND_MORE_TOPICS("com.gartaza.englishfokids.noadsmoresub");

    public final String value;

    Plan(String value) {
        this.value = value;
    }
}
