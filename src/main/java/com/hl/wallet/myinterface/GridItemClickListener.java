package com.hl.wallet.myinterface;

public interface GridItemClickListener {
    void click(int pos, int pos2, String value);
}
