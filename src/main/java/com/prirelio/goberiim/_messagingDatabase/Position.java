/*
 * Pairs a list position with a checked flag. The no-argument constructor leaves them at 0 and
 * false.
 */
package com.prirelio.goberiim._messagingDatabase;

public class Position {
    public int position;
    public boolean ischeckedflag;

    public Position(int position,boolean flag)
    {
        this.position=position;
        this.ischeckedflag=flag;

    }
    public Position()
    {

    }
}
