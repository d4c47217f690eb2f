/*
 * Declares MyBillAdapter as a class with no fields or methods.
 */
package com.hl.wallet.adapter;

public class MyBillAdapter {
}
