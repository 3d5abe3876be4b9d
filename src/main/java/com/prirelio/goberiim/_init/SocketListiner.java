/*
 * Callbacks for a socket connection's states (connecting, connected, disconnected and errors), for
 * incoming messages tagged with a type and a queue id, for a network becoming available, and for
 * queue creation and disconnection.
 */
package com.prirelio.goberiim._init;

public interface SocketListiner
{
	public void socketConnected();
	public void socketDisConnected();
	public void socketConnectioning();
	public void socketConnectionError(Exception error);
	public void socketMessageListiningError(Exception error);
	
	public void onReviceMessage(int Type, int QueID, String message);
	
	public void networkUp(int availableNetworkType);

	public void queCreating(int QueID, String Name);
	public void queCreated(int QueID, String Name);
	public void queCreatingError(Exception e);
	public void queDisconnected(int QueID ,String Name);
}
