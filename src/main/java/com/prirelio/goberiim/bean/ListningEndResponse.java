/*
 * Inherits all of SocketPojo's fields unchanged, declaring nothing of its own.
 */
package com.prirelio.goberiim.bean;

public class ListningEndResponse extends SocketPojo {
}
