/*
 * Holds one row's sell loss, buy loss and line value as strings, exactly as given.
 * StateLosesAdapter treats the texts "null" and "0" as absent.
 */
package com.tormenix;

public class StateLosesItem {

    String sellloss;
    String buyloss;
    String line;

    /**
     * The arguments are in the order sell, buy, line, so swapping the first two swaps the row's
     * buy and sell sections.
     */
    public StateLosesItem(String sellloss, String buyloss, String line) {
        this.sellloss = sellloss;
        this.buyloss = buyloss;
        this.line = line;
    }

    public String getSellloss() {

        return sellloss;
    }

    public void setSellloss(String sellloss) {
        this.sellloss = sellloss;
    }

    public String getBuyloss() {
        return buyloss;
    }

    public void setBuyloss(String buyloss) {
        this.buyloss = buyloss;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
}
