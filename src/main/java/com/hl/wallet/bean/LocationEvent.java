/*
 * Carries one boolean flag, isGrand, as an event object.
 */
package com.hl.wallet.bean;

public class LocationEvent {
    public boolean isGrand;
}
