/*
 * A mutable holder for a socket message's game identifiers, its numeric type and subtype, and a
 * SocketType; the two empty response classes extend it. The fields are independent: setting type
 * or subType does not change socketType, and nothing here builds the "type_subtype" code
 * SocketType looks up.
 */
package com.prirelio.goberiim.bean;

public class SocketPojo {

    private String gameClass;
    private String searchOpponentClass;
    private String OpponentTableClass;
    private String gameId;
    /**
     * Unset, type and subType both read 0, the same numbers as CLASS_NOT_FOUND's code 0_0.
     */
    private int type;
    private int subType;
    private SocketType socketType;

    public String getGameClass() {
        return gameClass;
    }

    public void setGameClass(String gameClass) {
        this.gameClass = gameClass;
    }

    public String getSearchOpponentClass() {
        return searchOpponentClass;
    }

    public void setSearchOpponentClass(String searchOpponentClass) {
        this.searchOpponentClass = searchOpponentClass;
    }

    public String getOpponentTableClass() {
        return OpponentTableClass;
    }

    public void setOpponentTableClass(String opponentTableClass) {
        OpponentTableClass = opponentTableClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public SocketType getSocketType() {
        return socketType;
    }

    public void setSocketType(SocketType socketType) {
        this.socketType = socketType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        // Prints each field twice, once directly and once through its getter, then the class,
        // hashCode and super.toString(), which is Object's class-name@hash form since SocketPojo
        // extends Object directly.
        return "SocketPojo [gameClass=" + gameClass
                + ", searchOpponentClass=" + searchOpponentClass
                + ", OpponentTableClass=" + OpponentTableClass + ", gameId="
                + gameId + ", type=" + type + ", subType=" + subType
                + ", socketType=" + socketType + ", getGameClass()="
                + getGameClass() + ", getSearchOpponentClass()="
                + getSearchOpponentClass() + ", getOpponentTableClass()="
                + getOpponentTableClass() + ", getType()=" + getType()
                + ", getSubtype()=" + getSubType() + ", getSocketType()="
                + getSocketType() + ", getGameId()=" + getGameId()
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

    public SocketPojo() {
        super();
    }
}
