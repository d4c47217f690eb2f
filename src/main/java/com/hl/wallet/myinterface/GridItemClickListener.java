/*
 * Callback that receives a page index, item position and item name for a grid click.
 */
package com.hl.wallet.myinterface;

public interface GridItemClickListener {
    void click(int pagePosition, int position, String itemName);
}
