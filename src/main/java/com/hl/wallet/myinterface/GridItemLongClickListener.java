/*
 * Callback that receives a page index, item position and item name for a grid long click.
 */
package com.hl.wallet.myinterface;

public interface GridItemLongClickListener {
    void click(int pagePosition, int position, String itemName);
}
