package com.prirelio.goberiim.bean;

public class Upgrade {
	private String upgradeMessage;
	private int upgradeType;
	/**
	 * These are public, non-final bytes that widen to int when compared with upgradeType.
	 */
	public static byte SOFT_UPGRADE = 1, HARD_UPGRADE = 2;

	/**
	 * @return the upgradeType
	 */
	public int getUpgradeType() {
		return upgradeType;
	}

	/**
	 * @param upgradeType
	 *            the upgradeType to set
	 */
	public void setUpgradeType(int upgradeType) {
		this.upgradeType = upgradeType;
	}

	/**
	 * @return the upgradeMessage
	 */
	public String getUpgradeMessage() {
		return upgradeMessage;
	}

	/**
	 * @param upgradeMessage
	 *            the upgradeMessage to set
	 */
	public void setUpgradeMessage(String upgradeMessage) {
		this.upgradeMessage = upgradeMessage;
	}
}
