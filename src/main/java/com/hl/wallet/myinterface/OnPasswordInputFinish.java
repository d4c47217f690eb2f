/*
 * Callback that receives the entered password string once input finishes.
 */
package com.hl.wallet.myinterface;

public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
