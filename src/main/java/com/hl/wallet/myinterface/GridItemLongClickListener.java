package com.hl.wallet.myinterface;

public interface GridItemLongClickListener {
    void click(int pos, int pos2, String value);
}
